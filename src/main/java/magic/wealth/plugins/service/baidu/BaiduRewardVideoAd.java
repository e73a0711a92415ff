/*
 * Loads and plays a Baidu rewarded video for one ad slot and reports its lifecycle to a saved
 * Capacitor plugin call. The constructor resets the retry count, stores context, user info and
 * slot id in static fields, creates an AdLifecycleLog and starts a load. From then on the inner
 * listener drives the flow: a load records the ECPM and reports a client bid, a finished download
 * shows the video, and reward, close and failure callbacks resolve the call with the log turned
 * into JSON by Gson. The static fields are shared by every instance, so a later constructor call
 * changes the context, user and slot that earlier instances use for retries.
 */
package magic.wealth.plugins.service.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;

import magic.wealth.plugins.MagicWealth;
import magic.wealth.plugins.entity.AdLifecycleLog;
import magic.wealth.plugins.service.baidu.adSettings.AdSettingHelper;
import magic.wealth.plugins.utils.ToastUtil;

import org.json.JSONObject;

public class BaiduRewardVideoAd {

    /**
     * Being an inner class, it reads the outer instance's current mRewardVideoAd and log, so every
     * callback updates the log of the instance that started the load.
     */
    class CustomRewardListener implements RewardVideoAd.RewardVideoAdListener {

        @Override
        public void onVideoDownloadSuccess() {
            Log.i(TAG, "onVideoDownloadSuccess,isReady=" + mRewardVideoAd.isReady());
            
            // 在视频下载成功时获取ECPM价格
            try {
                // ECPM is read again at download, load, show and close; an empty value keeps the
                // earlier one, and any exception is only logged, so a pricing error never stops
                // the callback.
                String ecpmLevel = mRewardVideoAd.getECPMLevel();
                if (!TextUtils.isEmpty(ecpmLevel)) {
                    log.setEcpm(ecpmLevel);
                }
            } catch (Exception e) {
                Log.e(TAG, "获取ECPM失败: " + e.getMessage());
            }
            
            // Plays as soon as the video is cached; showLoadedVideo returns without showing if
            // isReady() reports false.
            showLoadedVideo();
        }

        @Override
        public void onVideoDownloadFailed() {
            Log.i(TAG, "onVideoDownloadFailed");

            // A download failure marks the log and shows a toast, but it neither retries nor
            // resolves the plugin call.
            log.markError("视频缓存失败");
            ToastUtil.showError(m_Context, "视频缓存失败");
        }

        @Override
        public void playCompletion() {
            Log.i(TAG, "playCompletion");
            log.markVideoComplete();
        }

        @Override
        public void onRewardVerify(boolean rewardVerify) {
            Log.i(TAG, "onRewardVerify: " + rewardVerify);
            // Only a verified reward is recorded and resolves the plugin call with the log;
            // onAdClose resolves it again with the later state.
            if (rewardVerify) {
                log.markRewardArrived();
                pluginCallback();
            }
        }

        @Override
        public void onAdSkip(float playScale) {
            Log.i(TAG, "onSkip: " + playScale);
            log.markAdSkipped();
        }

        @Override
        public void onAdLoaded() {
            Log.i(TAG, "onAdLoaded");
            log.markAdLoad();
            
            // 在广告加载成功时获取ECPM价格
            try {
                String ecpmLevel = mRewardVideoAd.getECPMLevel();
                if (!TextUtils.isEmpty(ecpmLevel)) {
                    log.setEcpm(ecpmLevel);
                }
            } catch (Exception e) {
                Log.e(TAG, "获取ECPM失败: " + e.getMessage());
            }
            
            // The bid is reported as soon as the ad loads, before the video is cached or shown.
            clientBidding();
        }

        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow");
            
            // 在广告展示时获取价格和广告信息
            try {
                String ecpmLevel = mRewardVideoAd.getECPMLevel();
                if (!TextUtils.isEmpty(ecpmLevel)) {
                    log.setEcpm(ecpmLevel);
                }
                
                // 设置广告平台信息
                log.setAdnName("百度");
                // m_adPlaceId is static, so this is the slot passed to the most recent constructor
                // call.
                log.setAdSlotId(m_adPlaceId);
                
            } catch (Exception e) {
                Log.e(TAG, "获取广告信息失败: " + e.getMessage());
            }
            
            log.markAdShow();
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
            log.markAdClick();
        }

        @Override
        public void onAdClose(float playScale) {
            try {
                String ecpmLevel = mRewardVideoAd.getECPMLevel();
                if (!TextUtils.isEmpty(ecpmLevel)) {
                    log.setEcpm(ecpmLevel);
                }
            } catch (Exception e) {
                Log.e(TAG, "获取ECPM失败: " + e.getMessage());
            }
            Log.i(TAG, "onAdClose" + playScale);
            log.markAdClose();
            // Resolves after markAdClose, so the returned log includes the close and any reward
            // marked earlier.
            pluginCallback();
        }

        @Override
        public void onAdFailed(String errorMessage) {
            Log.i(TAG, "onAdFailed" + errorMessage);

            String errorMsg = "广告加载失败: " + (errorMessage != null ? errorMessage : "未知错误");
            log.markError(errorMsg);
            ToastUtil.showError(m_Context, errorMsg);
            // Bidding is also reported on failure; with no ECPM available it is sent as a loss at
            // "200".
            clientBidding();
            // The count is compared before it is incremented, so reloads happen at counts 0 to 4:
            // at most 5 retries per constructor call, each 2 seconds later on the main looper
            // without blocking the thread that delivered this callback.
            if (m_retryLoadTimes++ < 5) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadNextVideo(m_Context), 2000);
            }
            // Resolves on every failure, including ones followed by a scheduled retry, so the call
            // can be resolved several times.
            pluginCallback();
        }
    }

    /**
     * Replaced on every loadNextVideo, so a retry drops the previous ad object and its listener.
     */
    public RewardVideoAd mRewardVideoAd;
    public static final String TAG = "RewardVideoActivity";
    private static final String AD_PLACE_ID = "YOUR_AD_PLACE_ID";
    /**
     * Static, so it is shared across instances and reset to 0 by each constructor call.
     */
    private static int m_retryLoadTimes = 0;
    private static Context m_Context;
    private static JSONObject m_userInfo;
    private static String m_adPlaceId;
    private AdLifecycleLog log;
    
    public BaiduRewardVideoAd(JSONObject userInfo,
                              Context context,
                              String adPlaceId) {
        m_retryLoadTimes = 0;
        m_Context = context;
        m_userInfo = userInfo;
        m_adPlaceId = adPlaceId;
        
        // 初始化广告生命周期日志
        log = new AdLifecycleLog(adPlaceId, "百度", "激励视频");
        
        loadNextVideo(m_Context);
    }

    private void loadNextVideo(Context context) {
        // Each load makes a new ad object and a new listener; results come back only through that
        // listener.
        mRewardVideoAd = new RewardVideoAd(context, m_adPlaceId, new CustomRewardListener());
        String userId = "";
        try {
            // A missing or unreadable "id", or a null m_userInfo, leaves userId as the empty
            // string because the exception is ignored.
            userId = m_userInfo.getString("id");
        } catch (Exception e) {
        }
        mRewardVideoAd.setUserId(userId);
        // The log's uuid is sent as extra info and stays the same for every retry.
        mRewardVideoAd.setExtraInfo(log.getUuid());
        //设置竞价广告底价
        mRewardVideoAd.setBidFloor(100);
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        mRewardVideoAd.setRequestParameters(requestParameters);
        mRewardVideoAd.load();
    }

    private void showLoadedVideo() {
        if (!mRewardVideoAd.isReady()) {
            // 如果广告没准备好
            return;
        }
        // Falls back to false when the "reward_show_dialog" setting is absent.
        boolean showDialog = AdSettingHelper.getInstance(m_Context).getBooleanFromSetting("reward_show_dialog", false);
        mRewardVideoAd.setShowDialogOnSkip(showDialog);
        mRewardVideoAd.show();
    }

    /**
     * 客户端广告竞价
     **/
    private void clientBidding() {
        // Called from onAdLoaded and onAdFailed, so it reads the ECPM of the most recently created
        // ad object.
        String ecpmLevel = mRewardVideoAd.getECPMLevel();
        Log.e(TAG, "ecpm=" + ecpmLevel);
        boolean isSucc = true;
        Integer tags = 1;

        // An empty ECPM becomes "200" and counts as a loss. Otherwise only values above 200 win:
        // "350" wins, while "200" or "150" loses. parseInt throws NumberFormatException on a
        // non-numeric value, and nothing here catches it.
        if (TextUtils.isEmpty(ecpmLevel)) {
            ecpmLevel = "200";
            isSucc = false;
        } else if (Integer.parseInt(ecpmLevel) <= 200) {
            isSucc = false;
        }


        if (isSucc) {
            LinkedHashMap<String, Object> moreInfo = new LinkedHashMap<>();
            moreInfo.put("ecpm", ecpmLevel);
            moreInfo.put("adn", tags);
            moreInfo.put("ad_t", 3);
            moreInfo.put("ad_n", "广告主名称");
            moreInfo.put("ad_time", System.currentTimeMillis() / 1000);
            moreInfo.put("bid_t", tags);
            moreInfo.put("ad_ti", "title");
            BiddingListener mBiddingListener = new BiddingListener() {
                @Override
                public void onBiddingResult(boolean win, String msg, HashMap<String, Object> ext) {
                    Log.i(TAG, "onBiddingResult-win: " + win + " msg信息：" + msg);
                }
            };
            // The win report carries ecpm, adn, ad_t, ad_n, ad_time in seconds, bid_t and ad_ti;
            // the SDK's answer is only logged.
            mRewardVideoAd.biddingSuccess(moreInfo, mBiddingListener);
        } else {
            LinkedHashMap<String, Object> moreInfo = new LinkedHashMap<>();
            moreInfo.put("ecpm", ecpmLevel);
            moreInfo.put("adn", tags);
            moreInfo.put("ad_t", 3);
            moreInfo.put("ad_n", "广告主名称");
            moreInfo.put("ad_time", System.currentTimeMillis() / 1000);
            moreInfo.put("bid_t", 3);
            moreInfo.put("reason", 203);
            moreInfo.put("is_s", tags);
            moreInfo.put("is_c", 0);
            moreInfo.put("ad_ti", "title");
            BiddingListener mBiddingListener = new BiddingListener() {
                @Override
                public void onBiddingResult(boolean win, String msg, HashMap<String, Object> ext) {
                    Log.i(TAG, "onBiddingResult-loss: " + win + " msg信息：" + msg);
                }
            };
            // The loss report adds reason, is_s and is_c and uses a different bid_t; the SDK's
            // answer is again only logged.
            mRewardVideoAd.biddingFail(moreInfo, mBiddingListener);
        }
        
        // 记录竞价使用的ECPM价格
        if (log != null && !TextUtils.isEmpty(ecpmLevel)) {
            // On an empty ECPM the value logged here is the substituted "200".
            log.setEcpm(ecpmLevel);
        }
    }

    /**
     * 向插件调用返回广告生命周期日志
     */
    private void pluginCallback() {
        try {
            // 获取桥接器实例
            Bridge bridge = MagicWealth.getBridge();
            String callbackId = MagicWealth.getCallbackId();
            // If the bridge, the callback id or the saved call is missing, nothing is resolved and
            // no error is raised.
            if (bridge != null && callbackId != null) {
                PluginCall call = bridge.getSavedCall(callbackId);
                if (call != null) {
                    // 将对象转换为JSObject格式
                    String logJson = new Gson().toJson(log);
                    JSObject logObject = new JSObject(logJson);
                    call.resolve(logObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
