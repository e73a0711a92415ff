/*
 * Initialises the mediation ad SDK and, after a successful start, preloads a splash ad on every
 * launch except the first. initADService keeps the context in a static field that the start
 * callback reads later. The call order is init, then start. buildConfig reads the app id and app
 * name from MagicWealth and turns on mediation and multi-process support. It also attaches a
 * custom controller that answers yes to every device-data query and leaves personalised and
 * programmatic ads on. The first-launch flag is stored in the "app_launch" preferences under
 * "first".
 */
package magic.wealth.plugins.service.csj;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import magic.wealth.plugins.MagicWealth;
import magic.wealth.plugins.service.csj.splash.MediationSplash;

public class CsjAdService {
    /**
     * Static so the anonymous start callback can reach it. Each initADService call overwrites it,
     * so the last context passed is the one used.
     */
    private static Context mContext;

    public void initADService(Context context){
        mContext = context;
        // 穿山甲、广点通Gromore、Gromore初始化
        initMediationAdSdk(context);

    }

    private void initMediationAdSdk(Context context) {
        //config中传入从穿山甲平台申请的appid
        TTAdSdk.init(context, buildConfig(context));
        //sdk初始化完成后，调用start方法启动sdk，在此期间接口请求失败，会通过callback回调回去
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.e("initMediationAdSdk", "初始化成功");
                // 首次启动不预加载，之后每次启动预加载开屏广告
                SharedPreferences sp = mContext.getSharedPreferences("app_launch", Context.MODE_PRIVATE);
                // A missing key reads as true. So launch 1 only writes first=false and skips
                // preloading, and launch 2 and every later one call preloadSplashAd.
                if (sp.getBoolean("first", true)) {
                    sp.edit().putBoolean("first", false).apply();
                } else {
                    new MediationSplash().preloadSplashAd(mContext);
                }
            }

            @Override
            public void fail(int code, String msg) {
                Log.e("initMediationAdSdk", "初始化失败");
            }
        });
    }

    private TTAdConfig buildConfig(Context context) {
        String appId = MagicWealth.getAdPlatformAppId(context, "csj","YOUR_CSJ_APP_ID");
        String title = MagicWealth.getAppName();
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(title)
                .useMediation(true)  //开启Gromore聚合
                .debug(false)
                .themeStatus(0)
                .supportMultiProcess(true) // 是否支持多进程，true支持
                .customController(getTTCustomController())
                .build();
    }

    private  TTCustomController getTTCustomController() {
        // Each permission query returns true, so the SDK may read Wi-Fi state, external storage,
        // Android id, location and phone state.
        return new TTCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                //控制是否使用WifiState
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                //控制是否使用用户WRITE_EXTERNAL_STORAGE
                return true;
            }

            @Override
            public boolean isCanUseAndroidId() {
                //控制是否允许读Android_id
                return true;
            }

            @Override
            public boolean isCanUseLocation() {
                //控制是否允许读位置信息
                return true;
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                // Personalised ads are not limited and programmatic recommendation is allowed.
                return new MediationPrivacyConfig() {

                    @Override
                    public boolean isLimitPersonalAds() {
                        // 不限制个性化广告
                        return false;
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        // 允许程序化广告推荐
                        return true;
                    }
                };
            }

            @Override
            public boolean isCanUsePhoneState() {
                //控制是否使用PhoneState
                return true;
            }
        };

    }

}
