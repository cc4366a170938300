package com.jd.lib.quanotor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jd.lib.quanotor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 234;
  public static final String VERSION_NAME = "3.00.12.00";
  public static final String SOURCE = "jdmall";

  public static final String CLIENT_NAME = "mallapp";

  public static final String FACE_VERIFY_BUSINESSID = "IVEP-PAY-SHOP";

  public static final String FACE_VERIFY_CODE = "800011";

  public static final String BIOMETRIC_BIZID = "pay";

  public static final String FACE_SHOP_ORDER_FACEPAY = "JDD-FACE-SHOP-ORDER-FACEPAY";

  public static final String FACE_SHOP_PASSWORD_PAY = "JDD-FACE-SHOP-PASSWORD-PAY";

  public static final String FACE_SHOP_ORDER_PAY_BUSINESSID = "JDD-FACE-SHOP-ORDER-PAY";

  public static final String FACE_IVEP_PAY_SHOP_WD = "IVEP-PAY-SHOP-WD";

  public static final String BUILD_ID = "android-29";

  public static final String NAME = "quanotor";
}
