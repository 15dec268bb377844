package com.pelnenix.android.teamcalendar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pelnenix.android.player";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "livePlayer";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "1.4.3";
  public static final boolean CRASHLYTICS_LOG = true;
  public static final boolean FLURRY_LOG = true;
  public static final String API_PARTNER = "YOUR_API_PARTNER_ID";
  public static final String FLAVOR_app = "player";
  public static final String FLAVOR_config = "live";
  public static final String SERVER = "https://api.clubserver.example/";
}
