// Stand-in for the ad SDK's constants (no ad service here); the values are this stand-in's own.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

  public static final int NETWORK_STATE_WIFI = 1;
  public static final int NETWORK_STATE_3G = 3;
  public static final int NETWORK_STATE_4G = 4;

  public static final int INTERACTION_TYPE_BROWSER = 1;
  public static final int INTERACTION_TYPE_DOWNLOAD = 2;

  public static final int VERTICAL = 1;
  public static final int HORIZONTAL = 2;
}
