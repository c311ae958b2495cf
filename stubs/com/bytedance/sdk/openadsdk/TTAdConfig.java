// Stand-in for the ad SDK's configuration (no ad service here): keeps what the loads use.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

  String appId;
  String appName;
  int[] directDownloadNetworkType = {};

  public static class Builder {

    private final TTAdConfig config = new TTAdConfig();

    public Builder appId(String appId) { config.appId = appId; return this; }

    public Builder appName(String appName) { config.appName = appName; return this; }

    public Builder directDownloadNetworkType(int... networkTypes) {
      config.directDownloadNetworkType = networkTypes;
      return this;
    }

    /**
     * useTextureView through supportMultiProcess ignore their arguments in this stub, while the
     * real builder records them in the config.
     */
    public Builder useTextureView(boolean useTextureView) { return this; }

    public Builder titleBarTheme(int theme) { return this; }

    public Builder allowShowNotify(boolean allow) { return this; }

    public Builder allowShowPageWhenScreenLock(boolean allow) { return this; }

    public Builder debug(boolean debug) { return this; }

    public Builder supportMultiProcess(boolean support) { return this; }

    public TTAdConfig build() { return config; }
  }
}
