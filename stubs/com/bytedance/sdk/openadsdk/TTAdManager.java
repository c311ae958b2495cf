// Stand-in for the ad SDK's manager (no ad service here).
package com.bytedance.sdk.openadsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class TTAdManager {

  public void requestPermissionIfNecessary(Activity activity) {
    String permission = Manifest.permission.READ_PHONE_STATE;
    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
      activity.requestPermissions(new String[] {permission}, 0);
    }
  }

  public TTAdNative createAdNative(Context context) {
    return new TTAdNative(context);
  }
}
