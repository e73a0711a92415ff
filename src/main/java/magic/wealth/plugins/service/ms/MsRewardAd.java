/*
 * Loads one reward video through the SDK's RewardVideoLoader as soon as an object is constructed,
 * shows it once it is ready, and records each step of its life in an AdLifecycleLog. The load
 * listener attaches interaction and media listeners to the ready ad, and each of them marks a
 * stage on the shared log. Close, reward, skip, video error and load error all call
 * pluginCallback, which resolves the Capacitor call saved under MagicWealth's callback id with the
 * log serialised to JSON.
 */
package magic.wealth.plugins.service.ms;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.gson.Gson;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.reward.RewardAdEventListener;
import com.meishu.sdk.core.ad.reward.RewardAdMediaListener;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.LogUtil;

import java.util.Map;

import magic.wealth.plugins.MagicWealth;
import magic.wealth.plugins.entity.AdLifecycleLog;
import magic.wealth.plugins.utils.ToastUtil;

import org.json.JSONObject;

public class MsRewardAd {
    private static final String TAG = "RewardVideoActivity_";
    private RewardVideoAd ad;
    private RewardVideoAd ad2;
    private RewardVideoLoader rewardVideoLoader;
    /**
     * One log per object, created in the constructor before the load starts, so every listener
     * callback finds it non-null.
     */
    private AdLifecycleLog log;

    /**
     * The context must be an Activity because it is cast before loading; a plain Context throws
     * ClassCastException here and no load starts.
     */
    public MsRewardAd(JSONObject userInfo, Context context, String adCodeSlotId) {
        log = new AdLifecycleLog(adCodeSlotId, "美数", "激励视频");
        // 设置广告位ID
        try {
            log.setAdSlotId(adCodeSlotId);
        } catch (Exception e) {
            Log.e(TAG, "设置广告位ID失败: " + e.getMessage());
        }
        // Loading starts from the constructor, so constructing the object issues the request and
        // no further call is needed.
        loadRewardAd(userInfo, (Activity) context, adCodeSlotId);
    }

    private void loadRewardAd(JSONObject userInfo, Activity context, String adCodeSlotId) {
        MsAdSlot adSlot = new MsAdSlot.Builder()
                .setPid(adCodeSlotId)
                .setVideoMute(false)
                .build();

        // The loader is built with MagicWealth's shared context rather than the method's
        // arguments, and it is stored in a field, which keeps it referenced for as long as this
        // object is.
        rewardVideoLoader = new RewardVideoLoader(MagicWealth.getContext(), adSlot, adEventListener);
        rewardVideoLoader.loadAd();
    }

    /**
     * 将SDK名称转换为ADN名称
     * @param sdkName SDK名称（如KS, CSJ, HW等）
     * @return ADN名称
     */
    private String convertSdkNameToAdnName(String sdkName) {
        // Null and empty both fall back to the default name. Known codes map to a display name and
        // any other code is returned unchanged: "KS" maps to its name, while "XYZ" comes back as
        // "XYZ".
        if (TextUtils.isEmpty(sdkName)) {
            return "美数";
        }
        
        switch (sdkName) {
            case "MS": return "美数";
            case "KS": return "快手";
            case "CSJ": return "穿山甲";
            case "GDT": return "广点通";
            case "BAIDU": return "百度";
            case "HW": return "华为";
            case "JD": return "京东";
            default: return sdkName;
        }
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * loadRewardAd hands it to the loader.
     */
    RewardAdEventListener adEventListener = new RewardAdEventListener() {
        @Override
        public void onVideoCached(RewardVideoAd ad) {
            // 激励视频缓存成功
            Log.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());

        }

        @Override
        public void onAdReady(RewardVideoAd ad) {
            // 激励视频缓存成功
            LogUtil.e(TAG, "onAdReady: ad=" + ad);
            // The load is marked before the ad data is read, so a failure while reading that data
            // still leaves the load recorded.
            log.markAdLoad();
            // 获取广告信息
            try {
                // Each value is written to the log only when it is non-empty, so an empty field
                // from the SDK never overwrites a value already set, such as the slot id given to
                // the constructor.
                if (ad != null && ad.getData() != null) {
                    // 设置eCPM
                    String ecpm = ad.getData().getEcpm();
                    if (!TextUtils.isEmpty(ecpm)) {
                        log.setEcpm(ecpm);
                    }
                    
                    // 设置ADN名称
                    String sdkName = ad.getData().getSdkName();
                    if (!TextUtils.isEmpty(sdkName)) {
                        String adnName = convertSdkNameToAdnName(sdkName);
                        log.setAdnName(adnName);
                    }
                    
                    // 设置请求tid
                    String reqId = ad.getData().getReqId();
                    if (!TextUtils.isEmpty(reqId)) {
                        log.setRequestId(reqId);
                    }
                    
                    // 设置pid
                    String pid = ad.getData().getPid();
                    if (!TextUtils.isEmpty(pid)) {
                        log.setAdSlotId(pid);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "获取广告信息失败: " + e.getMessage());
            }
            // 展示广告
            ad.showAd(MagicWealth.getActivity());
            // Interaction and media listeners are attached right after showAd on the same ad, and
            // every close, skip or video-error event they report ends in pluginCallback.
            ad.setInteractionListener(new InteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtil.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
                    log.markAdClick();
                }

                @Override
                public void onAdExposure() {
                    //广告曝光
                    LogUtil.e(TAG, "ecpm=" + ad.getData().getEcpm());
                    LogUtil.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
                    log.markAdShow();
                    
                    // 在onAdExposure回调中也尝试设置广告信息
                    try {
                        // Exposure re-reads the eCPM, network name and pid so the log holds the
                        // values current at exposure; the request id is read only in onAdReady.
                        if (ad != null && ad.getData() != null) {
                            String ecpm = ad.getData().getEcpm();
                            if (!TextUtils.isEmpty(ecpm)) {
                                log.setEcpm(ecpm);
                            }
                            
                            String sdkName = ad.getData().getSdkName();
                            if (!TextUtils.isEmpty(sdkName)) {
                                // 映射SDK名为ADN名称
                                String adnName = convertSdkNameToAdnName(sdkName);
                                log.setAdnName(adnName);
                            }
                            
                            String pid = ad.getData().getPid();
                            if (!TextUtils.isEmpty(pid)) {
                                log.setAdSlotId(pid);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "获取展示时广告信息失败: " + e.getMessage());
                    }
                }

                @Override
                public void onAdClosed() {
                    // 激励视频关闭
                    LogUtil.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
                    log.markAdClose();
                    // Closing resolves the saved call with the log as it stands, which by then
                    // includes any reward, completion or click marked before the close.
                    pluginCallback();
                }
            });
            ad.setMediaListener(new RewardAdMediaListener() {
                @Override
                public void onVideoStart() {
                    //视频开始播放
                    Log.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
                }

                @Override
                public void onVideoPause() {
                    //视频暂停
                    Log.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
                }

                @Override
                public void onVideoResume() {
                    //视频恢复播放
                    Log.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
                }

                @Override
                public void onVideoCompleted() {
                    //视频播放完成
                    Log.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
                    log.markVideoComplete();
                }

                @Override
                public void onVideoError() {
                    //视频错误
                    Log.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
                    log.markError("视频播放错误");
                    ToastUtil.showError(MagicWealth.getContext(), "视频播放错误");
                    // A playback error is recorded, shown as a toast and then handled like a
                    // close, so the caller still receives the log.
                    pluginCallback();
                }

                @Override
                public void onSkippedVideo() {
                    //用户点击跳过视频
                    Log.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
                    log.markAdSkipped();
                    pluginCallback();
                }
            });
        }

        @Override
        public void onReward(Map<String, Object> map) {
            //回调用户 可进行奖励
            Log.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
            // pluginCallback runs here and again on close, each time serialising the log as it
            // stands at that moment.
            log.markRewardArrived();
            pluginCallback();
        }

        @Override
        public void onAdError(AdErrorInfo errorInfo) {
            // 激励广告加载失败
            Log.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
            // With error info, the code and message are logged, and the toast shows the message,
            // or a text ending in the code when the message is null; for example, code 5004 with a
            // null message gives a toast ending in 5004.
            if (errorInfo != null) {
                // 记录错误码和错误信息
                int errorCode = errorInfo.getCode();
                String errorMsg = errorInfo.getMessage();
                log.setErrorCode(errorCode);
                String errorMessage = "广告错误: code=" + errorCode + ", msg=" + (errorMsg != null ? errorMsg : "未知错误");
                log.markError(errorMessage);
                
                // 显示错误提示
                Log.e(TAG, errorMessage);
                
                // 将错误信息传递给Toast显示
                String toastMsg = errorMsg != null ? errorMsg : "广告加载失败，错误码: " + errorCode;
                ToastUtil.showError(MagicWealth.getContext(), toastMsg);
            } else {
                log.markError("广告错误: 未知错误");
                ToastUtil.showError(MagicWealth.getContext(), "广告加载失败");
            }
            
            pluginCallback();
        }
    };

    /**
     * Finds the call saved on the bridge under MagicWealth's callback id and resolves it with the
     * Gson JSON of the log. If the bridge, the id or the saved call is missing, nothing is sent,
     * and any exception is printed rather than thrown back into the SDK callback.
     */
    private void pluginCallback(){
        try {

            Bridge bridge = MagicWealth.getBridge();
            String id = MagicWealth.getCallbackId();
            if (bridge != null && id != null) {
                PluginCall call = bridge.getSavedCall(id);
                if (call != null) {
                    call.resolve(new JSObject(new Gson().toJson(log)));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
