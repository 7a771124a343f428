package com.nb.booksharing.ui.bean;

/**
 * A poster background (posters).
 */
public class PosterBean {

    /**
     * The background image path as sent; it is null when the key is missing.
     */
    private String path;

    public String getPath() {
        return path;
    }
}
