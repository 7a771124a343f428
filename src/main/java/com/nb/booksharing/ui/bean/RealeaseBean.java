package com.nb.booksharing.ui.bean;

/**
 * A category to publish in (categories).
 */
public class RealeaseBean {

    /**
     * id identifies the category; name is only its label.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
