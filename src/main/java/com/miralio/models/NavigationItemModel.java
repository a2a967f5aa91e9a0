package com.miralio.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One menu item: its title (plain or localized JSON), the screen it opens and who may see it.
 */
public class NavigationItemModel implements Serializable {
    private String title;
    private String screenType;
    private int accountScreenID;
    private boolean loginActive;
    private ArrayList<Integer> roles;

    public String getTitle() {
        return title;
    }

    public String getScreenType() {
        return screenType;
    }

    public int getAccountScreenID() {
        return accountScreenID;
    }

    public boolean isLoginActive() {
        return loginActive;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this item.
     */
    public ArrayList<Integer> getRoles() {
        return roles;
    }
}
