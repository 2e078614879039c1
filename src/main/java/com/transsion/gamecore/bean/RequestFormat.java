/*
 * A holder of one mutable public field, with no logic.
 */
package com.transsion.gamecore.bean;

/**
 * Request body of the encrypted SDK API: param is the wire-encrypted JSON.
 */
public class RequestFormat {
    public String param;
}
