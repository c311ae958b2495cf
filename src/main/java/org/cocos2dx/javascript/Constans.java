package org.cocos2dx.javascript;

/**
 * Ad account ids. They belong to the integrator's ad account: replace the placeholders with the
 * app id and code ids of its ad slots.
 */
public class Constans {
  public static final String AD_APPID = "YOUR_AD_APPID";
  public static final String AD_INTERSTIAL_ID = "YOUR_AD_INTERSTIAL_ID";
  public static final String AD_VIDEO_POSITION_ID = "YOUR_AD_VIDEO_POSITION_ID";
  public static final String AD_FUNSCREEN_ID = "YOUR_AD_FUNSCREEN_ID";
  public static final String AD_BANNER_ID = "YOUR_AD_BANNER_ID";
}
