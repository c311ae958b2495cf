/*
 * Application entry point that initializes TTAdSdk through MyCSJSdk, then Umeng analytics with
 * automatic page collection, before any activity starts.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class myApplication extends Application {

  public static String PROCESS_NAME_XXXX = "process_name_xxxx";
  @Override
  public void onCreate() {
    super.onCreate();
    MyCSJSdk.getInstance().initSDKInApp(this);
    UMConfigure.init(this, "YOUR_UMENG_APPKEY","taptap", UMConfigure.DEVICE_TYPE_PHONE,"");
    //选用AUTO页面采集模式
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
  }
}
