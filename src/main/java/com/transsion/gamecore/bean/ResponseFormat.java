/*
 * A generic holder: T fixes the type of data, so one class serves every reply shape.
 */
package com.transsion.gamecore.bean;

/**
 * Plain reply of the SDK API: status ("success" when it worked) and the data.
 */
public class ResponseFormat<T> {
    public String status;
    public T data;
}
