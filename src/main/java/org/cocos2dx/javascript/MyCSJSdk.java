/*
 * Wraps the TTAdSdk ad SDK for a Cocos2d-x game. It initializes the SDK at application start,
 * binds it to the game activity, and loads and shows interstitial, express interstitial, rewarded
 * video, full-screen video and bottom banner ads. The calls must run in order: initSDKInApp first,
 * then initSDK, then any load or banner call, because every loader uses mTTAdNative and ADContext,
 * which initSDK sets. Each loader builds an AdSlot and requests an ad, then shows it from the
 * SDK's load, cache or render callback. A verified reward is passed back to the game script
 * through completeVideo.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.igame.sclwgjy.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MyCSJSdk {

  /**
   * Created by initSDK from the game activity and null until then, so every load call depends on
   * initSDK having run first.
   */
  private TTAdNative mTTAdNative;
  /**
   * Static and shared by the singleton. Set by initSDK and used to show ads, post work to the UI
   * and GL threads, and host the banner views.
   */
  private static Cocos2dxActivity ADContext;
  private static MyCSJSdk instance;
  /**
   * Latest express interstitial, kept so destroyTTAD can release it. A successful loadExpressAd
   * replaces it.
   */
  private TTNativeExpressAd mTTAd;

  /**
   * Creates the shared instance on the first call and returns that same instance on every later
   * call.
   */
  public static MyCSJSdk getInstance(){
    if(instance==null){
      instance = new MyCSJSdk();
    }
    return instance;
  }


  /**
   * Global SDK setup, run from Application.onCreate before any activity exists, so only a Context
   * is needed here and the activity-bound parts wait for initSDK. The hidden-API warning flag is
   * set first. TTAdSdk is then configured with the app id, the app name from resources, and direct
   * downloads allowed over Wi-Fi, 3G and 4G.
   */
  public void initSDKInApp(Context context){
    closeAndroidPDialog();
    TTAdSdk.init(context,new TTAdConfig.Builder().appId(Constans.AD_APPID).useTextureView(false).appName(context.getResources().getString(R.string.app_name)).titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true).debug(false).directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G, TTAdConstant.NETWORK_STATE_4G).supportMultiProcess(false).build());
  }

  /**
   * Binds the SDK to the game activity. It stores the activity, lets the SDK request the
   * permissions it needs, and creates the ad loader. It also builds the banner container, so the
   * banner views exist before show_banner is called.
   */
  public  void initSDK(Cocos2dxActivity context){
    ADContext = context;
    TTAdSdk.getAdManager().requestPermissionIfNecessary(ADContext);
    mTTAdNative = TTAdSdk.getAdManager().createAdNative(ADContext);
    init_banner();
  }

  public void loadInteractionAd(){
    Log.e("test","loadInteractionAd: ");
    // Image-based interstitial on the interstitial code id, asking for a 600 by 600 image.
    AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(Constans.AD_INTERSTIAL_ID)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(600, 600)
            .build();

    mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {

      @Override
      public void onError(int code, String message) {

        Log.e("test", ADContext.getApplicationContext()+"code: " + code + "  message: " + message);
      }

      @Override
      public void onInteractionAdLoad(TTInteractionAd ad) {
        Log.e("test",ADContext.getApplicationContext()+"type:  "+ad.getInteractionType());

        ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener(){

          @Override
          public void onAdClicked() {
            Log.d("test", "被点击");
          }

          @Override
          public void onAdShow() {
            Log.d("test", "被展示");
          }

          @Override
          public void onAdDismiss() {
            Log.d("test", "插屏广告消失");
          }

        });

        // A download listener is attached only when the ad installs an app, since other
        // interaction types report no download progress.
        if(ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
          ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
              Log.d("test", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
              Log.d("test", "下载中");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
              Log.d("test", "下载暂停");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
              Log.d("test", "下载失败");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
              Log.d("test", "下载完成");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
              Log.d("test", "安装完成");
            }
          });
        }
        //activity为当前需要展示插屏广告的Activity
        ad.showInteractionAd(ADContext);
      }
    });
  }

  /**
   * Requests one express interstitial sized sw by sh dp, on the same code id as loadInteractionAd.
   * The ad is not shown here. The load callback calls render(), and bindAdListener shows the ad
   * when rendering succeeds.
   */
  public void loadExpressAd(int sw,int sh){

    AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(Constans.AD_INTERSTIAL_ID)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(sw, sh)
            .build();

    mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
      @Override
      public void onError(int code, String message) {
        Log.d("test", "load error : " + code + ", " + message);
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list ends the request with nothing shown and leaves the previous mTTAd
        // in place.
        if (ads == null || ads.size() == 0){
          return;
        }
        // Only the first ad is used. It is kept in the field so destroyTTAD can release it; the one
        // loaded before it is released here.
        destroyTTAD();
        mTTAd = ads.get(0);
        // Listeners are bound before render() so the render result callback is received.
        bindAdListener(mTTAd);
        mTTAd.render();
      }
    });

  }

  /**
   * onRenderSuccess shows ad, the one that rendered, which need not be the newest ad in mTTAd.
   */
  private void bindAdListener(TTNativeExpressAd ad) {
    //绑定ads.get(0)广告相关的监听，在不需要展示广告的地方，调用该ad.destroy()销毁广告
    ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener(){

      @Override
      public void onAdDismiss() {
        Log.d("test", "广告关闭");
      }

      @Override
      public void onAdClicked(View view, int type) {
        Log.d("test", "广告被点击");
      }

      @Override
      public void onAdShow(View view, int type) {
        Log.d("test", "广告展示");
      }

      @Override
      public void onRenderFail(View view, String s, int i) {
        Log.d("test", s + " code:" + i);
      }

      @Override
      public void onRenderSuccess(View view, float v, float v1) {
        Log.d("test", "渲染成功");
        // Shows the ad over the stored activity only after rendering finishes, so a render failure
        // leaves nothing on screen.
        ad.showInteractionExpressAd(ADContext);
      }
    });
    // Ads that do not trigger an app download need no download listener, so the method stops here.
    if(ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
      return;
    }

    ad.setDownloadListener(new TTAppDownloadListener() {
      @Override
      public void onIdle() {
        Log.d("test", "点击开始下载");
      }

      @Override
      public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
      }

      @Override
      public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("test", "下载暂停，点击继续");
      }

      @Override
      public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("test", "下载失败，点击重新下载");
      }

      @Override
      public void onInstalled(String fileName, String appName) {
        Log.d("test", "安装完成，点击图片打开");
      }

      @Override
      public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.d("test", "点击安装");
      }
    });


  }

  public void loadVideoAd(){
    // Rewarded video slot: asks for two ads in vertical orientation, with reward amount 0 and an
    // empty user id. The game is told of a reward through onRewardVerify, not through these
    // values.
    AdSlot adSlot = new AdSlot.Builder()
            //广告位id
            .setCodeId(Constans.AD_VIDEO_POSITION_ID)
            .setSupportDeepLink(true)
            //请求的广告数量
            .setAdCount(2)
            //单位dp
            .setExpressViewAcceptedSize(500,500)
            //图片的期望尺寸 单位px
            .setImageAcceptedSize(1080,1920)

            //激励视频专用配置
            .setRewardName("游戏内奖励") //奖励的名称
            .setRewardAmount(0)  //奖励的数量
            .setUserID("")//用户id
            .setOrientation(TTAdConstant.VERTICAL)
            //扩展参数
            .setMediaExtra("media_extra")
            .build();

    // Two-step flow: the load callback stores the ad and binds its listeners, and the cached
    // callback then shows it. Showing therefore relies on onRewardVideoAdLoad having set
    // mttRewardVideoAd first.
    mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
      @Override
      public void onError(int i, String s) {
        //激励视频加载失败
        Log.e("test","onError: "+s+" "+i);
      }

      @Override
      public void onRewardVideoCached() {
        //激励视频缓存成功
        Log.e("test","rewardVideoAd video cached");
        mttRewardVideoAd.showRewardVideoAd(ADContext);
      }

      @Override
      public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        //激励视频加载成功
        Log.e("test","rewardVideoAd loaded");
        // Kept in a field because the ad is shown later, in the separate onRewardVideoCached
        // callback.
        mttRewardVideoAd = ttRewardVideoAd;
        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener(){

          @Override
          public void onAdShow() {
            //激励视频广告页展示
            Log.e("test","rewardVideoAd show");
          }

          @Override
          public void onAdVideoBarClick() {
            //用户点击了激励视频的下载bar
            Log.e("test","rewardVideoAd bar click");
          }

          @Override
          public void onAdClose() {
            //激励视频广告页关闭
            Log.e("test","rewardVideoAd close");
          }

          @Override
          public void onVideoComplete() {
            //激励视频播放完成
            Log.e("test","rewardVideoAd complete");
          }

          @Override
          public void onVideoError() {
            //激励视频播放失败

          }

          @Override
          public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
            Log.e("test","verify:"+rewardVerify+" amount:"+rewardAmount+" name:"+rewardName);
            // Tells the game script, through completeVideo, that the video finished with a verified
            // reward.
            if (rewardVerify) {
              completeVideo();
            }
          }

          @Override
          public void onSkippedVideo() {
            //视频中途用户跳过播放
          }

        });

        // Download events of the rewarded ad are received but ignored.
        mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
          @Override
          public void onIdle() {

          }

          @Override
          public void onDownloadActive(long l, long l1, String s, String s1) {

          }

          @Override
          public void onDownloadPaused(long l, long l1, String s, String s1) {

          }

          @Override
          public void onDownloadFailed(long l, long l1, String s, String s1) {

          }

          @Override
          public void onInstalled(String s, String s1) {

          }

          @Override
          public void onDownloadFinished(long l, String s, String s1) {

          }
        });
      }
    });

  }

  public void loadFullAd(){
    // Full-screen video slot in landscape orientation. Unlike the rewarded slot, it sets no reward
    // fields, and closing the ad reports nothing to the game.
    AdSlot adSlot = new AdSlot.Builder()
            //广告位id
            .setCodeId(Constans.AD_FUNSCREEN_ID)
            .setSupportDeepLink(true)
            //单位dp
            .setExpressViewAcceptedSize(500,500)
            //图片的期望尺寸 单位px
            .setImageAcceptedSize(1080,1920)
            .setOrientation(TTAdConstant.HORIZONTAL)
            .build();

    // Same flow as the rewarded video: the load callback stores mttFullVideoAd and binds
    // listeners, then the cached callback shows it.
    mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
      @Override
      public void onError(int i, String s) {
        //全屏视频加载失败
        Log.e("test","onError: "+s);
      }

      @Override
      public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        //全屏视频加载成功
        Log.e("test","onFullScreenVideoAdLoa");
        mttFullVideoAd = ttFullScreenVideoAd;
        mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
          @Override
          public void onAdShow() {
            //全屏视频广告页展示
            Log.e("test","onAdShow");
          }

          @Override
          public void onAdVideoBarClick() {
            //用户点击了全屏视频的下载bar
            Log.e("test","onAdVideoBarClick");
          }

          @Override
          public void onAdClose() {
            //全屏视频广告页关闭
            Log.e("test","onAdClose");
          }

          @Override
          public void onVideoComplete() {
            //全屏视频播放完成
            Log.e("test","onVideoComplete");
          }

          @Override
          public void onSkippedVideo() {
            Log.e("test","onSkippedVideo");
          }

        });
      }

      @Override
      public void onFullScreenVideoCached() {
        //全屏视频缓存成功
        Log.e("test","onFullScreenVideoCached");
        mttFullVideoAd.showFullScreenVideoAd(ADContext);

      }
    });

  }

   /**
    * Releases only the express interstitial held in mTTAd. Banner ads are released by the next
    * banner load, not here.
    */
   public void destroyTTAD(){
    // The null check covers the case where no express interstitial has loaded yet.
    if(mTTAd != null){
      mTTAd.destroy();
    }
  }


  /**
   * Outer full-width container pinned to the bottom of the activity. show_banner and close_banner
   * toggle its visibility.
   */
  private LinearLayout adMiniLayout;
  /**
   * Centered inner row that holds the rendered banner view. It is cleared on a load error, on each
   * new render and when the user dislikes the ad.
   */
  private LinearLayout miniLayout;

  /**
   * Builds the view hierarchy, the banner AdSlot and one shared listener. Each show_banner reuses
   * them for a fresh load.
   */
  public void init_banner(){
    adMiniLayout = new LinearLayout(ADContext);
    adMiniLayout.setOrientation(LinearLayout.VERTICAL);
    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    // addContentView overlays the container on the activity's existing content instead of
    // replacing it.
    ADContext.addContentView(adMiniLayout, layoutParam);

    miniLayout = new LinearLayout(ADContext);
    miniLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    adMiniLayout.addView(miniLayout);

    // One banner per request, 600 by 100 dp.
    banner_adSlot = new AdSlot.Builder()
            .setCodeId(Constans.AD_BANNER_ID)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(600, 100)
            .build();
    banner_listener = new TTAdNative.NativeExpressAdListener() {

      @Override
      public void onError(int code, String message) {
        Log.v("qrj","load bnnner error : " + code + ", " + message);
        // A failed load removes the old banner view, so the area stays empty instead of showing a
        // stale ad.
        miniLayout.removeAllViews();
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.size() == 0) {
          return;
        }
        // The banner loaded before this one is released.
        if (banner_ad != null) {
          banner_ad.destroy();
        }
        banner_ad = ads.get(0);
        // The banner carousel rotates every 30 seconds.
        banner_ad.setSlideIntervalTime(30 * 1000);
        banner_ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
          @Override
          public void onRenderFail(View view, String s, int i) {
            Log.e("ExpressView", "render fail:");
          }

          @Override
          public void onAdShow(View view, int i) {

          }

          @Override
          public void onAdClicked(View view, int i) {

          }

          @Override
          public void onRenderSuccess(View view, float v, float v1) {
            Log.e("ExpressView", "render suc:");
            // Only the latest rendered banner view stays, because the previous one is removed
            // before the new one is added.
            miniLayout.removeAllViews();
            miniLayout.addView(view);
          }
        });
        // render() is called after the interaction listener is set, so onRenderSuccess is received
        // and the view gets attached.
        banner_ad.render();

        banner_ad.setDislikeCallback(ADContext, new TTAdDislike.DislikeInteractionCallback() {
          @Override
          public void onSelected(int i, String s) {
            // Choosing a dislike reason removes the banner view, but the container stays visible
            // until close_banner.
            miniLayout.removeAllViews();
          }

          @Override
          public void onCancel() {

          }
        });
      }
    };
  }

  /**
   * Built by init_banner and reused by every show_banner call. banner_ad holds the current banner
   * so the next successful load can destroy it.
   */
  private  TTAdNative.NativeExpressAdListener banner_listener;
  private AdSlot banner_adSlot;
  private TTNativeExpressAd banner_ad;
  /**
   * Runs on the UI thread because it touches views. Each call starts a new banner request with the
   * shared slot and listener. The container becomes visible at once, before the ad has loaded.
   */
  public void show_banner(){
          ADContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Builds the banner setup if initSDK's call to init_banner has not yet set the slot.
              if (banner_adSlot == null){
                init_banner();
              }
              mTTAdNative.loadBannerExpressAd(banner_adSlot, banner_listener);
              adMiniLayout.setVisibility(View.VISIBLE);
            }
          });
  }


 /**
  * Only hides the container; banner_ad is neither destroyed nor stopped. A later show_banner loads
  * a fresh banner, and this one is destroyed once that load succeeds.
  */
 public void close_banner(){
   ADContext.runOnUiThread(new Runnable() {
     @Override
     public void run() {
       adMiniLayout.setVisibility(View.GONE);
     }
   });

 }

 /**
  * Set by the load callbacks of loadFullAd and loadVideoAd and read by their cached callbacks.
  */
 TTFullScreenVideoAd mttFullVideoAd;
 TTRewardVideoAd mttRewardVideoAd;

  // 通过反射关闭 Android P 的隐藏 API 警告弹窗
  private void closeAndroidPDialog(){
    try {
      // Gets the process's ActivityThread through reflection and sets its mHiddenApiWarningShown
      // flag to true, so the warning counts as already shown. If the class or member is absent,
      // the lookup throws and the exception is only printed.
      Class cls = Class.forName("android.app.ActivityThread");
      Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
      declaredMethod.setAccessible(true);
      Object activityThread = declaredMethod.invoke(null);
      Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
      mHiddenApiWarningShown.setAccessible(true);
      mHiddenApiWarningShown.setBoolean(activityThread, true);
    } catch (Exception e) {

       e.printStackTrace();
    }
  }

  /**
   * Posts to the GL thread, where the Cocos JavaScript engine runs, instead of evaluating script
   * from the SDK callback thread. The game script receives cc.videoPlaySuccess().
   */
  public void completeVideo(){
    ADContext.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        String jsObj = "cc.videoPlaySuccess();";
        Cocos2dxJavascriptJavaBridge.evalString(jsObj);
      }
    });
  }
}
