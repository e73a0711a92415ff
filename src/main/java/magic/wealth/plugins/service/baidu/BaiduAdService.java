/*
 * Starts the Baidu mobile ads SDK for the app. It reads the Baidu app id through MagicWealth,
 * falling back to a fixed default. It then builds a BDAdConfig with the app name, dialog type and
 * animation style 0, debug off, an empty WeChat app id and a listener that only logs the outcome.
 * Finally it runs init() and turns on the SDK's device-id, location and storage permission flags.
 */
package magic.wealth.plugins.service.baidu;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

import magic.wealth.plugins.MagicWealth;

public class BaiduAdService {

    /**
     * 初始化广告服务
     */
    public static void initAdService(Context context) {
        // Only delegates, so both entry points do the same work.
        initAdServiceFromSharedPreferences(context);
    }

    /**
     * 从SharedPreferences获取广告平台AppId并初始化广告服务
     * @param context 上下文对象
     */
    public static void initAdServiceFromSharedPreferences(Context context) {
        // 从SharedPreferences自动获取百度平台的AppId
        String adPlatformAppId = MagicWealth.getAdPlatformAppId(context, "baidu", "YOUR_BAIDU_APP_ID");

        // 创建基本配置构建器
        BDAdConfig.Builder configBuilder = new BDAdConfig.Builder().setAppName(MagicWealth.getAppName()).setAppsid(adPlatformAppId) // 设置应用ID
                .setDialogParams(new BDDialogParams.Builder().setDlDialogType(0) // 设置对话框类型
                        .setDlDialogAnimStyle(0) // 设置动画样式
                        .build()).setDebug(false).setWXAppid("").setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    // Both callbacks only write a log line at error level under the same tag; no
                    // field or flag records whether initialization succeeded.
                    @Override
                    public void success() {
                        Log.e("MobadsApplication", "SDK初始化成功");
                    }

                    @Override
                    public void fail() {
                        Log.e("MobadsApplication", "SDK初始化失败");
                    }
                });

        // 构建配置并初始化
        BDAdConfig config = configBuilder.build(context);
        config.init();

        // 设置权限
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        // These flags are set after init() has been called, in the order device id, location,
        // storage.
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
    }
}
