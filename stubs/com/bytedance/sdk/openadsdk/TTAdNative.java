// Stand-in for the ad SDK's loader (no ad service here). Every load answers on the main thread:
// onError without a connected network or without an id, else plain ads made from the slot.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.stream.IntStream;

public class TTAdNative {

  public interface ErrorListener {
    void onError(int code, String message);
  }

  public interface InteractionAdListener extends ErrorListener {
    void onInteractionAdLoad(TTInteractionAd ad);
  }

  public interface NativeExpressAdListener extends ErrorListener {
    void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
  }

  public interface RewardVideoAdListener extends ErrorListener {
    void onRewardVideoAdLoad(TTRewardVideoAd ad);

    void onRewardVideoCached();
  }

  public interface FullScreenVideoAdListener extends ErrorListener {
    void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

    void onFullScreenVideoCached();
  }

  private final Context context;
  private final Handler main = new Handler(Looper.getMainLooper());

  TTAdNative(Context context) {
    this.context = context;
  }

  public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
    load(slot, listener, type -> listener.onInteractionAdLoad(new TTInteractionAd(slot, type)));
  }

  public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
    load(slot, listener, type -> {
      List<TTNativeExpressAd> ads = new ArrayList<>();
      // This stub always returns adCount ads (at least one), built from the slot; the real loader
      // returns what the ad server fills.
      for (int i = 0; i < Math.max(1, slot.adCount); i++) {
        ads.add(new TTNativeExpressAd(context, slot, type));
      }
      listener.onNativeExpressAdLoad(ads);
    });
  }

  public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
    loadInteractionExpressAd(slot, listener);
  }

  public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
    load(slot, listener, type -> {
      listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
      listener.onRewardVideoCached();
    });
  }

  public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
    load(slot, listener, type -> {
      listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
      listener.onFullScreenVideoCached();
    });
  }

  /** Hands the ads' interaction type to deliver: download where the network is one the app allows. */
  private void load(AdSlot slot, ErrorListener listener, IntConsumer deliver) {
    // The answer here comes from the local network state and the slot alone, while the real loader
    // requests ads from the ad server and reports its errors.
    ConnectivityManager connectivity =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    if (network == null || !network.isConnected()) {
      main.post(() -> listener.onError(-2, "network not connected"));
    } else if (TextUtils.isEmpty(slot.codeId) || TextUtils.isEmpty(TTAdSdk.config.appId)) {
      main.post(() -> listener.onError(-1, "empty code id or app id"));
    } else {
      int state = networkState(network);
      // The configured direct-download networks choose the interaction type here; in the real SDK
      // the type comes with the served ad, and those networks only decide whether a download
      // starts without confirmation.
      boolean download = IntStream.of(TTAdSdk.config.directDownloadNetworkType).anyMatch(s -> s == state);
      int type = download ? TTAdConstant.INTERACTION_TYPE_DOWNLOAD : TTAdConstant.INTERACTION_TYPE_BROWSER;
      main.post(() -> deliver.accept(type));
    }
  }

  private static int networkState(NetworkInfo network) {
    if (network.getType() == ConnectivityManager.TYPE_WIFI) {
      return TTAdConstant.NETWORK_STATE_WIFI;
    }
    return switch (network.getSubtype()) {
      case TelephonyManager.NETWORK_TYPE_LTE -> TTAdConstant.NETWORK_STATE_4G;
      case TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
          TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B,
          TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA,
          TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP,
          TelephonyManager.NETWORK_TYPE_EHRPD -> TTAdConstant.NETWORK_STATE_3G;
      default -> 0;
    };
  }
}
