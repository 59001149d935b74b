package io.rong.imlib.model;

/**
 * Stand-in for the chat SDK's message content: the base of text, image and location messages.
 */
public abstract class MessageContent {
}
