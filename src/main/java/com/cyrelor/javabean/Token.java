/*
 * A plain holder with no logic; both fields are null until set.
 */
package com.cyrelor.javabean;

/**
 * GetTokenByUserId's reply: the chat token.
 */
public class Token {
    public String result;
    public String token;
}
