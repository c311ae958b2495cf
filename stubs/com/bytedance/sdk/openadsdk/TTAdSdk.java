// Stand-in for the ad SDK's entry point (no ad service here): keeps the config that the loads use.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

  static TTAdConfig config;
  private static final TTAdManager manager = new TTAdManager();

  public static void init(Context context, TTAdConfig config) {
    TTAdSdk.config = config;
    Log.i("TTAdSdk", "init appId=" + config.appId + " appName=" + config.appName);
  }

  public static TTAdManager getAdManager() {
    return manager;
  }
}
