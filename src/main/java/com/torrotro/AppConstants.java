package com.torrotro;

/**
 * Addresses and keys the app shares between its screens.
 */
public class AppConstants {
    /** The game's level server (the setting that points the app at it). */
    public static String LEVEL_SERVER = "http://localhost:8089/";

    /** The package name, set by UIApplication. */
    public static String IDENTITY_ID = "";
    /** The level list: UIApplication appends IDENTITY_ID. */
    public static String LEVELS_VERSION_URL = LEVEL_SERVER + "levels?app=";
    /** One level's zip: LEVEL_DATA_URL + IDENTITY_ID + "&id=" + level. */
    public static String LEVEL_DATA_URL = LEVEL_SERVER + "level?app=";
    /** Where downloaded levels are unzipped, set by UIApplication. */
    public static String UNZIP_FOLDER_LOCATION = "";

    public static final String LEVELS_FRAG_BUNDLE_RECYCLER_LAYOUT = "levels_fragment.recycler.layout";
    public static final String LEVELS_ACT_BUNDLE_RECYCLER_LAYOUT = "levels_activity.recycler.layout";
}
