package com.miralio.util;

/**
 * App-wide settings: the flavour switch, the one server base URL and the addresses derived from
 * it, and the local storage names.
 */
public class Constants {

    /** True in the preview build (builder sign-in and app list), false in a published app. */
    public static boolean MiraLio_Stage = true;

    /** The app-builder service; every other address below derives from it. */
    public static String BASE_URL = "http://localhost:8765/";

    /**
     * These addresses are built once, when the class loads, so a later change to BASE_URL does not
     * update them.
     */
    public static String SERVER_SESSION_START_URL = BASE_URL + "Session/Start";
    public static String Ave_FormPostURL = BASE_URL + "Form/Post";
    public static String MiraLio_UserLogin_HybridLoginUserProfileURL = BASE_URL + "HybridLogin/Login";
    public static String MiraLio_UserLogin_HybridRegisterUser = BASE_URL + "HybridLogin/Register";
    public static String MiraLio_UserLogin_HybridForgotPassURL = BASE_URL + "HybridLogin/ForgotPassword";
    public static String MiraLio_UserLogin_HybridUserProfileItemsURL = BASE_URL + "HybridLogin/ProfileItems";

    /** The app's files dir, set when the application starts. */
    public static String Miralio_Preferences_FilePath = "";

    /** Prefixes of the navigation and intro documents, on the server and in local files. */
    public static String MiraLio_Preferences_NAVUrl = "nav_";
    /**
     * A renamed prefix changes both the server request and the local file name, so files stored
     * under the old prefix stop matching.
     */
    public static String MiraLio_Preferences_IntroUrl = "intro_";

    public static String Miralio_Preferences_PackageName_Activities = "com.miralio.activities";
}
