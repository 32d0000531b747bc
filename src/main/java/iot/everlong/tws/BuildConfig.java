package iot.everlong.tws;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "iot.everlong.tws";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "http://203.0.113.10/cs-cloud/";
}
