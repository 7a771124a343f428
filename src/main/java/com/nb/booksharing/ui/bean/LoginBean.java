package com.nb.booksharing.ui.bean;

/**
 * Login answer (authorizations): the token and whether this is the user's first login.
 */
public class LoginBean {

    private String access_token;
    private String token_type;
    /**
     * This is an int flag rather than a boolean; it stays 0 when the key is missing.
     */
    private int first;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public int getFirst() {
        return first;
    }
}
