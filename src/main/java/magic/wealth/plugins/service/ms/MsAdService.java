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
     * Initialises the SDK with the app id that MagicWealth returns for the key "ms". The parameter
     * shadows the static mContext field, so that field is never set here.
     */
    public static void initAdSdk(Context mContext) {

        String appId = MagicWealth.getAdPlatformAppId(mContext, "ms", "YOUR_MS_APP_ID");
        AdSdk.init(mContext, new MSAdConfig.Builder()
                .appId(appId)
                .enableDebug(true)
                .build());
    }
}
