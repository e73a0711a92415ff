package magic.wealth.plugins.service.ms;

import android.content.Context;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;

import magic.wealth.plugins.MagicWealth;

import org.json.JSONObject;

/**
 * 美数广告服务类，初始化美数平台广告
 */
public class MsAdService {

    private static Context mContext;
    private static JSONObject m_userInfo;

    public static void initAdService(Context context) {
        initAdSdk(context);
    }

    /**
     * Initialises the SDK with the app id that MagicWealth returns for the key "ms". The static
     * mContext field is not set here.
     */
    public static void initAdSdk(Context context) {

        String appId = MagicWealth.getAdPlatformAppId(context, "ms", "YOUR_MS_APP_ID");
        AdSdk.init(context, new MSAdConfig.Builder()
                .appId(appId)
                .enableDebug(true)
                .build());
    }
}
