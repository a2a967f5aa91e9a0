package com.miralio.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of a builder's sign-in: whether it succeeded, a message, and the builder's accounts.
 */
public class LoginModel implements Serializable {
    /**
     * The value stays false when the reply lacks the key.
     */
    private boolean success;
    private String message;
    /**
     * The value is null when the reply has no "data" key.
     */
    private ArrayList<AccountModel> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<AccountModel> getData() {
        return data;
    }

    public void setData(ArrayList<AccountModel> data) {
        this.data = data;
    }
}
