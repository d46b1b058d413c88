package com.meltatec.omgbase.http.ccif;

/**
 * Thrown when a successful HTTP response has no body to convert.
 */
public class EmptyBodyException extends Exception {
    public final int code;

    public EmptyBodyException(int code) {
        super("http response body is empty, status code " + code);
        this.code = code;
    }
}
