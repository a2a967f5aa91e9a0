package com.miralio.models;

import java.io.Serializable;

/**
 * One image of an app document: its download URL and its file name without extension.
 */
public class ImageModel implements Serializable {
    /**
     * Gson fills these fields by name, so they must match the document's keys.
     */
    private String imageURL;
    private String name;

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }
}
