// Stand-in for the ad SDK's express ad (no ad service here): render() makes a plain view of the
// slot's express size, again after each slide interval until destroy().
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd extends ViewAd {

  public interface ExpressAdInteractionListener {
    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    void onRenderFail(View view, String message, int code);

    void onRenderSuccess(View view, float width, float height);
  }

  public interface AdInteractionListener extends ExpressAdInteractionListener {
    void onAdDismiss();
  }

  private final Context context;
  private final Handler main = new Handler(Looper.getMainLooper());
  private final Runnable render = this::renderNow;
  private ExpressAdInteractionListener listener;
  private TTAdDislike.DislikeInteractionCallback dislikeCallback;
  private int slideIntervalMillis;
  private View view;
  private Dialog dialog;

  TTNativeExpressAd(Context context, AdSlot slot, int type) {
    super(slot, type);
    this.context = context;
  }

  public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
    this.listener = listener;
  }

  public void setSlideIntervalTime(int intervalMillis) {
    slideIntervalMillis = intervalMillis;
  }

  /** A long press on the view picks a dislike reason. */
  public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    // The activity is ignored because this stub shows no dislike dialog: a long press picks
    // position 0 at once, whereas the real SDK lets the user choose a reason.
    dislikeCallback = callback;
  }

  public void render() {
    main.post(render);
  }

  private void renderNow() {
    view = createView(context, slot.expressWidth, slot.expressHeight);
    view.setOnLongClickListener(v -> {
      if (dislikeCallback != null) {
        dislikeCallback.onSelected(0, "not interested");
      }
      return dislikeCallback != null;
    });
    // Rendering never fails in this stub, so onRenderFail is never called.
    listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
    if (slideIntervalMillis > 0) {
      main.postDelayed(render, slideIntervalMillis);
    }
  }

  public void showInteractionExpressAd(Activity activity) {
    dialog = showInDialog(activity, view, d -> {
      if (listener instanceof AdInteractionListener interaction) {
        interaction.onAdDismiss();
      }
    });
    listener.onAdShow(view, type);
  }

  public void destroy() {
    main.removeCallbacks(render);
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @Override
  void onClick(View view) {
    listener.onAdClicked(view, type);
  }
}
