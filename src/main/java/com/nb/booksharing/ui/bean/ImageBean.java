package com.nb.booksharing.ui.bean;

/**
 * A poster background in the picker (local): its url and whether it is the chosen one.
 */
public class ImageBean {

    private String url;
    /**
     * This is a local selection flag, false until setCheck is called.
     */
    private boolean check;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
