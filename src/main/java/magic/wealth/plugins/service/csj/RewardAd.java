/*
 * Loads and shows a rewarded video ad for a given code id and reports its lifecycle back to a
 * saved Capacitor plugin call. The constructor builds an AdLifecycleLog, then starts loading at
 * once. Each later callback marks an event or copies eCPM, channel and reward fields into that
 * log. pluginCallback serialises the log with Gson and resolves the saved call on load error,
 * video error, close, reward arrival and skip. It can therefore run more than once for one ad, for
 * example on reward arrival and again on close. The constructor casts the context to Activity.
 */
package magic.wealth.plugins.service.csj;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.gson.Gson;

import magic.wealth.plugins.MagicWealth;
import magic.wealth.plugins.entity.AdLifecycleLog;
import magic.wealth.plugins.utils.ToastUtil;

import org.json.JSONObject;

public class RewardAd {

    /**
     * Shared by every callback of this instance, and it is the object pluginCallback sends.
     */
    private AdLifecycleLog log;

    public RewardAd(JSONObject userInfo, Context context, String unfinished_tasks_id){
        // 以unfinished_tasks_id为主,代表是那个回调id的信息
        this.log = new AdLifecycleLog(unfinished_tasks_id, "穿山甲-Gromore",unfinished_tasks_id.equals("103515474")?"福利固定任务广告":"分成广告");
        loadRewardAd(userInfo,(Activity) context, unfinished_tasks_id);
    }

    /**
     * If userInfo has no "id", the exception is printed and an empty user id is sent. The extras
     * attach the log's uuid to the request.
     */
    private AdSlot buildRewardAdSlot(JSONObject userInfo, String id){
        String user_id = "";
        try {
            // userInfo is read only here, to put the user id on the request.
            user_id = userInfo.getString("id");
        }catch (Exception e){
            e.printStackTrace();
        }
        return new AdSlot.Builder()
                .setCodeId(id)
                .setOrientation(TTAdConstant.VERTICAL)//期望视频的播放方向：竖屏
                .setMediationAdSlot(new MediationAdSlot.Builder()
                    .setMuted(false)
                    .setBidNotify(true)
                        .setExtraObject("uuid_log", log.getUuid())
                        .setExtraObject("callback", "true")
                    .build())
                .setUserID(user_id)//用户id
                .build();
    }

    private void loadRewardAd(JSONObject userInfo, Activity act, String id){
        //step1:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(act);
        //step2:创建广告请求参数AdSlot
        AdSlot adSlot = buildRewardAdSlot(userInfo, id);
        //step3:调用loadRewardVideoAd()接口请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                //加载广告失败的回调
                Log.e("loadRewardAd", "onError");
                Log.e("loadRewardAd", String.valueOf(code));
                Log.e("loadRewardAd", message);
                log.setErrorCode(code);
                log.markError(message);

                // When message is null, the toast text ends with the numeric code instead.
                String errorMessage = message != null ? message : "广告加载失败，错误码: " + code;
                ToastUtil.showError(act, errorMessage);
                // A load failure still resolves the saved call, so the result carries the recorded
                // error code and message.
                pluginCallback();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Loading only marks the log. Showing waits for the cached overload that carries
                // the ad.
                log.markAdLoad();
                //激励视频广告加载完成的回调
                Log.e("onRewardVideoAdLoad", "onRewardVideoAdLoad");
            }

            @Override
            public void onRewardVideoCached() {
                //视频缓存到本地的回调
                Log.e("onRewardVideoCached", "onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // This is the only place showRewardAd is called.
                showRewardAd(act,ttRewardVideoAd);

            }

        });
    }
    private void showRewardAd(Activity act, TTRewardVideoAd ttRewardVideoAd){
        // With a null activity or ad, no listener is set, nothing is shown and nothing is
        // resolved.
        if (act != null && ttRewardVideoAd != null) {
            //step4:设置广告互动监听回调
            ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    MediationBaseManager mediationManager = ttRewardVideoAd.getMediationManager();
                    if (mediationManager != null) {
                        MediationAdEcpmInfo adEcpmInfo = mediationManager.getShowEcpm();
                        if (adEcpmInfo != null) {
                            // Both the shown eCPM and the best eCPM of the mediation round are
                            // copied. A missing best eCPM is stored as null.
                            MediationAdEcpmInfo bestEcpm = mediationManager.getBestEcpm();
                            String ecpm = adEcpmInfo.getEcpm();
                            String sdkName = adEcpmInfo.getSdkName();
                            String slotId = adEcpmInfo.getSlotId();

                            String bestEcpmValue = bestEcpm != null ? bestEcpm.getEcpm() : null;
                            String requestId = adEcpmInfo.getRequestId();
                            log.setBestEcpm(bestEcpmValue);
                            log.setRequestId(requestId);
                            log.setEcpm(ecpm);
                            log.setAdnName(sdkName);
                            log.setAdSlotId(slotId);
                        }
                    }
                    // markAdShow runs even when there is no mediation manager or show info.
                    log.markAdShow();
                }
                @Override
                public void onAdVideoBarClick() {
                    log.markAdClick();
                    System.out.println("onAdVideoBarClick");
                }

                @Override
                public void onAdClose() {
                    log.markAdClose();
                    System.out.println("onAdClose");
                    // Closing resolves the call with whatever the log holds at that point.
                    pluginCallback();
                }
                @Override
                public void onVideoComplete() {
                    log.markVideoComplete();
                    System.out.println("onVideoComplete");
                }
                @Override
                public void onVideoError() {
                    log.markError("VideoError");
                    System.out.println("onVideoError");
                    ToastUtil.showError(act, "视频播放错误");
                    // A playback error is marked in the log and resolved the same way as a close.
                    pluginCallback();
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    System.out.println("onRewardVerify");
                }
                //激励视频透传参数
                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    // Each extra is copied only when present. reason and errorCode are cast to
                    // Integer and the server-side flag to Boolean, so a value of another type
                    // throws ClassCastException. That exception, or one from a null extraInfo, is
                    // printed and leaves later fields unset, but the reward is still marked and
                    // resolved.
                    try {
                        // 记录渠道信息和基础奖励信息
                        log.setAdnName(extraInfo.get("adnName") != null ? extraInfo.get("adnName").toString() : null);
                        log.setTransId(extraInfo.get("transId") != null ? extraInfo.get("transId").toString() : null);
                        log.setReason(extraInfo.get("reason") != null ? (Integer) extraInfo.get("reason") : null);
                        // Overwrites the eCPM and channel name stored when the ad was shown.
                        log.setEcpm(extraInfo.get("ecpm") != null ? extraInfo.get("ecpm").toString() : null);
                        log.setRewardExtraKeyRewardName(extraInfo.get("reward_extra_key_reward_name") != null ? extraInfo.get("reward_extra_key_reward_name").toString() : null);
                        log.setErrorCode(extraInfo.get("errorCode") != null ? (Integer) extraInfo.get("errorCode") : null);
                        log.setGroMoreServerSideVerify(extraInfo.get("isGroMoreServerSideVerify") != null ? (Boolean) extraInfo.get("isGroMoreServerSideVerify") : null);
                        log.setRewardExtraKeyRewardAmount(extraInfo.get("reward_extra_key_reward_amount") != null ? extraInfo.get("reward_extra_key_reward_amount").toString() : null);
                        log.setAdErrorMessage(extraInfo.get("errorMsg") != null ? extraInfo.get("errorMsg").toString(): null);
                    }catch (Exception e){
                        System.out.println(e.getMessage());
                    }
                    log.markRewardArrived();
                    pluginCallback();
                }
                @Override
                public void onSkippedVideo() {
                    log.markAdSkipped();
                    System.out.println("onSkippedVideo");
                    pluginCallback();
                }
            });
            //step5:在获取到广告后展示
            ttRewardVideoAd.showRewardVideoAd(act);
        }

    }

    /**
     * 统一的插件回调方法，确保在所有结束情况下都能执行
     */
    private void pluginCallback() {
        // Any exception is caught and printed. If the bridge, callback id or saved call is null,
        // nothing is sent.
        try {
            Bridge bridge = MagicWealth.getBridge();
            String callbackId = MagicWealth.getCallbackId();
            if (bridge != null && callbackId != null) {
                PluginCall call = bridge.getSavedCall(callbackId);
                if (call != null) {
                    // Gson turns the log into a JSON string, and JSObject parses it, so the JS
                    // result carries the log's fields.
                    call.resolve(new JSObject(new Gson().toJson(log)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
