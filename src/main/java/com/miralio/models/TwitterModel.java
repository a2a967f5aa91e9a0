/*
 * Holds one tweet's text, author avatar address and creation time.
 */
package com.miralio.models;

import java.io.Serializable;

/**
 * One tweet of a user's timeline.
 */
public class TwitterModel implements Serializable {
    private String text;
    private String avatarUrl;
    /**
     * Kept as the received string and never parsed here.
     */
    private String createdAt;

    public String getText() {
        return text;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
