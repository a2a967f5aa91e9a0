package com.miralio.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The navigation document: menu type (0 tabs, 1 navigation, 2 sliding, other list), login flags
 * and the menu items.
 */
public class NavigationModel implements Serializable {
    private int type;
    private boolean appStartLogin;
    private boolean registrationActive;
    private ArrayList<NavigationItemModel> items;

    /**
     * Any value other than 0, 1 or 2 falls through to a list menu.
     */
    public int getType() {
        return type;
    }

    public boolean isAppStartLogin() {
        return appStartLogin;
    }

    public boolean isRegistrationActive() {
        return registrationActive;
    }

    public ArrayList<NavigationItemModel> getItems() {
        return items;
    }

    /**
     * Keeps the given list itself, so getItems returns that same list and later edits by the
     * caller show through.
     */
    public void setItems(ArrayList<NavigationItemModel> items) {
        this.items = items;
    }
}
