/*
 * Connects the JavaScript MagicWealth plugin to the MagicWealth class. load publishes the
 * activity, config, bridge and context into MagicWealth's static fields so its static getters
 * work. Each plugin method checks its arguments, rejects the call when one is missing, delegates
 * to the shared implementation instance, and resolves with success true. uploadPublicKey does its
 * work on a new thread, and startAd saves the call and records its callback id before starting the
 * ad.
 */
package magic.wealth.plugins;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import magic.wealth.plugins.security.KeyApi;

import org.json.JSONObject;

@CapacitorPlugin(name = "MagicWealth")
public class MagicWealthPlugin extends Plugin {

    private MagicWealth implementation = new MagicWealth();

    @Override
    public void load() {
        // The statics must be set here, before other code calls MagicWealth's static getters;
        // until then those return null or defaults.
        super.load();
        // 保存 Activity、PluginConfig、Bridge 和 Context 到 MagicWealth 类中
        MagicWealth.setActivity(getActivity());
        MagicWealth.setConfig(getConfig());
        MagicWealth.setBridge(getBridge());
        MagicWealth.setContext(getContext());
    }

    /**
     * 保存租户ID到本地存储
     */
    @PluginMethod
    public void saveTenantId(PluginCall call) {
        String tenantId = call.getString("tenantId");
        
        // An empty id is rejected here, even though the storage method itself would accept it.
        if (tenantId == null || tenantId.isEmpty()) {
            call.reject("租户ID不能为空");
            return;
        }

        try {
            implementation.saveTenantId(getContext(), tenantId);
            JSObject ret = new JSObject();
            ret.put("success", true);
            call.resolve(ret);
        } catch (Exception e) {
            call.reject("保存租户ID失败: " + e.getMessage());
        }
    }

    /**
     * 保存用户信息和登录信息到本地存储
     * 支持只保存其中一个字段，另一个可以不传
     */
    @PluginMethod
    public void saveUserInfo(PluginCall call) {
        // Both are optional objects; the rejection below fires only when both are absent.
        JSObject userInfo = call.getObject("userInfo", null);
        JSObject loginInfo = call.getObject("loginInfo", null);

        // 至少需要传入一个字段
        if (userInfo == null && loginInfo == null) {
            call.reject("用户信息和登录信息不能同时为空");
            return;
        }

        try {
            // The objects are stored as JSON text, which MagicWealth later parses back with
            // JSONObject.
            String userInfoJson = userInfo != null ? userInfo.toString() : null;
            String loginInfoJson = loginInfo != null ? loginInfo.toString() : null;
            
            // saveUserInfo logs its own failures without rethrowing them, so this call still
            // resolves with success when a save fails there.
            implementation.saveUserInfo(getContext(), userInfoJson, loginInfoJson);
            
            JSObject ret = new JSObject();
            ret.put("success", true);
            call.resolve(ret);
        } catch (Exception e) {
            call.reject("保存用户信息失败: " + e.getMessage());
        }
    }

    /**
     * 上传公钥到服务器
     */
    @PluginMethod
    public void uploadPublicKey(PluginCall call) {
        String serverUrl = call.getString("serverUrl");
        
        if (serverUrl == null || serverUrl.isEmpty()) {
            call.reject("服务器地址不能为空");
            return;
        }
        
        // 在后台线程中执行网络请求
        new Thread(() -> {
            try {
                KeyApi.uploadPublicKey(getContext(), serverUrl);
                JSObject ret = new JSObject();
                ret.put("success", true);
                ret.put("message", "公钥上传任务已启动");
                call.resolve(ret);
            } catch (Exception e) {
                call.reject("上传公钥失败: " + e.getMessage());
            }
        }).start();
    }

    /**
     * 保存广告平台的 AppId
     */
    @PluginMethod
    public void saveAdPlatformAppId(PluginCall call) {
        String platform = call.getString("platform");
        String appId = call.getString("appId");
        
        if (platform == null || platform.isEmpty()) {
            call.reject("广告平台名称不能为空");
            return;
        }
        if (appId == null || appId.isEmpty()) {
            call.reject("AppId 不能为空");
            return;
        }
        
        try {
            // The same empty cases are checked here as in the storage method, so bad input leads
            // to a rejected call instead of only a log line.
            implementation.saveAdPlatformAppId(getContext(), platform, appId);
            JSObject ret = new JSObject();
            ret.put("success", true);
            call.resolve(ret);
        } catch (Exception e) {
            call.reject("保存广告平台 AppId 失败: " + e.getMessage());
        }
    }

    /**
     * 初始化广告平台 SDK
     */
    @PluginMethod
    public void initAdPlatforms(PluginCall call) {
        JSObject platformsConfig = call.getObject("platforms", null);
        
        if (platformsConfig == null) {
            call.reject("广告平台配置不能为空");
            return;
        }
        
        try {
            // 将 JSObject 转换为 JSONObject
            JSONObject platformsJson = new JSONObject(platformsConfig.toString());
            // Runs synchronously, and SDK errors are caught inside, so success means the flow ran,
            // not that every SDK started.
            implementation.initAdPlatforms(getContext(), platformsJson);
            JSObject ret = new JSObject();
            ret.put("success", true);
            ret.put("message", "广告平台SDK初始化任务已启动");
            call.resolve(ret);
        } catch (Exception e) {
            call.reject("初始化广告平台SDK失败: " + e.getMessage());
        }
    }
    
    /**
     * 启动广告
     */
    @PluginMethod
    public void startAd(PluginCall call) {
        String platform = call.getString("platform");
        String codeId = call.getString("codeId");
        JSObject extraParams = call.getObject("extraParams");
        
        if (platform == null || platform.isEmpty()) {
            call.reject("广告平台标识不能为空");
            return;
        }
        if (codeId == null || codeId.isEmpty()) {
            call.reject("广告代码位ID不能为空");
            return;
        }
        
        try {
            // 保存 PluginCall 用于异步回调
            MagicWealth.setCallbackId(call.getCallbackId());
            call.save();
            
            // 将 JSObject 转换为 JSONObject
            JSONObject extraParamsJson = extraParams != null ? 
                new JSONObject(extraParams.toString()) : new JSONObject();
            
            implementation.startAd(getContext(), platform, codeId, extraParamsJson);
            
            JSObject ret = new JSObject();
            ret.put("success", true);
            ret.put("message", "广告启动任务已开始");
            // Resolves as soon as startAd returns, so the result says nothing about whether an ad
            // loaded or was shown.
            call.resolve(ret);
        } catch (Exception e) {
            call.reject("启动广告失败: " + e.getMessage());
        }
    }
}
