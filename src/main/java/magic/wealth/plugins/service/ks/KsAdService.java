/*
 * Wraps the KsAdSDK to start it, load one rewarded video for a slot, show it in the stored
 * activity, and report the result to a saved Capacitor plugin call. State is static and shared.
 * mContext and m_userInfo are set by the init methods, and requestRewardAd replaces the shared log
 * that every later SDK callback updates. Control runs from requestRewardAd to the load listener,
 * then to showRewardVideoAd, then to the listeners attached by setRewardListener. Load errors, no
 * fill, dismiss, play errors, skips and most reward verifications end in pluginCallback, which
 * serializes the log with Gson and resolves the saved call. An init method must run before a
 * request, because the failure and show paths use mContext.
 */
package magic.wealth.plugins.service.ks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsInnerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.KSAdInfoData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import magic.wealth.plugins.MagicWealth;
import magic.wealth.plugins.entity.AdLifecycleLog;
import magic.wealth.plugins.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 快手广告服务
 * 负责快手广告的初始化、请求和展示
 */
public class KsAdService {
  private static final String TAG = KsAdService.class.getSimpleName();
  // 用户信息和广告生命周期日志
  private static JSONObject m_userInfo;
  /**
   * Lifecycle record for the current request: created anew in requestRewardAd, mutated by the load
   * and show callbacks, and serialized by pluginCallback.
   */
  private static AdLifecycleLog log;

  /**
   * Set by either init method; used for error toasts and cast to Activity when showing, so a show
   * fails with ClassCastException unless it is an Activity.
   */
  private static Context mContext;

  /**
   * 初始化广告服务
   * @param context 应用上下文
   */
  public static void initAdService(Context context) {
    // The context is stored before SDK setup so later toasts and shows have it; start is then
    // called only after init has received its config.
    mContext = context;
    // 初始化快手SDK
    initKSSDK(context);
    KsAdSDK.start();
  }

  /**
   * 初始化广告服务（带用户信息）
   * @param context 应用上下文
   * @param userInfo 用户信息
   */
  public static void initAdServiceWithUserInfo(Context context, JSONObject userInfo) {
    // Only stores state; it neither initializes nor starts the SDK.
    mContext = context;
    m_userInfo = userInfo;
  }

  /**
   * 初始化快手SDK
   * @param context 应用上下文
   */
  public static void initKSSDK(Context context) {
    // 配置并初始化快手SDK
    KsAdSDK.init(context, new SdkConfig.Builder()
            .appId(getKsAppId(context))
            .appName(MagicWealth.getAppName()) // 应用名称
            .showNotification(true) // 显示通知栏
            .debug(true) // 开启调试模式
            .setStartCallback(new KsInitCallback() {
              // The init outcome is only logged, and neither branch changes any field here.
              @Override
              public void onSuccess() {
                // 初始化成功
                Log.i(TAG, "start success");
              }
              @Override
              public void onFail(int i, String s) {
                // 初始化失败
                Log.i(TAG, "start fail msg: " + s);
              }
            })
            .build());
  }

  /**
   * 请求激励视频广告
   * @param rootView 根视图
   * @param posId 广告位ID
   */
  public static void requestRewardAd(View rootView, String posId) {
    // Defaults to an empty string: if m_userInfo is null or has no "id", the exception is
    // swallowed and "" is sent as thirdUserId.
    String userId = "";
    try {
      // 设置用户ID
      userId = m_userInfo.getString("id");
    } catch (Exception e) {
      // 忽略异常
    }

    // 初始化广告生命周期日志
    log = new AdLifecycleLog(posId, "快手", "激励视频");
    // The slot id is set again on top of the constructor argument, and a failure is logged without
    // stopping the request.
    try {
      // 设置广告位ID
      log.setAdSlotId(posId);
    } catch (Exception e) {
      // 忽略设置广告位ID的异常
      Log.e(TAG, "设置广告位ID失败: " + e.getMessage());
    }

    // 设置透传信息
    Map<String, String> extraData = new HashMap<>();
    // Attached to the scene as reward-callback extra data; the scene build below calls
    // Long.parseLong(posId), so a non-numeric posId throws NumberFormatException out of this
    // method before any load starts.
    extraData.put("thirdUserId", userId);

    // 使用自定义媒体扩展数据对象KsScene初始化某次广告数据
    KsScene scene = new KsScene.Builder(Long.parseLong(posId))
            .screenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 横竖屏
            .rewardCallbackExtraData(extraData)
            .build();

    // Baseline for the elapsed milliseconds logged by both load callbacks.
    final long startTime = System.currentTimeMillis();

    // 加载激励视频广告
    KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
      @Override
      public void onError(int i, String s) {
        // 请求广告失败
        String errorMsg = "激励视频广告请求失败: " + (s != null ? s : "错误码 " + i);
        // The toast prefers the SDK message, so with s null and i 40003 it reads "激励视频广告请求失败: 错误码
        // 40003".
        ToastUtil.showError(mContext, errorMsg);
        Log.e(TAG, "Callback --> onError: " + i + ", " + s);
        LogUtils.recordCallback("rewardAd_", "loadRewardVideoAd_onError");

        // 标记错误状态
        log.setErrorCode(i);
        // The error is marked before resolving, so the front end receives the log with its code
        // and message.
        log.markError("请求失败: code=" + i + ", msg=" + s);
        // 返回结果给前端
        pluginCallback();
      }

      @Override
      public void onRewardVideoResult(List<KsRewardVideoAd> adList) {
        // This callback drives the show: it records info from the first ad, resolves as an error
        // on an empty list, or otherwise marks the load and shows.
        Log.e(TAG, "Callback --> onRewardVideoResult time: " + (System.currentTimeMillis() - startTime));
        LogUtils.recordCallback("rewardAd_", "onRewardVideoResult");
        
        // 获取广告信息
        if (adList != null && !adList.isEmpty()) {
          // A failure while reading ad info is only logged, so it never blocks showing a filled
          // ad.
          try {
            KsRewardVideoAd ad = adList.get(0);
            // 获取并记录ECPM
            int eCPM = ad.getECPM();
            // A zero or negative eCPM is not recorded and leaves any earlier value in place.
            if (eCPM > 0) {
              log.setEcpm(String.valueOf(eCPM));
            }

            // 获取并记录广告来源渠道
            List<KSAdInfoData> adInfoDatas = ad.getKSAdInfoDatas();
            if (adInfoDatas != null && adInfoDatas.size() > 0) {
              log.setAdnName(adInfoDatas.get(0).getProductName());
            }
          } catch (Exception e) {
            Log.e(TAG, "获取广告信息失败: " + e.getMessage());
          }
        }
        
        // 没有广告填充时按请求失败返回给前端
        if (adList == null || adList.isEmpty()) {
          // Null and empty lists both count as no fill, which ensures the front end gets an
          // answer.
          log.markError("请求失败: 无广告填充");
          pluginCallback();
          return;
        }

        // 标记广告加载完成
        log.markAdLoad();

        // 显示激励视频广告
        showRewardVideoAd(adList);
      }

      @Override
      public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
        // This callback only refreshes eCPM and channel on the log; it neither shows the ad nor
        // resolves the call.
        Log.e(TAG, "Callback --> onRewardVideoAdLoad time: " + (System.currentTimeMillis() - startTime));
        LogUtils.recordCallback("rewardAd_", "onRewardVideoAdLoad");
        
        // 获取广告信息
        if (adList != null && !adList.isEmpty()) {
          try {
            KsRewardVideoAd ad = adList.get(0);
            // 获取并记录ECPM
            int eCPM = ad.getECPM();
            if (eCPM > 0) {
              log.setEcpm(String.valueOf(eCPM));
            }

            // 获取并记录广告来源渠道
            List<KSAdInfoData> adInfoDatas = ad.getKSAdInfoDatas();
            if (adInfoDatas != null && adInfoDatas.size() > 0) {
              log.setAdnName(adInfoDatas.get(0).getProductName());
            }
          } catch (Exception e) {
            Log.e(TAG, "获取广告信息失败: " + e.getMessage());
          }
        }
      }
    });
  }

  /**
   * 显示激励视频广告
   * @param ads 广告列表
   */
  private static void showRewardVideoAd(List<KsRewardVideoAd> ads) {
    // 获取第一个广告并显示
    KsRewardVideoAd ad = ads.get(0);
    
    // Called only with a non-empty list, so get(0) cannot fail; eCPM is read before the show
    // request.
    int eCPM = ad.getECPM(); // 获取eCPM
    // Listeners are attached before the show request so that they are in place when playback
    // begins.
    setRewardListener(ad);

    // 视频播放页配置参数
    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
            .showLandscape(false)  // 不是横屏
            .build();

    ad.showRewardVideoAd((Activity) mContext, config);

    // 记录广告信息
    if (eCPM > 0) {
      log.setEcpm(String.valueOf(eCPM));
    }

    List<KSAdInfoData> data = ad.getKSAdInfoDatas();
    // Show is marked here right after the show request, and the inner onAdShow marks it again.
    if (data != null && data.size() > 0) {
      log.setAdnName(data.get(0).getProductName());
    }

    // 标记广告已展示
    log.markAdShow();
  }

  /**
   * 设置激励视频广告监听器
   * @param rewardVideoAd 激励视频广告对象
   */
  private static void setRewardListener(KsRewardVideoAd rewardVideoAd) {
    // 设置内部广告交互监听器
    rewardVideoAd.setInnerAdInteractionListener(new KsInnerAd.KsInnerAdInteractionListener() {
      // Events from inner ads update the same shared log as the main ad.
      @Override
      public void onAdClicked(KsInnerAd ksInnerAd) {
        LogUtils.recordCallback("rewardAd_", "onAdClicked_Inner");
        log.markAdClick();
      }

      @Override
      public void onAdShow(KsInnerAd ksInnerAd) {
        LogUtils.recordCallback("rewardAd_", "onAdShow_Inner");
        
        // Errors while reading eCPM or channel are dropped, so markAdShow still runs.
        try {
          // 获取并记录ECPM
          int eCPM = rewardVideoAd.getECPM();
          if (eCPM > 0) {
            log.setEcpm(String.valueOf(eCPM));
          }
          
          // 获取并记录广告来源渠道
          List<KSAdInfoData> data = rewardVideoAd.getKSAdInfoDatas();
          if (data != null && data.size() > 0) {
            log.setAdnName(data.get(0).getProductName());
          }
        } catch (Exception e) {
          // 忽略异常
        }
        
        // 标记广告已展示
        log.markAdShow();
      }
    });

    // 设置激励视频广告交互监听器
    rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
      @Override
      public void onAdClicked() {
        LogUtils.recordCallback("rewardAd_", "onAdClicked");
        // 标记广告已点击
        log.markAdClick();
      }

      // Closing the page marks close, then resolves the call with the final log.
      @Override
      public void onPageDismiss() {
        LogUtils.recordCallback("rewardAd_", "onPageDismiss");
        // 标记广告已关闭
        log.markAdClose();
        // 返回结果给前端
        pluginCallback();
      }

      // The first code becomes the error code, and both codes go into the error message.
      @Override
      public void onVideoPlayError(int i, int i1) {
        // 显示错误提示
        ToastUtil.showError(mContext, "激励视频广告播放出错");
        LogUtils.recordCallback("rewardAd_", "onVideoPlayError");
        
        // 标记错误状态
        log.setErrorCode(i);
        log.markError("播放出错: code=" + i + ", extra=" + i1);
        
        // 返回结果给前端
        pluginCallback();
      }

      // Completion is only marked; the call is resolved later by dismiss or by a reward callback.
      @Override
      public void onVideoPlayEnd() {
        LogUtils.recordCallback("rewardAd_", "onVideoPlayEnd");
        // 标记视频已完成
        log.markVideoComplete();
      }

      // A skip resolves immediately with the skipped state.
      @Override
      public void onVideoSkipToEnd(long l) {
        LogUtils.recordCallback("rewardAd_", "onVideoSkipToEnd");
        // 标记广告已跳过
        log.markAdSkipped();
        // 返回结果给前端
        pluginCallback();
      }

      @Override
      public void onVideoPlayStart() {
        LogUtils.recordCallback("rewardAd_", "onVideoPlayStart");
        // 视频开始播放
      }

      // This variant marks the reward but does not resolve the call.
      @Override
      public void onRewardVerify() {
        LogUtils.recordCallback("rewardAd_", "onRewardVerify");
        // 标记奖励已到达
        log.markRewardArrived();
      }

      @Override
      public void onRewardVerify(Map<String, Object> extraMap) { //带参数的激励回调
        // With IS_FRAUD true and code 0 this logs "extraMap =
        // {IS_FRAUD:true,IS_FRAUD_ERROR_CODE:0}".
        String extraString = "extraMap = {"
                + "IS_FRAUD" + ":" + extraMap.get("IS_FRAUD") + ","
                + "IS_FRAUD_ERROR_CODE" + ":" + extraMap.get("IS_FRAUD_ERROR_CODE")
                + "}";
        LogUtils.recordCallback("rewardAd_", "onRewardVerify " + extraString);
        
        try {
          // 处理额外信息
          Object isFraud = extraMap.get("IS_FRAUD");
          Object errorCode = extraMap.get("IS_FRAUD_ERROR_CODE");
          
          // 如果有错误码，记录下来
          if (errorCode != null) {
            try {
              // A value that is not an Integer throws ClassCastException here, which is caught and
              // logged, leaving the error code unchanged.
              int code = (Integer) errorCode;
              log.setErrorCode(code);
            } catch (Exception e) {
              Log.e(TAG, "解析错误码失败: " + e.getMessage());
            }
          }
          
          // 设置广告消息，方便调试
          StringBuilder message = new StringBuilder();
          // With isFraud false and errorCode 2 the message is "IS_FRAUD:false, ERROR_CODE:2"; with
          // neither present, no message is set.
          if (isFraud != null) {
            message.append("IS_FRAUD:").append(isFraud);
          }
          if (errorCode != null) {
            if (message.length() > 0) message.append(", ");
            message.append("ERROR_CODE:").append(errorCode);
          }
          if (message.length() > 0) {
            log.setAdErrorMessage(message.toString());
          }
        } catch (Exception e) {
          Log.e(TAG, "处理额外信息失败: " + e.getMessage());
        }
        
        // 标记奖励已到达
        log.markRewardArrived();
        // 返回结果给前端
        pluginCallback();
      }

      // A step reward counts as an arrived reward and resolves at once.
      @Override
      public void onRewardStepVerify(int i, int i1) {
        LogUtils.recordCallback("rewardAd_", "onRewardStepVerify");
        // 标记奖励已到达
        log.markRewardArrived();
        // 返回结果给前端
        pluginCallback();
      }

      // An extra reward also marks arrival and resolves.
      @Override
      public void onExtraRewardVerify(int i) {
        LogUtils.recordCallback("rewardAd_", "onExtraRewardVerify");
        // 标记奖励已到达
        log.markRewardArrived();
        // 返回结果给前端
        pluginCallback();
      }
    });
  }

  /**
   * 获取任务状态文本
   * @param status 任务状态码
   * @return 任务状态文本
   */
  private static String getTaskStatusStr(int status) {
    // Maps 0, 1 and 2 to task texts, and any other status gives "".
    String str = "";
    switch (status) {
      case 0:
        str = "观看视频";
        break;
      case 1:
        str = "浏览落地页";
        break;
      case 2:
        str = "使用APP";
        break;
      default:
        break;
    }
    return str;
  }

  /**
   * 插件回调，返回广告结果给前端
   */
  private static void pluginCallback() {
    // Resolves only when the bridge, callback id and saved call all exist; otherwise it does
    // nothing, and any exception, such as a JSON parse failure, is printed and not rethrown.
    try {
      Bridge bridge = MagicWealth.getBridge();
      String callbackId = MagicWealth.getCallbackId();
      
      if (bridge != null && callbackId != null) {
        PluginCall savedCall = bridge.getSavedCall(callbackId);
        if (savedCall != null) {
          // 将广告数据转换为JSON并返回
          Gson gson = new Gson();
          String json = gson.toJson(log);
          JSObject obj = new JSObject(json);
          savedCall.resolve(obj);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取快手AppID
   * @param context 应用上下文
   * @return 快手AppID
   */
  private static String getKsAppId(Context context) {
    // Asks MagicWealth for the app id stored under the platform key "ks".
    return MagicWealth.getAdPlatformAppId(context, "ks", "YOUR_KS_APP_ID");
  }
}
