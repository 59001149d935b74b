/*
 * Stand-in for the chat SDK's push notification message. Nothing is pushed in this process, so it
 * is only a type.
 */
package io.rong.notification;

public class PushNotificationMessage {
}
