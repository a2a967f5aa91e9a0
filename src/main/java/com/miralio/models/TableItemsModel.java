/*
 * Values of one screen row, all kept as strings and returned unchanged by their getters.
 */
package com.miralio.models;

import java.io.Serializable;

/**
 * One row of a screen: list entry, form field, image, track, place or notification.
 */
public class TableItemsModel implements Serializable {
    /**
     * Form widgets split this at "_" and parse the second part as a view id, so it must look like
     * "id_12".
     */
    private String id;
    private String title;
    private String value;
    private String type;
    /**
     * Kept as text, not a boolean; form widgets treat it as mandatory only when it equals "YES".
     */
    private String mandatory;
    private String items;
    private String ratingLevel;
    private String accountScreenID;
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getMandatory() {
        return mandatory;
    }

    public String getItems() {
        return items;
    }

    public String getRatingLevel() {
        return ratingLevel;
    }

    public String getAccountScreenID() {
        return accountScreenID;
    }

    public String getDate() {
        return date;
    }
}
