/*
 * Stand-in for the chat SDK's message content: the base of text, image and location messages.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
