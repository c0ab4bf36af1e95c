package net.quadedex.waswarewenn.ysi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.quadedex.waswarewenn.ysi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "envPro";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.3";
  // Fields from default config.
  public static final boolean REPORT_CRASHES = true;
  public static final String REPORT_ENDPOINT = "";
}
