/*
 * Keeps process-wide static references to the activity, config, bridge, context and latest
 * callback id. It also stores the tenant id, the user and login JSON, and per-platform ad app ids
 * in private SharedPreferences files. The static getters read those files through the stored
 * context, so they return null or a default until setContext has run. initAdPlatforms starts each
 * enabled ad SDK in its own try block. startAd loads the saved user info as JSON and hands it,
 * with the code id, to the ad type picked by the platform name's prefix. The class has no instance
 * fields, so instances only serve as a way to call the writing methods.
 */
package magic.wealth.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.getcapacitor.Bridge;
import com.getcapacitor.Logger;
import com.getcapacitor.PluginConfig;

import magic.wealth.plugins.service.baidu.BaiduAdService;
import magic.wealth.plugins.service.baidu.BaiduRewardVideoAd;
import magic.wealth.plugins.service.csj.CsjAdService;
import magic.wealth.plugins.service.csj.RewardAd;
import magic.wealth.plugins.service.ks.KsAdService;
import magic.wealth.plugins.service.ms.MsAdService;
import magic.wealth.plugins.service.ms.MsRewardAd;
import magic.wealth.plugins.service.tencent.TencentAdService;
import magic.wealth.plugins.service.tencent.TencentRewardVideoAd;

import org.json.JSONObject;

/**
 * MagicWealth 插件类，提供 Android 平台原生实现
 */
public class MagicWealth {
    
    // 存储 Activity、PluginConfig、Bridge、Context 和 CallbackId
    private static Activity sActivity;
    private static PluginConfig sConfig;
    private static Bridge sBridge;
    /**
     * Shared by every caller in the process. Until setContext runs, each static getter that reads
     * it returns null, or "1" in the case of getTenantId.
     */
    private static Context sContext;
    /**
     * Holds only the latest id: each setCallbackId replaces the previous value, so a second
     * startAd overwrites the first call's id.
     */
    private static String sCallbackId;
    
    // SharedPreferences 存储名称和键名
    private static final String PREF_NAME = "MagicWealthPrefs";
    /**
     * Both the instance getTenantId and the static getTenantId read this key from the
     * MagicWealthPrefs file.
     */
    private static final String KEY_TENANT_ID = "tenantId";
    
    // AppId 存储相关
    private static final String PREF_NAME_AD_APPID = "AdAppIdPrefs";
    
    public static void setActivity(Activity activity) {
        sActivity = activity;
    }
    
    public static Activity getActivity() {
        return sActivity;
    }
    
    public static void setConfig(PluginConfig config) {
        sConfig = config;
    }
    
    public static PluginConfig getConfig() {
        return sConfig;
    }
    
    public static void setBridge(Bridge bridge) {
        sBridge = bridge;
    }
    
    public static Bridge getBridge() {
        return sBridge;
    }
    
    public static void setContext(Context context) {
        sContext = context;
    }
    
    public static Context getContext() {
        return sContext;
    }
    
    public static void setCallbackId(String callbackId) {
        sCallbackId = callbackId;
    }
    
    public static String getCallbackId() {
        return sCallbackId;
    }
    
    /**
     * 保存租户ID到本地存储
     * @param context 上下文对象
     * @param tenantId 租户ID
     */
    public void saveTenantId(Context context, String tenantId) {
        // No null check on context here, unlike most other writers in this class, so a null
        // context throws back to the caller.
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_TENANT_ID, tenantId);
        // apply() makes the new value visible to reads in this process at once but writes it to
        // disk asynchronously, so a failed disk write is not reported here.
        editor.apply();
        Logger.info("MagicWealth", "租户ID已保存: " + tenantId);
    }
    
    /**
     * 从本地存储获取租户ID
     * @param context 上下文对象
     * @return 租户ID，如果没有则返回 null
     */
    public String getTenantId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Gives null when nothing was saved. A saved empty string comes back as empty, and the
        // static getTenantId treats that the same as missing.
        return prefs.getString(KEY_TENANT_ID, null);
    }
    
    /**
     * 获取 Android ID（静态方法，供其他插件调用）
     * @return Android ID，如果获取失败则返回 null
     */
    public static String getAndroidId() {
        Context context = getContext();
        // Covers calls made before MagicWealthPlugin.load has stored a context.
        if (context == null) {
            Logger.warn("MagicWealth", "Context is null, cannot get Android ID");
            return null;
        }
        // Settings.Secure.getString returns null when the setting is absent, so callers must
        // handle null even when a context is present.
        return Settings.Secure.getString(
            context.getContentResolver(), 
            Settings.Secure.ANDROID_ID
        );
    }
    
    /**
     * 获取包名（静态方法，供其他插件调用）
     * @return 包名，如果获取失败则返回 null
     */
    public static String getPackageName() {
        Context context = getContext();
        if (context == null) {
            Logger.warn("MagicWealth", "Context is null, cannot get package name");
            return null;
        }
        return context.getPackageName();
    }
    
    /**
     * 获取应用名称（静态方法，供其他插件调用）
     * @return 应用名称，如果获取失败则返回包名
     */
    public static String getAppName() {
        Context context = getContext();
        if (context == null) {
            Logger.warn("MagicWealth", "Context is null, cannot get app name");
            // With no context there is not even a package name to fall back on, so null is
            // returned here.
            return null;
        }
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // labelRes is 0 when the label is not a string resource. In that case the literal
            // nonLocalizedLabel is used, and if that is null too, the package name.
            int stringId = applicationInfo.labelRes;
            // Examples: labelRes 0 with a literal label "Demo" gives "Demo"; labelRes 0 with no
            // label gives the package name; a nonzero id is resolved by getString in the current
            // locale.
            return stringId == 0 ? applicationInfo.nonLocalizedLabel != null ? 
                    applicationInfo.nonLocalizedLabel.toString() : context.getPackageName() 
                    : context.getString(stringId);
        } catch (Exception e) {
            Logger.warn("MagicWealth", "Failed to get app name: " + e.getMessage());
            // Any lookup failure, such as a resource that cannot be found, falls back to the
            // package name instead of null.
            return context.getPackageName();
        }
    }
    
    /**
     * 获取租户ID（静态方法，供其他插件调用）
     * @return 租户ID，如果没有则返回默认值 "1"
     */
    public static String getTenantId() {
        Context context = getContext();
        if (context == null) {
            // Without a context the default "1" is returned, even if a tenant id was saved
            // earlier.
            return "1";
        }
        // A temporary instance is created only to reuse the instance lookup against the same file
        // and key.
        String tenantId = new MagicWealth().getTenantId(context);
        if (tenantId == null || tenantId.isEmpty()) {
            // 如果没有存储的租户ID，根据包名返回默认值
            String packageName = getPackageName();
            // Only this one package name maps to a different default. Any other package, or a null
            // name, gets "1". For example, with no saved id and this package the result is
            // "100003".
            if (packageName != null && packageName.equals("com.btxnetwork.bianmin")) {
                return "100003";
            }
            return "1";
        }
        // A saved non-empty id always takes precedence over the package-based default.
        return tenantId;
    }
    
    /**
     * 获取 accessToken（静态方法，供其他插件调用）
     * @return accessToken，如果获取失败则返回 null
     */
    public static String getAccessToken() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        try {
            // This is the same app_user_info file that saveUserInfo writes, where loginInfo holds
            // the login object as JSON text.
            SharedPreferences prefs = context.getSharedPreferences("app_user_info", Context.MODE_PRIVATE);
            String loginInfoStr = prefs.getString("loginInfo", null);
            if (loginInfoStr != null) {
                JSONObject loginInfo = new JSONObject(loginInfoStr);
                // Gives null when the key is absent. Stored text that is not valid JSON throws, is
                // caught below, and also yields null.
                return loginInfo.optString("accessToken", null);
            }
        } catch (Exception e) {
            Logger.warn("MagicWealth", "Failed to get access token: " + e.getMessage());
        }
        return null;
    }
    
    /**
     * 获取用户ID（静态方法，供其他插件调用）
     * @return 用户ID，如果获取失败则返回 null
     */
    public static String getUserId() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences("app_user_info", Context.MODE_PRIVATE);
            String userInfoStr = prefs.getString("userInfo", null);
            if (userInfoStr != null) {
                JSONObject userInfo = new JSONObject(userInfoStr);
                // opt accepts any value type, so a numeric id such as 42 becomes "42" and a string
                // id is returned as is.
                Object idObj = userInfo.opt("id");
                return idObj != null ? String.valueOf(idObj) : null;
            }
        } catch (Exception e) {
            Logger.warn("MagicWealth", "Failed to get user ID: " + e.getMessage());
        }
        return null;
    }
    
    /**
     * 保存用户信息和登录信息到本地存储
     * 支持只保存其中一个字段，另一个可以不传
     * @param context 上下文对象
     * @param userInfoJson 用户信息 JSON 字符串（可以为 null）
     * @param loginInfoJson 登录信息 JSON 字符串（可以为 null）
     */
    public void saveUserInfo(Context context, String userInfoJson, String loginInfoJson) {
        if (context == null) {
            Logger.warn("MagicWealth", "Context is null, cannot save user info");
            return;
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences("app_user_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // 只保存非空的字段
            if (userInfoJson != null && !userInfoJson.isEmpty()) {
                editor.putString("userInfo", userInfoJson);
            }
            if (loginInfoJson != null && !loginInfoJson.isEmpty()) {
                editor.putString("loginInfo", loginInfoJson);
            }
            editor.apply();
            Logger.info("MagicWealth", "用户信息已保存");
        } catch (Exception e) {
            // Errors are logged and not rethrown, so callers cannot tell a failed save from a
            // successful one.
            Logger.error("MagicWealth", e);
        }
    }
    
    /**
     * 保存广告平台的 AppId
     * @param context 上下文对象
     * @param platform 广告平台标识：csj, ks, baidu, tencent, ms
     * @param appId AppId 值
     */
    public void saveAdPlatformAppId(Context context, String platform, String appId) {
        if (context == null) {
            Logger.warn("MagicWealth", "Context is null, cannot save ad platform appId");
            return;
        }
        if (platform == null || platform.isEmpty()) {
            Logger.warn("MagicWealth", "Platform is null or empty");
            return;
        }
        if (appId == null || appId.isEmpty()) {
            Logger.warn("MagicWealth", "AppId is null or empty");
            return;
        }
        
        try {
            // 构建存储键名: {platform}_appid_{packageName}
            String packageName = context.getPackageName();
            // Example: platform "CSJ" in package com.example.app gives the key
            // "csj_appid_com.example.app". Lowercasing makes the platform's case irrelevant.
            String key = platform.toLowerCase() + "_appid_" + packageName;
            
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_AD_APPID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, appId);
            editor.apply();
            
            Logger.info("MagicWealth", "广告平台 AppId 已保存: platform=" + platform + ", appId=" + appId);
        } catch (Exception e) {
            Logger.error("MagicWealth", e);
        }
    }
    
    /**
     * 获取广告平台的 AppId
     * @param context 上下文对象
     * @param platform 广告平台标识：csj, ks, baidu, tencent, ms
     * @param defaultValue 默认值，如果获取失败则返回此值
     * @return AppId，如果未找到则返回 defaultValue
     */
    public static String getAdPlatformAppId(Context context, String platform, String defaultValue) {
        // Takes an explicit context instead of using the static one, so it works before setContext
        // has run.
        if (context == null) {
            Logger.warn("MagicWealth", "Context is null, cannot get ad platform appId");
            return defaultValue;
        }
        if (platform == null || platform.isEmpty()) {
            Logger.warn("MagicWealth", "Platform is null or empty");
            return defaultValue;
        }
        
        try {
            String packageName = context.getPackageName();
            // Must build the key exactly as saveAdPlatformAppId does, or saved ids are never
            // found.
            String key = platform.toLowerCase() + "_appid_" + packageName;
            
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_AD_APPID, Context.MODE_PRIVATE);
            // defaultValue is also returned when the key was never saved.
            return prefs.getString(key, defaultValue);
        } catch (Exception e) {
            Logger.warn("MagicWealth", "获取广告平台 AppId 失败: " + e.getMessage());
            return defaultValue;
        }
    }
    
    /**
     * 初始化所有广告平台 SDK
     * @param context 上下文对象
     * @param platformsConfig 广告平台配置，包含每个平台的是否启用标志
     */
    public void initAdPlatforms(Context context, JSONObject platformsConfig) {
        if (context == null) {
            Logger.warn("MagicWealth", "Context is null, cannot init ad platforms");
            return;
        }
        if (platformsConfig == null) {
            Logger.warn("MagicWealth", "Platforms config is null, cannot init ad platforms");
            return;
        }
        
        try {
            // 初始化穿山甲SDK
            if (platformsConfig.optBoolean("csj", false)) {
                try {
                    Logger.info("MagicWealth", "开始初始化穿山甲SDK");
                    CsjAdService csjService = new CsjAdService();
                    csjService.initADService(context);
                    Logger.info("MagicWealth", "穿山甲SDK初始化完成");
                } catch (Exception e) {
                    Logger.error("MagicWealth", "穿山甲SDK初始化失败: " + e.getMessage(), e);
                }
            }
            
            // 初始化快手SDK
            if (platformsConfig.optBoolean("ks", false)) {
                try {
                    Logger.info("MagicWealth", "开始初始化快手SDK");
                    KsAdService.initAdService(context);
                    Logger.info("MagicWealth", "快手SDK初始化完成");
                } catch (Exception e) {
                    Logger.error("MagicWealth", "快手SDK初始化失败: " + e.getMessage(), e);
                }
            }
            
            // 初始化百度SDK
            if (platformsConfig.optBoolean("baidu", false)) {
                try {
                    Logger.info("MagicWealth", "开始初始化百度SDK");
                    BaiduAdService.initAdService(context);
                    Logger.info("MagicWealth", "百度SDK初始化完成");
                } catch (Exception e) {
                    Logger.error("MagicWealth", "百度SDK初始化失败: " + e.getMessage(), e);
                }
            }
            
            // 初始化优量汇SDK
            if (platformsConfig.optBoolean("tencent", false)) {
                try {
                    Logger.info("MagicWealth", "开始初始化优量汇SDK");
                    TencentAdService.initAdService(context, null);
                    Logger.info("MagicWealth", "优量汇SDK初始化完成");
                } catch (Exception e) {
                    Logger.error("MagicWealth", "优量汇SDK初始化失败: " + e.getMessage(), e);
                }
            }
            
            // 初始化美数SDK
            if (platformsConfig.optBoolean("ms", false)) {
                try {
                    Logger.info("MagicWealth", "开始初始化美数SDK");
                    MsAdService.initAdService(context);
                    Logger.info("MagicWealth", "美数SDK初始化完成");
                } catch (Exception e) {
                    Logger.error("MagicWealth", "美数SDK初始化失败: " + e.getMessage(), e);
                }
            }
            
            // Logged even when some SDKs failed, because their errors are caught one by one above.
            Logger.info("MagicWealth", "广告平台SDK初始化流程完成");
        } catch (Exception e) {
            Logger.error("MagicWealth", "初始化广告平台SDK时发生错误: " + e.getMessage(), e);
        }
    }
    
    /**
     * 启动广告
     * @param context 上下文对象
     * @param platform 广告平台标识：csj, ks, baidu, tencent, ms
     * @param codeId 广告代码位ID
     * @param extraParams 额外参数（当前未使用）
     */
    public void startAd(Context context, String platform, String codeId, JSONObject extraParams) {
        if (context == null) {
            Logger.warn("MagicWealth", "Context is null, cannot start ad");
            return;
        }
        if (platform == null || platform.isEmpty()) {
            Logger.warn("MagicWealth", "Platform is null or empty, cannot start ad");
            return;
        }
        if (codeId == null || codeId.isEmpty()) {
            Logger.warn("MagicWealth", "CodeId is null or empty, cannot start ad");
            return;
        }
        
        try {
            // 获取用户信息
            JSONObject userInfoJson = getUserInfoAsJSON(context);
            
            String platformLower = platform.toLowerCase();
            // 按前缀匹配平台标识
            if (platformLower.startsWith("csj")) {
                // 穿山甲激励视频
                Logger.info("MagicWealth", "启动穿山甲广告: codeId=" + codeId);
                // Nothing here keeps a reference to the new object.
                new RewardAd(userInfoJson, context, codeId);
                
            } else if (platformLower.startsWith("ks")) {
                // 快手激励视频
                Logger.info("MagicWealth", "启动快手广告: codeId=" + codeId);
                // initAdServiceWithUserInfo runs on every request for this platform, before
                // requestRewardAd, not only at init.
                KsAdService.initAdServiceWithUserInfo(context, userInfoJson);
                // 然后请求快手激励广告
                KsAdService.requestRewardAd(null, codeId);
                
            } else if (platformLower.startsWith("baidu")) {
                // 百度激励视频
                Logger.info("MagicWealth", "启动百度广告: codeId=" + codeId);
                // 延迟启动
                try {
                    // Blocks the calling thread for 500 ms before creating the ad. If interrupted,
                    // the wait ends early and the interrupt flag is restored so code up the stack
                    // can still see it.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                new BaiduRewardVideoAd(userInfoJson, context, codeId);
                
            } else if (platformLower.startsWith("tencent") || platformLower.startsWith("adnet")) {
                // 优量汇激励视频
                Logger.info("MagicWealth", "启动优量汇广告: codeId=" + codeId);
                new TencentRewardVideoAd().loadAd(context, userInfoJson, codeId);
                
            } else if (platformLower.startsWith("ms") || platformLower.startsWith("admate")) {
                // 美数激励视频
                Logger.info("MagicWealth", "启动美数广告: codeId=" + codeId);
                new MsRewardAd(userInfoJson, context, codeId);
                
            } else {
                // An unknown platform is only logged and nothing is thrown, so the plugin's
                // startAd still resolves its call with success.
                Logger.warn("MagicWealth", "不支持的广告平台: " + platform);
            }
        } catch (Exception e) {
            // Exceptions from any ad constructor or SDK call end here and are not passed on to the
            // caller.
            Logger.error("MagicWealth", "启动广告失败: " + e.getMessage(), e);
        }
    }
    
    /**
     * 获取用户信息为 JSONObject
     * @param context 上下文对象
     * @return 用户信息 JSONObject，如果获取失败则返回空的 JSONObject
     */
    private JSONObject getUserInfoAsJSON(Context context) {
        try {
            // 从 SharedPreferences 获取用户信息
            SharedPreferences prefs = context.getSharedPreferences("app_user_info", Context.MODE_PRIVATE);
            String userInfoStr = prefs.getString("userInfo", null);
            // An empty stored string is treated like a missing one, which avoids a JSON parse
            // error.
            if (userInfoStr != null && !userInfoStr.isEmpty()) {
                return new JSONObject(userInfoStr);
            }
        } catch (Exception e) {
            Logger.warn("MagicWealth", "获取用户信息失败: " + e.getMessage());
        }
        // 如果获取失败，返回空的 JSONObject
        return new JSONObject();
    }
}
