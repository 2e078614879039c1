/*
 * Unchecked, so callers need not declare it. One constructor takes a message and the other keeps
 * the underlying cause.
 */
package com.fenvotor.excption;

/**
 * Thrown by the leaderboard client when a call to the server fails: a transport error, a non-2xx
 * reply or a failure while signing.
 */
public class GamemamaException extends RuntimeException {

    public GamemamaException(String message) {
        super(message);
    }

    public GamemamaException(Throwable cause) {
        super(cause);
    }
}
