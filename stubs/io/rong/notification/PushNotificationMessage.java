package io.rong.notification;

/**
 * Stand-in for the chat SDK's push notification message. Nothing is pushed in this process, so it
 * is only a type.
 */
public class PushNotificationMessage {
}
