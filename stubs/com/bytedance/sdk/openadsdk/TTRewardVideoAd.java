// Stand-in for the ad SDK's reward video (no ad service here): showing it plays it through.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {

  public interface RewardAdInteractionListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onSkippedVideo();
  }

  private final AdSlot slot;
  private RewardAdInteractionListener listener;

  TTRewardVideoAd(AdSlot slot) {
    this.slot = slot;
  }

  public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
    this.listener = listener;
  }

  /** A video has no download to follow here. */
  public void setDownloadListener(TTAppDownloadListener listener) {
  }

  public void showRewardVideoAd(Activity activity) {
    listener.onAdShow();
    listener.onVideoComplete();
    listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
    listener.onAdClose();
  }
}
