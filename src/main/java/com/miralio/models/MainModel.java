/*
 * Plain data read from the main document JSON by Gson, which fills fields by name. Colours and
 * codes stay as text here, and the getters only return them.
 */
package com.miralio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The main settings document of an app: images, colours, languages, ads, analytics and flags.
 */
public class MainModel implements Serializable {
    private ImageModel splashImage;
    private ImageModel tabBarBackgroundImageName;
    private ImageModel logoImage;
    /**
     * A colour held as text, for example "#3366CC"; nothing in this class parses it.
     */
    private String navBarTintColor;
    /**
     * The int and boolean fields stay 0 or false when their key is missing from the JSON, and
     * object fields stay null.
     */
    private int progressAnimationType;
    private String progressAnimationColor;
    private boolean askBeforeExit;
    private boolean rateApp;
    private boolean huqService;
    private String defaultLanguage;
    private String localeCodes;
    /**
     * The JSON key "GATrackingId" differs from the field name, so this annotation maps it.
     */
    @SerializedName("GATrackingId")
    private String gaTrackingId;
    private String adMobCode;
    private boolean adEnabled;
    private String adMobBannerCode;
    private boolean bannerAdEnabled;
    private boolean trialExpired;

    public ImageModel getSplashImage() {
        return splashImage;
    }

    public ImageModel getTabBarBackgroundImageName() {
        return tabBarBackgroundImageName;
    }

    public ImageModel getLogoImage() {
        return logoImage;
    }

    public String getNavBarTintColor() {
        return navBarTintColor;
    }

    public int getProgressAnimationType() {
        return progressAnimationType;
    }

    public String getProgressAnimationColor() {
        return progressAnimationColor;
    }

    public boolean isAskBeforeExit() {
        return askBeforeExit;
    }

    public boolean isRateApp() {
        return rateApp;
    }

    public boolean isHuqService() {
        return huqService;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public String getLocaleCodes() {
        return localeCodes;
    }

    public String getGATrackingId() {
        return gaTrackingId;
    }

    public String getAdMobCode() {
        return adMobCode;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public String getAdMobBannerCode() {
        return adMobBannerCode;
    }

    public boolean isBannerAdEnabled() {
        return bannerAdEnabled;
    }

    public boolean isTrialExpired() {
        return trialExpired;
    }
}
