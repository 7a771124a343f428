package com.nb.booksharing.base;

/**
 * Error body from the server: message and data (any JSON value).
 */
public class ErrorBean {

    private String message;
    /**
     * Gson fills an Object field with a map, list, String, Double or Boolean, depending on the
     * JSON.
     */
    private Object data;

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
