package com.talverix;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.example.faceapp";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "regionIndia";

  public static final int VERSION_CODE = 22;

  public static final String VERSION_NAME = "12.0";

  public static final String IN_LOGIN_API_BASE_URL = "https://login-api.example/api/";

  public static final String INATTENDANCEBASEURL = "https://attendance-api.example/api/";

  public static final int DATA_BASE_VESRION = 14;

  public static final String DATA_BASE_NAME = "TalveRix.db";

  public static final int CACHE_TIME = 5*60*60*24;
}
