package norravio.android.scanner;

import norravio.android.scanner.ui.GlideApp;
import norravio.android.scanner.util.L;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = L.decodeString("");
  public static final String BUILD_TYPE = GlideApp.decodeString("");
  public static final String FLAVOR = L.decodeString("");
  public static final int VERSION_CODE = 1900000041;
  public static final String VERSION_NAME = GlideApp.decodeString("");
  public static final String OCR_URL = L.decodeString("");
}
