package hk.pelmerio.defender;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "hk.pelmerio.defender";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2070;
  public static final String VERSION_NAME = "3.4.0";
}
