/*
 * Plain holder of one screen document's values: each getter returns its field unchanged and no
 * member here writes a field. Strings cover the content (page address, text, tweet source and
 * count, phone number, a submit flag kept as text), and the table fields hold the style shared by
 * all rows in tableItems.
 */
package com.miralio.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One screen document: its content (URL, text, tweets source, phone number), its rows and the
 * table style its rows are drawn with.
 */
public class ScreenModel implements Serializable {
    private String title;
    private String url;
    private String text;
    private String userName;
    private String tweetCount;
    private String phoneNumber;
    private String submitAvailable;
    /**
     * Background image for every row cell, described by an ImageModel rather than a drawable.
     */
    private ImageModel tableCellBackground;
    private String tableFontName;
    /**
     * Primitive ints stay 0 unless set, so a missing size or height reads as 0, not null.
     */
    private int tableFontSize;
    private int tableRowHeight;
    private String tableTextColor;
    /**
     * Rows in the order they are drawn; null when the screen has none set.
     */
    private ArrayList<TableItemsModel> tableItems;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getUserName() {
        return userName;
    }

    public String getTweetCount() {
        return tweetCount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSubmitAvailable() {
        return submitAvailable;
    }

    public ImageModel getTableCellBackground() {
        return tableCellBackground;
    }

    public String getTableFontName() {
        return tableFontName;
    }

    public int getTableFontSize() {
        return tableFontSize;
    }

    public int getTableRowHeight() {
        return tableRowHeight;
    }

    public String getTableTextColor() {
        return tableTextColor;
    }

    public ArrayList<TableItemsModel> getTableItems() {
        return tableItems;
    }
}
