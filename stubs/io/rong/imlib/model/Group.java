/*
 * Stand-in for the chat SDK's group info. The app only names the type.
 */
package io.rong.imlib.model;

public class Group {
}
