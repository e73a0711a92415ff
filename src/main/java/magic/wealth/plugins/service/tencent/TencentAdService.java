/*
 * Starts the GDT ad SDK with the app id that MagicWealth returns for the key "tencent" and reports
 * the start result through an optional callback. initAdService goes straight to
 * initAdServiceFromSharedPreferences, and each entry point stores the context in a static field;
 * initAdServiceWithUserInfo only stores it and starts nothing.
 */
package magic.wealth.plugins.service.tencent;

import android.content.Context;
import android.util.Log;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;

import magic.wealth.plugins.MagicWealth;

import org.json.JSONObject;

/**
 * 腾讯平台：启动时初始化腾讯优量汇广告服务
 */
public class TencentAdService {

    /**
     * Shared by every entry point, so the last context passed in replaces any earlier one.
     */
    private static Context mContext;
    private static JSONObject m_userInfo;

    /**
     * 保存Context，不进行初始化
     * @param context
     * @param userInfo 用户信息（未使用）
     */
    public static void initAdServiceWithUserInfo(Context context, JSONObject userInfo) {
        mContext = context;
    }

    /**
     * 初始化腾讯优量汇广告服务
     * @param context
     */
    public static void initAdService(Context context, TencentAdServiceCallback callback) {
        mContext = context;
        initAdServiceFromSharedPreferences(context, callback);
    }

    /**
     * 初始化：从preference中读取配置
     * @param context
     */
    public static void initAdServiceFromSharedPreferences(Context context, TencentAdServiceCallback callback) {
        String appId = MagicWealth.getAdPlatformAppId(context, "tencent", "YOUR_TENCENT_APP_ID");

        mContext = context;
        // Multi-process mode is switched off before any init call, and start runs only after both
        // init calls have been given the app id.
        MultiProcessFlag.setMultiProcess(false);
        GDTAdSdk.init(context, appId);
        GDTAdSdk.initWithoutStart(context, appId);
        // Start reports back asynchronously; a null callback is allowed, and the result is then
        // only logged.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                Log.e("gdt onStartSuccess:", "Success");
                // 广告SDK服务初始化成功，可以进行广告相关调用
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onStartFailed(Exception e) {
                Log.e("gdt onStartFailed:", e.toString());
                // 广告SDK服务初始化失败
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * onSuccess is invoked by initAdServiceFromSharedPreferences once the SDK has started, onError
     * when it fails to start.
     */
    public interface TencentAdServiceCallback {
        void onSuccess();

        void onError();
    }
}
