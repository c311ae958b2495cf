// Stand-in for the ad SDK's dislike callback (no ad service here).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

  interface DislikeInteractionCallback {

    void onSelected(int position, String reason);

    void onCancel();
  }
}
