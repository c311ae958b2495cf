// Part of the ad SDK stand-in (no ad service here): an ad shown as a plain solid view, with its
// interaction type and download listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

abstract class ViewAd {

  final AdSlot slot;
  final int type;
  private TTAppDownloadListener downloadListener;

  ViewAd(AdSlot slot, int type) {
    this.slot = slot;
    this.type = type;
  }

  public int getInteractionType() {
    return type;
  }

  public void setDownloadListener(TTAppDownloadListener listener) {
    downloadListener = listener;
  }

  abstract void onClick(View view);

  /** A click on the view is a click on the ad, and starts the download that a listener follows. */
  View createView(Context context, float width, float height) {
    View view = new View(context);
    view.setBackgroundColor(Color.LTGRAY);
    view.setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
    view.setOnClickListener(v -> {
      onClick(v);
      if (downloadListener != null) {
        downloadListener.onIdle();
      }
    });
    return view;
  }

  static Dialog showInDialog(Activity activity, View view, DialogInterface.OnDismissListener onDismiss) {
    Dialog dialog = new Dialog(activity);
    dialog.setContentView(view, view.getLayoutParams());
    dialog.setOwnerActivity(activity);
    dialog.setOnDismissListener(onDismiss);
    dialog.show();
    return dialog;
  }
}
