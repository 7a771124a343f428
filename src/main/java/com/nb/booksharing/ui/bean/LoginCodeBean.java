package com.nb.booksharing.ui.bean;

/**
 * SMS code answer (verificationCodes): the key to send back with the code.
 */
public class LoginCodeBean {

    /**
     * This is null when the answer has no key field.
     */
    private String key;

    public String getKey() {
        return key;
    }
}
