/*
 * Bridges a Cocos2d-x JavaScript game to Android in-app purchase and rewarded-video ad code.
 * Static entry points queue work on the activity's UI thread to call InappUtil or MopubAd. Results
 * come back through callbacks that move to the GL thread and run JavaScript on window.Pay or
 * window.Ad through evalString. The shared state is a lazily created singleton holding the
 * activity and the MopubAd, so getInstance and then init must run before any static method,
 * because each static method reads _instance fields.
 */
package com.renvanex;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Sdk {
  /**
   * Created on the first getInstance call, and read directly by every static entry point and
   * callback.
   */
  private static Sdk _instance;

  private AppActivity          context;

  // mopub
  private MopubAd mopubAd;

  public static Sdk getInstance() {
    if (_instance == null) {
      _instance = new Sdk();
    }
    return _instance;
  }

  /**
   * Must be called on the object returned by getInstance, because setMopubCallback and the
   * InappUtil setup read _instance rather than this.
   */
  public void init(AppActivity context) {
    this.context = context;
    //mopub
    mopubAd = new MopubAd(context);
    // The listener registration is posted with runOnUiThread. It runs at once if init is already
    // on the UI thread, and otherwise runs later, after init returns.
    setMopubCallback();
    InappUtil.getInstance().init(_instance.context, "YOUR_LICENSE_KEY");
  }

  public static void initPurchase(final String config) {
  }

  public static void logEvent(String eventName, int status, String info) {
  }

  public void onPause(){
  }

  public void onResume(){
  }

  //============内购相关============
  public static void purchase(final String sku, final String payload) { _instance.context.runOnUiThread(new Runnable() { public void run() {
    // The purchase outcome goes to purchaseCallback and the consume outcome goes to
    // consumeCallback, so both reach script on the GL thread.
    InappUtil.getInstance().purchase(sku, payload, new InappUtil.ResultCallBack() {
      @Override
      public void purchaseResult(boolean success, String sku, String token, String orderId, String packageName, String developerPayload) {
        _instance.purchaseCallback(success, sku, token, orderId, packageName, developerPayload);
      }
      @Override
      public void consumeResult(boolean success, String sku, String token, String orderId, String packageName, String developerPayload) {
        _instance.consumeCallback(success, sku, token, orderId, packageName, developerPayload);
      }
    });
  } }); }

  /**
   * Returns before InappUtil is called, since the call is only queued on the UI thread.
   */
  public static void consumePurchase(final boolean success) { _instance.context.runOnUiThread(new Runnable() { public void run() {
    InappUtil.getInstance().consumePurchase(success);
  } }); }

  //============查询商品相关============
  public static void getProductDetails(final String cfg) { _instance.context.runOnUiThread(new Runnable() { public void run() {
    // Registers the same purchase and consume forwarding as purchase, plus a third callback whose
    // details string is handed to productDetailsCallback.
    InappUtil.getInstance().getProductDetails(cfg, new InappUtil.ResultCallBack() {
      @Override
      public void purchaseResult(boolean success, String sku, String token, String orderId, String packageName, String developerPayload) {
        _instance.purchaseCallback(success, sku, token, orderId, packageName, developerPayload);
      }
      @Override
      public void consumeResult(boolean success, String sku, String token, String orderId, String packageName, String developerPayload) {
        _instance.consumeCallback(success, sku, token, orderId, packageName, developerPayload);
      }
    }, new InappUtil.ProductDetailsCallBack() {
      @Override
      public void productDetailsResult(String details) {
        _instance.productDetailsCallback(details);
      }
    });
  } }); }

  // 转义后再拼入 JS 字符串字面量
  private static String escapeJs(String value) {
    // A null input stays null, and concatenation then prints it as the text null inside the
    // quotes, for example sku : "null".
    if (value == null) {
      return null;
    }
    // Backslashes are doubled first so that the backslashes added by the later replacements are
    // not doubled again. For example, a"b becomes a\"b, and a line break becomes \n.
    return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
  }

  /**
   * Builds an object literal from the six values. For example, success true and sku gem give
   * window.Pay.purchaseCallBack({success: "true", sku : "gem", ...}), with each string passed
   * through escapeJs.
   */
  private void purchaseCallback(final boolean success, final String sku, final String token, final String orderId, final String packageName, final String developerPayload) {
    context.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        // Posted to the GL thread, where the Cocos2d-x script engine runs. success is sent as the
        // quoted string "true" or "false".
        Cocos2dxJavascriptJavaBridge.evalString("window.Pay.purchaseCallBack({success: "+"\""+ success +"\""+", sku : "+"\""+ escapeJs(sku) +"\"" +", token : "+"\""+ escapeJs(token) +"\""+", orderId : "+"\""+ escapeJs(orderId) +"\""+", packageName : "+"\""+ escapeJs(packageName) +"\""+",payload : "+"\""+ escapeJs(developerPayload) +"\""+"})");
      }
    });
  }

  /**
   * Uses the same object layout as purchaseCallback but calls window.Pay.consumePurchaseCallBack.
   */
  private void consumeCallback(final boolean success, final String sku, final String token, final String orderId, final String packageName, final String developerPayload) {
    context.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        Cocos2dxJavascriptJavaBridge.evalString("window.Pay.consumePurchaseCallBack({success: "+"\""+ success +"\""+", sku : "+"\""+ escapeJs(sku) +"\"" +", token : "+"\""+ escapeJs(token) +"\""+", orderId : "+"\""+ escapeJs(orderId) +"\""+", packageName : "+"\""+ escapeJs(packageName) +"\""+",payload : "+"\""+ escapeJs(developerPayload) +"\""+"})");
      }
    });
  }

  private void productDetailsCallback(final String details) {
    context.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        // The details text is spliced in without quotes or escaping, so it must already be a valid
        // JavaScript expression such as a JSON object or array.
        Cocos2dxJavascriptJavaBridge.evalString("window.Pay.productDetailsCallBack("+details+")");
      }
    });
  }

  //============广告相关============
  public void setMopubCallback() { _instance.context.runOnUiThread(new Runnable() { public void run() {
        // Each of the six listener methods posts to the GL thread and calls the window.Ad function
        // of the matching name. adUnitId is wrapped in quotes without going through escapeJs.
        _instance.mopubAd.initMopub(new MopubAd.rewardVideoCallback() {
          @Override
          public void rewardVideoShowSuccess(final String adUnitId) {
            _instance.context.runOnGLThread(new Runnable() {
              @Override
              public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.Ad.RewardVideoShowSuccess({adUnitId: "+"\""+ adUnitId +"\""+"})");
              }
            });
          }

          @Override
          public void rewardVideoShowFailed(final String adUnitId) {
            _instance.context.runOnGLThread(new Runnable() {
              @Override
              public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("window.Ad.RewardVideoShowFailed({adUnitId: "+"\""+ adUnitId +"\""+"})");
              }
            });
          }

          @Override
          public void rewardVideoGetReward(final String adUnitId) {
            _instance.context.runOnGLThread(new Runnable() {
              @Override
              public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("window.Ad.RewardVideoGetReward({adUnitId: "+"\""+ adUnitId +"\""+"})");
              }
            });
          }

          @Override
          public void rewardVideoLoadSuccess(final String adUnitId) {
            _instance.context.runOnGLThread(new Runnable() {
              @Override
              public void run() {
				 Cocos2dxJavascriptJavaBridge.evalString("window.Ad.RewardVideoLoadSuccess({adUnitId: "+"\""+ adUnitId +"\""+"})");
              }
            });
          }

          @Override
          public void rewardVideoLoadFailed(final String adUnitId) {
            _instance.context.runOnGLThread(new Runnable() {
              @Override
              public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("window.Ad.RewardVideoLoadFailed({adUnitId: "+"\""+ adUnitId +"\""+"})");
              }
            });
          }

          @Override
          public void mopubInitSuccess(){
            // Unlike the other ad events, this one passes no argument to script.
            _instance.context.runOnGLThread(new Runnable() {
              @Override
              public void run() {
              // 视频广告初始化完成
              Cocos2dxJavascriptJavaBridge.evalString("window.Ad.MopubInitSuccess()");
              }
            });
          }
        });
  } }); }

  /**
   * Returns before MopubAd is called, because the load request is queued on the UI thread.
   */
  public static void loadRewardVideo(final String adUnitId) { _instance.context.runOnUiThread(new Runnable() { public void run() {
    _instance.mopubAd.loadRewardVideo(adUnitId);
  } }); }
  
  public static void showRewardVideo(final String adUnitId) { 
  	// Logged on the calling thread before the show request is queued.
  	Log.d("debug", "showRewardVideo: ");
  	_instance.context.runOnUiThread(new Runnable() { public void run() {
		_instance.mopubAd.showRewardVideo(adUnitId);
	} }); 
  }

  /**
   * Unlike the other entry points, this one calls MopubAd directly on the caller's thread and
   * returns its answer synchronously.
   */
  public static boolean isRewardVideoReady(final String adUnitId) {
  	Log.d("debug", "isRewardVideoReady: ");
    return _instance.mopubAd.hasRewardVideo(adUnitId); 
  }
}
