/*
 * Drives the MyCSJSdk singleton under Robolectric, with a fresh AppActivity built by setUp for
 * each test. Ad loads answer through callbacks posted to the main looper, so each test calls an ad
 * method and drains that looper with idle(). Each test then checks the activity's content views,
 * the latest dialog, or log lines matched by tag and substring. The network state is switched
 * through the shadow ConnectivityManager, and it decides whether a load ends in onError or in a
 * delivered ad.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.igame.sclwgjy.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MyCSJSdkTest {

  private final MyCSJSdk sdk = MyCSJSdk.getInstance();
  private AppActivity activity;

  @Before
  public void setUp() {
    // setup() drives onCreate through resume, so initSDK has already run and the banner container
    // exists before any test body starts.
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
  }

  @Test
  public void appStartInitialisesAdSdkAndUmeng() {
    String appName = activity.getString(R.string.app_name);
    assertEquals("sclwgjy", appName);
    assertTrue(logged("TTAdSdk", "init appId=" + Constans.AD_APPID + " appName=" + appName));
    assertEquals("YOUR_UMENG_APPKEY", UMConfigure.sAppkey);
    // AUTO is Umeng's default, so onCreate runs again over another mode. Android 15 has no
    // hidden-API warning field: the reflection fails and is caught.
    UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION = MobclickAgent.PageMode.MANUAL;
    // stderr is captured only around the second onCreate, because the caught failure is expected
    // to leave a trace naming mHiddenApiWarningShown there; finally restores it even if onCreate
    // throws.
    PrintStream err = System.err;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    System.setErr(new PrintStream(captured, true));
    try {
      RuntimeEnvironment.getApplication().onCreate();
    } finally {
      System.setErr(err);
    }
    assertTrue(captured.toString().contains("mHiddenApiWarningShown"));
    assertEquals(MobclickAgent.PageMode.AUTO, UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION);
  }

  @Test
  public void activityStartAsksPermissionAndAddsBannerContainerAtBottom() {
    assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
        .contains(Manifest.permission.READ_PHONE_STATE));
    View container = bannerContainer();
    assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
        ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
  }

  @Test
  public void showBannerRendersOneBannerView() {
    sdk.show_banner();
    idle();
    assertEquals(View.VISIBLE, bannerContainer().getVisibility());
    // The width of 600 is the express width from the banner slot; a second show_banner must
    // replace the rendered view, not add one, so the count stays 1.
    assertEquals(1, banner().getChildCount());
    assertEquals(600, banner().getChildAt(0).getLayoutParams().width);
    sdk.show_banner();
    idle();
    assertEquals(1, banner().getChildCount());
  }

  @Test
  public void closeBannerHidesContainerUntilShownAgain() {
    sdk.show_banner();
    sdk.close_banner();
    assertEquals(View.GONE, bannerContainer().getVisibility());
    sdk.show_banner();
    assertEquals(View.VISIBLE, bannerContainer().getVisibility());
  }

  @Test
  public void dislikePickRemovesBanner() {
    sdk.show_banner();
    idle();
    banner().getChildAt(0).performLongClick();
    assertEquals(0, banner().getChildCount());
  }

  @Test
  public void disconnectedNetworkReachesEachOnError() {
    // A banner is rendered first, so the count of 0 at the end proves that the failed load cleared
    // the earlier view and did not merely add nothing.
    sdk.show_banner();
    idle();
    // Leaves an active network that is not connected, so every load posts onError -2 instead of an
    // ad.
    setWifi(false);
    sdk.show_banner();
    sdk.loadInteractionAd();
    sdk.loadExpressAd(300, 200);
    sdk.loadVideoAd();
    sdk.loadFullAd();
    idle();
    assertEquals(0, banner().getChildCount());
    assertTrue(logged("qrj", "load bnnner error : -2"));
    assertTrue(logged("test", "code: -2  message: network not connected"));
    assertTrue(logged("test", "load error : -2"));
    assertTrue(logged("test", "onError: network not connected -2"));
    assertTrue(logged("test", "onError: network not connected"));
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void interstitialIsShownOnActivity() {
    sdk.loadInteractionAd();
    idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(activity, dialog.getOwnerActivity());
    assertTrue(logged("test", "被展示"));
    adView(dialog).performClick();
    assertTrue(logged("test", "被点击"));
  }

  @Test
  public void expressInterstitialIsShownOnceRenderedAndDestroyed() {
    sdk.loadExpressAd(300, 200);
    idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(logged("test", "渲染成功"));
    assertTrue(dialog.isShowing());
    assertEquals(200, adView(dialog).getLayoutParams().height);
    // Dialog dismissal reaches its dismiss listener through a posted message, so idle() must run
    // before the close is logged.
    sdk.destroyTTAD();
    idle();
    assertFalse(dialog.isShowing());
    assertTrue(logged("test", "广告关闭"));
  }

  @Test
  public void downloadListenerOnlyForDownloadTypeAds() {
    // The first pass keeps the activity's default network and expects no download logging; the
    // second switches to Wi-Fi and expects it for both kinds of interstitial.
    for (boolean wifi : new boolean[] {false, true}) {
      if (wifi) {
        setWifi(true);
      }
      for (Runnable load : new Runnable[] {sdk::loadInteractionAd, () -> sdk.loadExpressAd(300, 200)}) {
        // Clearing the logs for each load keeps a download line from an earlier ad from satisfying
        // this check.
        ShadowLog.clear();
        load.run();
        idle();
        adView(ShadowDialog.getLatestDialog()).performClick();
        assertEquals(wifi, logged("test", "点击开始下载"));
      }
    }
  }

  @Test
  public void rewardVideoTellsScriptOnGlThread() throws Exception {
    // Holding the GL thread on a latch shows that the success script is queued to that thread, not
    // run on the main looper during idle().
    CountDownLatch glBusy = new CountDownLatch(1);
    activity.runOnGLThread(() -> await(glBusy));
    sdk.loadVideoAd();
    idle();
    assertTrue(logged("test", "verify:true amount:0 name:游戏内奖励"));
    assertFalse(logged("Cocos2dxJsBridge", "cc.videoPlaySuccess();"));
    glBusy.countDown();
    CountDownLatch glDone = new CountDownLatch(1);
    // The GL executor runs its tasks in order on one thread, so once this marker runs the queued
    // script has run too; the five-second bound stops a stuck thread from hanging the test.
    activity.runOnGLThread(glDone::countDown);
    assertTrue(glDone.await(5, TimeUnit.SECONDS));
    assertTrue(logged("Cocos2dxJsBridge", "cc.videoPlaySuccess();"));
  }

  @Test
  public void fullScreenVideoIsShownOnceCached() {
    sdk.loadFullAd();
    idle();
    assertTrue(logged("test", "onFullScreenVideoCached"));
    assertTrue(logged("test", "onAdShow"));
    assertTrue(logged("test", "onAdClose"));
  }

  private ViewGroup bannerContainer() {
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The container is the content view's last child, which stays true only while nothing is added
    // after the banner container.
    return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
  }

  private ViewGroup banner() {
    return (ViewGroup) bannerContainer().getChildAt(0);
  }

  private static View adView(Dialog dialog) {
    return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
  }

  private void setWifi(boolean connected) {
    NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
    NetworkInfo.DetailedState detail =
        connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
    shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state));
  }

  private static boolean logged(String tag, String message) {
    return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(message));
  }

  private static void idle() {
    // Runs the tasks already due on the main looper, but not delayed ones such as the banner's
    // slide re-render, so one render stays one view.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void await(CountDownLatch latch) {
    try {
      latch.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
