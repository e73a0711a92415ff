/*
 * Keeps a running record of one ad's lifecycle and sends it at each step. A constructor fills the
 * identifying fields and sends a first report. Each mark method then stamps one event field with
 * the local time and sends the whole object again through HttpUtil.reportAdLog, so later reports
 * carry every time set so far. Setters change fields without sending, so their values go out only
 * with the next mark call. All time strings come from one formatter held by each instance.
 */
package magic.wealth.plugins.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import magic.wealth.plugins.MagicWealth;
import magic.wealth.plugins.utils.HttpUtil;

public class AdLifecycleLog implements Serializable {

    /**
     * The pattern gives 19-character local-time strings with no zone: a four-digit year, then two
     * digits each for month, day, hour, minute and second. Being transient, it is left out of Java
     * serialization while the other fields are written. SimpleDateFormat keeps mutable state, so
     * one log should not be marked from several threads at once.
     */
    private final transient SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Event times stay null until their mark method or setter runs, so a report sent earlier
     * carries null for each event not yet stamped.
     */
    private String adLoadTime;
    private String adShowTime;
    private String adClickTime;
    private String adCloseTime;
    private String adErrorTime;
    private String videoCompleteTime; // 视频广告
    private String rewardArrivedTime; // 视频激励广告

    private String adnName; // adn名称
    private String transId; // 交易id:唯一标识一次交易的id
    private String requestId; // 请求id:唯一标识一次广告请求的id
    private Integer reason; // 数据来源:竞价失败,品牌广告,SDK缓存.
    private String rewardExtraKeyRewardName; // 激励视频广告扩展字段奖励
    private String ecpm; // 当前广告的价格
    private String bestEcpm; // 当前广告填充成功后最大的ECPM单价-分
    private Integer errorCode; // 错误码
    private String adErrorMessage; // 错误码详细描述
    private Boolean isGroMoreServerSideVerify; // 是否是服务端验证
    private String rewardExtraKeyRewardAmount; // 激励视频广告扩展字段奖励金额
    private String adSkipTime; // 广告跳过的时间
    private String splashSkipTime; // 开屏广告用户跳过时回调：比如中途关闭开屏广告跳转到下一个页面时
    private String splashCountDownOverTime; // 开屏广告倒计时结束时回调
    private String splashJumpClickTime; // 开屏广告跳转详情时回调


    private String userId;
    private String adCodeId;
    private String adSlotId; // 唯一标识这个广告配置位置的id
    private String adPlatform;
    private String adType;
    private String sign;
    /**
     * Holds epoch milliseconds; only markError fills it among the mark methods, and otherwise it
     * stays null unless setTimestamp is called.
     */
    private Long timestamp;
    /**
     * Field initializers run before any constructor body, so uuid and androidId are already set
     * when the constructor sends its first report. The uuid is random per instance and stays the
     * same across all reports from this object unless setUuid replaces it.
     */
    private String uuid = UUID.randomUUID().toString();
    public String androidId = MagicWealth.getAndroidId();
    private String packageName;

    /**
     * Takes the user id from MagicWealth; the four-argument constructor lets the caller supply it
     * instead.
     */
    public AdLifecycleLog(String adCodeId, String adPlatform, String adType) {
        this.userId = MagicWealth.getUserId();
        this.adCodeId = adCodeId;
        this.adPlatform = adPlatform;
        this.adType = adType;
        // A failure to read the package name is swallowed, so construction and the first report
        // still go ahead with packageName null.
        try {
                this.packageName = MagicWealth.getPackageName();
        } catch (Exception e) {
        }
        // This report goes out before any event time is set, so it holds only the identity fields,
        // uuid and androidId.
        HttpUtil.reportAdLog(this);
    }

    /**
     * Works like the three-argument constructor, except the caller's userId is stored as given,
     * null included.
     */
    public AdLifecycleLog(String userId,String adCodeId, String adPlatform, String adType) {
        this.userId = userId;
        this.adCodeId = adCodeId;
        this.adPlatform = adPlatform;
        this.adType = adType;
        try {
            this.packageName = MagicWealth.getPackageName();
        } catch (Exception e) {
        }
        HttpUtil.reportAdLog(this);
    }


    /**
     * Formats the current wall-clock time on each call, so two marks within the same second get
     * equal strings.
     */
    private String now() {
        return formatter.format(new Date());
    }

    /**
     * Each mark overwrites its own field, so calling one twice keeps only the later time, while
     * both calls still send a report.
     */
    public void markAdLoad() {
        this.adLoadTime = now();
        HttpUtil.reportAdLog(this);
    }

    public void markAdShow() {
        this.adShowTime = now();
        HttpUtil.reportAdLog(this);
    }

    public void markAdClick() {
        this.adClickTime = now();
        HttpUtil.reportAdLog(this);
    }

    public void markAdClose() {
        this.adCloseTime = now();
        HttpUtil.reportAdLog(this);
    }

    /**
     * Also sets the timestamp carried in the report.
     */
    public void markError(String errorMsg) {
        // The timestamp is set before adErrorTime and the message, so the single report sent below
        // carries all three together; no other mark method touches it.
        this.setTimestamp(System.currentTimeMillis());
        this.adErrorTime = now();
        this.adErrorMessage = errorMsg;
        HttpUtil.reportAdLog(this);
    }

    public void markVideoComplete() {
        this.videoCompleteTime = now();
        HttpUtil.reportAdLog(this);
    }

    public void markAdSkipped() {
        this.adSkipTime = now();
        HttpUtil.reportAdLog(this);
    }

    public void markRewardArrived() {
        this.rewardArrivedTime = now();
        HttpUtil.reportAdLog(this);
    }

    public void markSplashSkipped() {
        this.splashSkipTime = now();
        HttpUtil.reportAdLog(this);
    }

    public void markSplashCountDownOver() {
        this.splashCountDownOverTime = now();
        HttpUtil.reportAdLog(this);
    }

    public void markSplashJumpClicked() {
        this.splashJumpClickTime = now();
        HttpUtil.reportAdLog(this);
    }

    // ---- getters & setters ----
    public String getAndroidId() { return androidId;}
    /**
     * These getters and setters only read or write fields and never send a report, so a value such
     * as ecpm or transId reaches the server only if it is set before the next mark call.
     */
    public void setAndroidId(String androidId) { this.androidId = androidId;}

    public String getUuid() { return uuid;}
    public void setUuid(String uuid) { this.uuid = uuid;}

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getAdCodeId() { return adCodeId; }
    public void setAdCodeId(String adCodeId) { this.adCodeId = adCodeId; }

    public String getAdSlotId() { return adSlotId; }
    public void setAdSlotId(String adSlotId) { this.adSlotId = adSlotId; }

    public String getAdPlatform() { return adPlatform; }
    public void setAdPlatform(String adPlatform) { this.adPlatform = adPlatform; }

    public String getAdType() { return adType; }
    public void setAdType(String adType) { this.adType = adType; }

    public String getAdLoadTime() { return adLoadTime; }
    public void setAdLoadTime(String adLoadTime) { this.adLoadTime = adLoadTime; }

    public String getAdShowTime() { return adShowTime; }
    public void setAdShowTime(String adShowTime) { this.adShowTime = adShowTime; }

    public String getAdClickTime() { return adClickTime; }
    public void setAdClickTime(String adClickTime) { this.adClickTime = adClickTime; }

    public String getAdCloseTime() { return adCloseTime; }
    public void setAdCloseTime(String adCloseTime) { this.adCloseTime = adCloseTime; }

    public String getAdErrorTime() { return adErrorTime; }
    public void setAdErrorTime(String adErrorTime) { this.adErrorTime = adErrorTime; }

    public String getAdErrorMessage() { return adErrorMessage; }
    public void setAdErrorMessage(String adErrorMessage) { this.adErrorMessage = adErrorMessage; }


    public String getVideoCompleteTime() { return videoCompleteTime; }
    public void setVideoCompleteTime(String videoCompleteTime) { this.videoCompleteTime = videoCompleteTime; }

    public String getRewardArrivedTime() { return rewardArrivedTime; }
    public void setRewardArrivedTime(String rewardArrivedTime) { this.rewardArrivedTime = rewardArrivedTime; }

    public String getAdSkipTime() { return adSkipTime; }
    public void setAdSkipTime(String adSkipTime) { this.adSkipTime = adSkipTime; }

    public String getSplashSkipTime() { return splashSkipTime; }
    public void setSplashSkipTime(String splashSkipTime) { this.splashSkipTime = splashSkipTime; }

    public String getSplashCountDownOverTime() { return splashCountDownOverTime; }
    public void setSplashCountDownOverTime(String splashCountDownOverTime) { this.splashCountDownOverTime = splashCountDownOverTime; }

    public String getSplashJumpClickTime() { return splashJumpClickTime; }
    public void setSplashJumpClickTime(String splashJumpClickTime) { this.splashJumpClickTime = splashJumpClickTime; }

    public String getAdnName() { return adnName; }
    public void setAdnName(String adnName) { this.adnName = adnName; }

    public String getTransId() { return transId; }
    public void setTransId(String transId) { this.transId = transId; }

    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }

    public Integer getReason() { return reason; }
    public void setReason(Integer reason) { this.reason = reason; }

    public String getRewardExtraKeyRewardName() { return rewardExtraKeyRewardName; }
    public void setRewardExtraKeyRewardName(String rewardExtraKeyRewardName) { this.rewardExtraKeyRewardName = rewardExtraKeyRewardName; }

    public String getEcpm() { return ecpm; }
    public void setEcpm(String ecpm) { this.ecpm = ecpm; }

    public String getBestEcpm() { return bestEcpm; }
    public void setBestEcpm(String bestEcpm) { this.bestEcpm = bestEcpm; }

    public Integer getErrorCode() { return errorCode; }
    public void setErrorCode(Integer errorCode) { this.errorCode = errorCode; }

    /**
     * The Boolean stays null when never set, so unboxing the result into a boolean would throw
     * NullPointerException.
     */
    public Boolean getGroMoreServerSideVerify() { return isGroMoreServerSideVerify; }
    public void setGroMoreServerSideVerify(Boolean groMoreServerSideVerify) { this.isGroMoreServerSideVerify = groMoreServerSideVerify; }

    public String getRewardExtraKeyRewardAmount() { return rewardExtraKeyRewardAmount; }
    public void setRewardExtraKeyRewardAmount(String rewardExtraKeyRewardAmount) { this.rewardExtraKeyRewardAmount = rewardExtraKeyRewardAmount; }

    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }

    public Long getTimestamp() { return timestamp; }
    public void setTimestamp(Long timestamp) { this.timestamp = timestamp; }

    /**
     * Returns this instance's own formatter, not a copy, so changes made to it through this getter
     * alter every later time string from now().
     */
    public SimpleDateFormat getFormatter() { return formatter; }

    public String getPackageName() {
        return packageName;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
