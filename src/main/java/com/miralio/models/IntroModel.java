/*
 * Holds the intro message text and the id and type of the screen it may open, filled by Gson.
 * equals and hashCode compare all three fields.
 */
package com.miralio.models;

import java.io.Serializable;

/**
 * The intro message document; equal by content, so an unchanged intro is recognised.
 */
public class IntroModel implements Serializable {
    private String introMessage;
    private String introMessageScreenID;
    private String introMessageScreenType;

    public String getIntroMessage() {
        return introMessage;
    }

    public String getIntroMessageScreenID() {
        return introMessageScreenID;
    }

    public String getIntroMessageScreenType() {
        return introMessageScreenType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IntroModel))
            return false;
        IntroModel other = (IntroModel) o;
        // String.valueOf turns null into "null", so two intros with a null field compare equal
        // instead of throwing.
        return String.valueOf(introMessage).equals(String.valueOf(other.introMessage))
                && String.valueOf(introMessageScreenID).equals(String.valueOf(other.introMessageScreenID))
                && String.valueOf(introMessageScreenType).equals(String.valueOf(other.introMessageScreenType));
    }

    @Override
    public int hashCode() {
        // Concatenation also writes null as "null", so equal intros build the same string, for
        // example "Hi|5|aveWebView", and get the same hash.
        return (introMessage + "|" + introMessageScreenID + "|" + introMessageScreenType).hashCode();
    }
}
