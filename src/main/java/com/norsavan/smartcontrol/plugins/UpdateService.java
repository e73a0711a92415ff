/*
 * Reads the installed package's versionName and versionCode through PackageManager, plus the
 * hotfix version string that UpdateServicePlugin stores under "current_version" in the
 * "UpdateServicePrefs" preferences. The two key constants must match the plugin's names so that
 * both classes read the same entry.
 */
package com.norsavan.smartcontrol.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.getcapacitor.Logger;

/**
 * 更新服务核心实现类
 * 
 * 核心功能：
 * - 获取应用的versionName和versionCode
 * - 从SharedPreferences读取热修复版本号
 */
public class UpdateService {

    public String echo(String value) {
        Logger.info("Echo", value);
        return value;
    }

    public static class AppVersionInfo {
        public String versionName;
        public int versionCode;
        public String hotfixVersion;
    }

    public AppVersionInfo getAppVersion(Context context) {
        AppVersionInfo versionInfo = new AppVersionInfo();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionInfo.versionName = pInfo.versionName;
            versionInfo.versionCode = pInfo.versionCode;

            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // Null until a live update has been recorded.
            versionInfo.hotfixVersion = prefs.getString(KEY_CURRENT_VERSION, null);

        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught; the caller then gets "Unknown", 0 and null instead
            // of an exception.
            Logger.error("UpdateService", "Failed to get package info", e);
            versionInfo.versionName = "Unknown";
            versionInfo.versionCode = 0;
            versionInfo.hotfixVersion = null;
        }
        return versionInfo;
    }

    private static final String PREF_NAME = "UpdateServicePrefs";
    private static final String KEY_CURRENT_VERSION = "current_version";
}
