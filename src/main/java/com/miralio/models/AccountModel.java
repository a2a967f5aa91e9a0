package com.miralio.models;

import java.io.Serializable;

/**
 * One app of a builder: account name (the id of its main document), title, package and logo.
 */
public class AccountModel implements Serializable {
    /**
     * The class is Serializable so it can travel in an Intent or a Bundle; its logo field is
     * Serializable as well.
     */
    private String accountName;
    private String title;
    private String packageName;
    private ImageModel logo;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public ImageModel getLogo() {
        return logo;
    }
}
