/*
 * Immutable outcome of a load: a success flag, an optional error message and an optional payload,
 * read directly by listeners.
 */
package com.transsion.gamead.proguard;

public class DataResult<T> {
    public final boolean success;
    public final String error;
    public final T data;

    public DataResult(boolean success, String error, T data) {
        this.success = success;
        this.error = error;
        this.data = data;
    }
}
