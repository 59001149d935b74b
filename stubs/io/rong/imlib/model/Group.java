package io.rong.imlib.model;

/**
 * Stand-in for the chat SDK's group info. The app only names the type.
 */
public class Group {
}
