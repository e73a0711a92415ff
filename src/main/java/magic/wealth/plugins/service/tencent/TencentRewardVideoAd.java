/*
 * Loads one reward video through the GDT SDK, implements the SDK's listener itself and shows the
 * ad as soon as it has loaded. loadAd creates a fresh AdLifecycleLog, builds or reuses the
 * RewardVideoAD and starts the load. The listener callbacks then mark load, show, click, video
 * completion, reward, close and error on that log. Reward, close and error call pluginCallback,
 * which resolves the Capacitor call saved under MagicWealth's callback id with the log as JSON.
 */
package magic.wealth.plugins.service.tencent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.gson.Gson;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import magic.wealth.plugins.MagicWealth;
import magic.wealth.plugins.entity.AdLifecycleLog;
import magic.wealth.plugins.utils.ToastUtil;

import org.json.JSONObject;

public class TencentRewardVideoAd implements RewardVideoADListener {
    private static final String TAG = "TencentRewardVideoAd";
    /**
     * These fields are static, so the user info and slot id are shared by every instance and the
     * last loadAd call sets them; getRewardVideoAD reads the slot id from here.
     */
    private static JSONObject m_userInfo;
    private static String m_adCodeId = null;
    protected boolean mIsLoadAndShow;
    protected String mBackupPosId;
    protected boolean mIsLoadSuccess; // 激励视频广告已经加载成功
    protected String mS2sBiddingToken;
    private RewardVideoAD mRewardVideoAD;
    private AdLifecycleLog log;

    private Context mContext;


    /**
     * Wraps the given text under the key custom_key, together with two fixed entries, as developer
     * extra data for the load request.
     */
    public static LoadAdParams getLoadAdParams(String extra) {
        // 开发者自定义的附加信息
        Map<String, String> map = new HashMap<>();
        map.put("custom_key", extra);
        map.put("thrmei", "aaaa_bbbb_cccc_dddd");
        map.put("staIn", "com.qq.e.demo");
        LoadAdParams loadAdParams = new LoadAdParams();
        loadAdParams.setDevExtra(map);
        return loadAdParams;
    }

    /**
     * The context, user info and slot id are stored first, and the log is created before
     * getRewardVideoAD runs, because that method reads both the slot id and the log's uuid.
     */
    public void loadAd(Context context, JSONObject userInfo, String adCodeId) {
        mContext = context; // 保存Context引用
        m_userInfo = userInfo;
        m_adCodeId = adCodeId;

        // 初始化日志追踪
        log = new AdLifecycleLog(adCodeId, "腾讯优量汇", "激励视频");
        
        // 设置广告位ID
        try {
            log.setAdSlotId(adCodeId);
        } catch (Exception e) {
            Log.e(TAG, "设置广告位ID失败: " + e.getMessage());
        }
        
        mRewardVideoAD = getRewardVideoAD(context);
        // The success flag is cleared before loadAD, so it turns true again only once onADLoad
        // runs for this load.
        mIsLoadSuccess = false;
        mRewardVideoAD.loadAD();
    }

    private RewardVideoAD getRewardVideoAD(Context context) {
        Log.d(TAG, "getRewardVideoAD: BiddingToken " + mS2sBiddingToken);
        // The ad object is built only once per instance, and later loadAd calls reuse it. The slot
        // id, bidding token and verification data in place at first creation therefore stay in
        // effect.
        if (mRewardVideoAD == null) {
            if (!TextUtils.isEmpty(mS2sBiddingToken)) { // S2S 能力
                mRewardVideoAD = new RewardVideoAD(context, m_adCodeId, this, true, mS2sBiddingToken);
            } else {
                mRewardVideoAD = new RewardVideoAD(context, m_adCodeId, this, true);
            }
            mRewardVideoAD.setNegativeFeedbackListener(new NegativeFeedbackListener() {
                @Override
                public void onComplainSuccess() {
                    Log.i(TAG, "onComplainSuccess");
                }
            });
            // The log's uuid goes to server-side verification as custom data, with an empty user
            // id.
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setCustomData(log.getUuid()).setUserId("").build();
            mRewardVideoAD.setServerSideVerificationOptions(options); // 服务端校验
            LoadAdParams loadAdParams = getLoadAdParams("reward_video");
            mRewardVideoAD.setLoadAdParams(loadAdParams);
        }
        return mRewardVideoAD;
    }

    @Override
    public void onADLoad() {
        // onADLoad的时候去获取广告真实的价格
        log.markAdLoad();
        
        // 获取广告信息
        try {
            // 设置eCPM
            int ecpm = mRewardVideoAD.getECPM();
            // Only a positive eCPM is stored, turned into text: 350 becomes "350", while 0 or a
            // negative value leaves the log unchanged.
            if (ecpm > 0) {
                log.setEcpm(String.valueOf(ecpm));
            }
            
            // 获取广告请求tid
            Map<String, Object> extraInfo = mRewardVideoAD.getExtraInfo();
            if (extraInfo != null) {
                // The request id is taken from the extra-info map under request_id and stored only
                // when it prints as non-empty text.
                Object requestId = extraInfo.get("request_id");
                if (requestId != null) {
                    String reqIdStr = requestId.toString();
                    if (!TextUtils.isEmpty(reqIdStr)) {
                        log.setRequestId(reqIdStr);
                    }
                }
            }
            // 设置ADN名称（腾讯优量汇）
            log.setAdnName("腾讯优量汇");
        } catch (Exception e) {
            Log.e(TAG, "获取广告信息失败: " + e.getMessage());
        }
        
        // Reward type 0 also logs the video duration; type 1 logs the same fields without it, and
        // any other type logs nothing.
        if (mRewardVideoAD.getRewardAdType() == 0) {
            Log.d(TAG, "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD.getECPM() +
                    " ,video duration = " + mRewardVideoAD.getVideoDuration() + ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp")
                    + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
        } else if (mRewardVideoAD.getRewardAdType() == 1) {
            Log.d(TAG, "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD.getECPM()
                    + ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp")
                    + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
        }
        reportBiddingResult(mRewardVideoAD);
        mIsLoadSuccess = true; // 广告加载成功
        // The ad is shown directly from the load callback, so loading and showing happen as one
        // step for the caller.
        mRewardVideoAD.showAD();
        mIsLoadAndShow = false;
    }

    @Override
    public void onVideoCached() {
        System.out.println("onVideoCached");
    }

    @Override
    public void onADShow() {
        System.out.println("onADShow");

        log.markAdShow();
        
        // 获取广告信息
        try {
            // 设置eCPM
            int ecpm = mRewardVideoAD.getECPM();
            if (ecpm > 0) {
                log.setEcpm(String.valueOf(ecpm));
            }
 
            // 设置ADN名称（腾讯优量汇）
            log.setAdnName("腾讯优量汇");
            
            // 设置广告位ID
            log.setAdSlotId(m_adCodeId);
        } catch (Exception e) {
            Log.e(TAG, "获取展示时广告信息失败: " + e.getMessage());
        }
    }

    @Override
    public void onADExpose() {
        System.out.println("onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        System.out.println("onReward");

        // The reward resolves the saved call with the log as it stands; onADClose later runs
        // pluginCallback again with the close marked.
        log.markRewardArrived();
        pluginCallback();
    }

    @Override
    public void onADClick() {
        System.out.println("onADClick");

        log.markAdClick();
    }

    @Override
    public void onVideoComplete() {
        System.out.println("onVideoComplete");
        log.markVideoComplete();
    }

    @Override
    public void onADClose() {
        System.out.println("onADClose");

        log.markAdClose();
        pluginCallback();
    }

    @Override
    public void onError(AdError adError) {
        System.out.println("onError");

        // 记录错误码和错误信息
        if (adError != null) {
            int errorCode = adError.getErrorCode();
            String errorMsg = adError.getErrorMsg();
            log.setErrorCode(errorCode);
            String errorMessage = "广告错误: code=" + errorCode + ", msg=" + (errorMsg != null ? errorMsg : "未知错误");
            log.markError(errorMessage);
            
            // 显示错误提示
            Log.e(TAG, errorMessage);
            
            // 将错误信息传递给Toast显示
            String toastMsg = errorMsg != null ? errorMsg : "广告加载失败，错误码: " + errorCode;
            // Toasts are shown only when loadAd has stored a context; either way, the error is
            // logged and the call is resolved.
            if (mContext != null) {
                ToastUtil.showError(mContext, toastMsg);
            }
        } else {
            log.markError("广告错误: 未知错误");
            if (mContext != null) {
                ToastUtil.showError(mContext, "广告加载失败");
            }
        }
        
        pluginCallback();
    }

    /**
     * Looks up the call saved under MagicWealth's callback id and resolves it with the Gson JSON
     * of the log. A missing bridge, id or call sends nothing, and exceptions are printed, not
     * rethrown.
     */
    private void pluginCallback() {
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

    private void reportBiddingResult(RewardVideoAD adInstance) {
    }
}
