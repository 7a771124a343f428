package com.nb.booksharing.ui.bean;

/**
 * Upload answer (images, files): the id of the stored file.
 */
public class UploadPicBean {

    /**
     * This is 0 when the answer has no id field, because Gson leaves the int at its default.
     */
    private int id;

    public int getId() {
        return id;
    }
}
