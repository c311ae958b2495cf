// Stand-in for the ad SDK's interstitial (no ad service here): a plain view in a dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTInteractionAd extends ViewAd {

  public interface AdInteractionListener {
    void onAdClicked();

    void onAdShow();

    void onAdDismiss();
  }

  private AdInteractionListener listener;

  TTInteractionAd(AdSlot slot, int type) {
    super(slot, type);
  }

  public void setAdInteractionListener(AdInteractionListener listener) {
    this.listener = listener;
  }

  public void showInteractionAd(Activity activity) {
    View view = createView(activity, slot.imageWidth, slot.imageHeight);
    showInDialog(activity, view, dialog -> listener.onAdDismiss());
    listener.onAdShow();
  }

  @Override
  void onClick(View view) {
    listener.onAdClicked();
  }
}
