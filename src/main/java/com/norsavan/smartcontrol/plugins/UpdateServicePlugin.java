/*
 * Capacitor plugin that keeps a stored user-agreement flag, runs native app updates through
 * XUpdate once that flag is true, and installs web-asset bundles into app storage. The agreement
 * flag, the installed web version and that version's directory all live in the
 * "UpdateServicePrefs" preferences. load() and checkAppUpdate initialise XUpdate only when the
 * flag is set, and isXUpdateInitialized stops a second setup within one instance. checkLiveUpdate
 * runs on one background thread: it fetches a JSON descriptor, compares versions, then downloads,
 * MD5-checks and unzips the bundle. It records the new version and path, then points the bridge at
 * that directory and reloads. On the next start, load() reads the recorded path and reloads from
 * it if index.html is present there.
 */
package com.norsavan.smartcontrol.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norsavan.smartcontrol.plugins.service.OKHttpUpdateHttpService;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.xuexiang.xutil.app.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新服务插件主类，负责应用内更新和热修复功能
 * 
 * 核心功能：
 * 1. 应用版本更新 - 集成XUpdate库实现应用内更新和静默安装
 * 2. 热修复功能 - 下载并加载新的H5资源
 * 3. 协议管理 - 处理用户协议接受状态的存储和验证
 * 4. 版本管理 - 获取应用版本信息和热修复版本
 * 
 * 业务逻辑：
 * - 用户未接受协议时不初始化XUpdate
 * - 协议接受后初始化XUpdate，配置OKHttp网络请求用于更新检查
 * - 热修复流程：从服务器获取更新信息 -> 下载更新包 -> 验证MD5 -> 解压并加载H5资源
 * - 启动时若有已保存的热修复路径，自动加载
 */
@CapacitorPlugin(name = "UpdateService")
public class UpdateServicePlugin extends Plugin {

    private static final String TAG = "UpdateServicePlugin";
    /**
     * This file name is shared with UpdateService, which reads KEY_CURRENT_VERSION from it; both
     * names must stay equal for getAppVersion to report the hotfix version.
     */
    private static final String PREF_NAME = "UpdateServicePrefs";
    /**
     * Holds the absolute path of the extracted version directory last switched to;
     * loadSavedUpdatePath reads it at startup.
     */
    private static final String KEY_CURRENT_PATH = "current_path";
    private static final String KEY_AGREEMENT_ACCEPTED = "agreementAccepted";
    private static final String KEY_CURRENT_VERSION = "current_version";
    /**
     * Subdirectory of getFilesDir() with one folder per web version, e.g. files/live-update/13.
     */
    private static final String STORAGE_DIR = "live-update";

    // 热更新任务逐个执行：并发的检查不会同时写同一个缓存文件
    private static final ExecutorService LIVE_UPDATE_EXECUTOR = Executors.newSingleThreadExecutor();

    private UpdateService implementation = new UpdateService();
    /**
     * Tracks only this instance; the agreement itself is persisted, so after a restart load() runs
     * initXUpdate again when the stored flag is true.
     */
    private boolean isXUpdateInitialized = false;

    @Override
    public void load() {
        super.load();

        // 已接受协议时初始化XUpdate
        if (isAgreementAccepted()) {
            // Runs at load only when the persisted flag is true; otherwise setup waits for
            // saveAgreementAndInit or checkAppUpdate.
            initXUpdate(); // 初始化XUpdate
            isXUpdateInitialized = true;
        }
        // Load the saved update path on app startup
        loadSavedUpdatePath();
    }

    // Load saved update path on startup
    private void loadSavedUpdatePath() {
        try {
            Context context = getContext();
            if (context == null) {
                Log.w(TAG, "Context is null, cannot load saved update path");
                return;
            }

            // Null until checkLiveUpdate has completed once, so a fresh install keeps serving the
            // bundled assets.
            String savedPath = getSavedUpdatePath(context);
            // 如果没有保存的路径，保持当前状态，并添加日志提示
            if (savedPath == null) {
                Log.d(TAG, "No saved update path found");
                return;
            }

            // 验证路径是否存在
            if (!new File(savedPath, "index.html").exists()) {
                // A recorded directory without index.html is ignored, and the bridge stays on its
                // current assets.
                Log.d(TAG, "Saved update path exists but index.html not found: " + savedPath);
                return;
            }

            // 确保Activity和Window可用
            if (getActivity() == null || getActivity().getWindow() == null) {
                Log.w(TAG, "Activity or Window is null, cannot load saved update path");
                return;
            }

            // Posting to the decor view moves the switch onto the main thread's queue, because
            // bridge and WebView calls belong on the UI thread.
            getActivity().getWindow().getDecorView().post(() -> {
                try {
                    if (bridge == null) {
                        Log.w(TAG, "Bridge is null, cannot load saved update path");
                        return;
                    }

                    Log.d(TAG, "Loading saved update path: " + savedPath);
                    // setServerBasePath changes the directory the local server reads from; reload
                    // then loads index.html from that directory.
                    bridge.setServerBasePath(savedPath);
                    bridge.reload();
                    Log.d(TAG, "Successfully loaded saved update path");
                } catch (Exception e) {
                    Log.e(TAG, "Failed to load saved update path", e);
                }
            });
        } catch (Exception e) {
            // Failures are only logged, and startup continues on the default assets.
            Log.e(TAG, "Error in loadSavedUpdatePath", e);
        }
    }

    private boolean isAgreementAccepted() {
        // Returns false when the key was never written, so a new install starts without XUpdate.
        SharedPreferences prefs = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_AGREEMENT_ACCEPTED, false);
    }

    @PluginMethod
    public void saveAgreementAndInit(PluginCall call) {
        // A missing accepted argument is stored as false; storing false does not undo an earlier
        // initialisation.
        Boolean accepted = call.getBoolean("accepted", false);
        SharedPreferences.Editor editor = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(KEY_AGREEMENT_ACCEPTED, accepted);
        // apply() writes to disk asynchronously, but in-memory reads see the value at once, so a
        // following checkAppUpdate observes it.
        editor.apply();

        if (accepted && !isXUpdateInitialized) {
            initXUpdate(); // 用户接受协议后初始化XUpdate
            isXUpdateInitialized = true;
        }

        JSObject ret = new JSObject();
        ret.put("success", true);
        // Resolves with success true whatever value was stored.
        call.resolve(ret);
    }

    @PluginMethod
    public void checkAppUpdate(PluginCall call) {
        // Rejects before touching XUpdate, so no update request goes out without a stored
        // agreement.
        if (!isAgreementAccepted()) {
            call.reject("用户未同意协议，无法检查更新");
            return;
        }

        String updateUrl = call.getString("updateUrl");
        if (updateUrl == null || updateUrl.isEmpty()) {
            call.reject("更新地址不能为空");
            return;
        }

        // 确保XUpdate已初始化
        if (!isXUpdateInitialized) {
            // Reached when the preference is already true but this instance has not set up XUpdate
            // yet.
            initXUpdate();
            isXUpdateInitialized = true;
        }

        // Use XUpdate to check for updates
        XUpdate.newBuild(getActivity())
                .updateUrl(updateUrl)
                .isAutoMode(false)
                .update();

        JSObject ret = new JSObject();
        ret.put("success", true);
        // Resolves right after update() returns; no update result is passed back through this
        // call.
        call.resolve(ret);
    }

    private void initXUpdate() {
        // Sets up XUpdate globally: requests are sent as POST (isGet false) through
        // OKHttpUpdateHttpService, with versionCode and the package name as default parameters.
        // init needs the Application, so getActivity() must be non-null here.
        XUpdate.get()
                .debug(true)
                .isWifiOnly(false)
                .isGet(false)
                // 是否开启自动模式
                .isAutoMode(false)
                // 添加默认参数
                .param("versionCode", UpdateUtils.getVersionCode(getContext()))
                .param("appKey", AppUtils.getPackageName())
                // 添加更新失败监听
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        error.getCode();
                    }
                })
                .supportSilentInstall(true)
                // 设置全局更新HTTP服务实现
                .setIUpdateHttpService(new OKHttpUpdateHttpService())
                .init(getActivity().getApplication());
    }

    @PluginMethod
    public void echo(PluginCall call) {
        String value = call.getString("value");

        JSObject ret = new JSObject();
        // Passes the value through UpdateService.echo, which logs it before returning it.
        ret.put("value", implementation.echo(value));
        call.resolve(ret);
    }

    @PluginMethod
    public void getAppVersion(PluginCall call) {
        try {
            // UpdateService already falls back to "Unknown"/0 on a missing package, so this catch
            // only sees other exceptions.
            UpdateService.AppVersionInfo versionInfo = implementation.getAppVersion(getContext());
            
            JSObject ret = new JSObject();
            ret.put("versionName", versionInfo.versionName);
            ret.put("versionCode", versionInfo.versionCode);
            // A missing hotfix version is sent as an empty string, so JavaScript always receives a
            // string.
            ret.put("hotfixVersion", versionInfo.hotfixVersion != null ? versionInfo.hotfixVersion : "");
            
            call.resolve(ret);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get app version", e);
            call.reject("Failed to get app version: " + e.getMessage());
        }
    }

    /**
     * JavaScript接口：检查并安装热更新
     * 功能：从指定的URL获取版本信息，下载更新包，验证完整性，解压并更新H5资源
     * @param call Capacitor插件调用，包含updateUrl参数
     */
    @PluginMethod
    public void checkLiveUpdate(PluginCall call) {
        String updateUrl = call.getString("updateUrl");
        if (updateUrl == null || updateUrl.isEmpty()) {
            call.reject("更新地址不能为空");
            return;
        }

        // 使用Context获取应用存储目录
        Context context = getContext();
        // Computed on the calling thread before the task is queued; each version is extracted
        // under files/live-update/<version>.
        File storageDir = new File(context.getFilesDir(), STORAGE_DIR);

        // 在后台线程执行更新操作，避免阻塞UI线程
        LIVE_UPDATE_EXECUTOR.execute(() -> {
            // Every outcome resolves or rejects the call from this background thread. A network
            // error, a missing JSON key or an I/O failure reaches the outer catch as "Update
            // failed".
            try {
                // 步骤1: 从服务器获取版本信息
                JSONObject updateInfo = fetchJson(updateUrl);
                String newVersion = updateInfo.getString("version");
                String downloadUrl = updateInfo.getString("url");
                String checksum = updateInfo.getString("checksum");

                // 步骤2: 检查版本是否需要更新
                SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                // A recorded live version takes precedence; before any live update, the version
                // bundled in assets/public/version.json is used, or "0" if it cannot be read.
                String currentVersion = prefs.getString(KEY_CURRENT_VERSION, null);
                if (currentVersion == null) {
                    currentVersion = getAssetVersion(context);
                }

                // 如果版本相同或当前版本更高，跳过更新
                if (newVersion.equals(currentVersion)) {
                    // An identical version string, e.g. "13" against "13", reports up-to-date with
                    // no download.
                    JSObject ret = new JSObject();
                    ret.put("status", "up-to-date");
                    ret.put("version", newVersion);
                    call.resolve(ret);
                    return;
                }

                try {
                    // 按整数比较版本号
                    int newVer = Integer.parseInt(newVersion);
                    // Only a numerically older version is skipped: with current "12", new "9"
                    // gives 9 < 12 and reports up-to-date, while "13" proceeds. If either string
                    // fails to parse, e.g. "1.2.0", the exception is swallowed and any difference
                    // in the strings triggers the update.
                    int currentVer = Integer.parseInt(currentVersion);
                    if (newVer < currentVer) {
                        JSObject ret = new JSObject();
                        ret.put("status", "up-to-date");
                        ret.put("version", newVersion);
                        call.resolve(ret);
                        return;
                    }
                } catch (Exception e) {
                    // 版本号不是纯数字时继续更新
                }

                // 步骤3: 准备目标存储目录（使用带版本号的子目录）
                File downloadDir = new File(storageDir, newVersion);
                // A version directory appears only through the rename of a fully extracted ".part"
                // directory below, so an existing one is reused without downloading.
                if (!downloadDir.exists()) {
                    // 步骤4: 下载更新包到缓存目录
                    File fileToDownload = new File(context.getCacheDir(), "update.zip");
                    // Every run reuses the cache file update.zip; the single-thread executor keeps
                    // two checks from writing it at once.
                    downloadFile(downloadUrl, fileToDownload);

                    // 步骤5: 验证文件完整性（MD5校验）
                    String downloadedChecksum = md5(fileToDownload);
                    // md5 yields lowercase hex, and the case-insensitive compare also accepts an
                    // uppercase server checksum. On a mismatch the zip is deleted and nothing is
                    // extracted or recorded.
                    if (!downloadedChecksum.equalsIgnoreCase(checksum)) {
                        fileToDownload.delete();
                        call.reject("Checksum mismatch. Update aborted.");
                        return;
                    }

                    // 步骤6: 解压更新包到临时目录，完整解压后再改名为目标目录，中途失败不会留下不完整的版本目录
                    File unzipDir = new File(storageDir, newVersion + ".part");
                    unzip(fileToDownload, unzipDir);
                    // renameTo reports failure by returning false, so the failure becomes an
                    // IOException and the call is rejected before the preferences are updated.
                    if (!unzipDir.renameTo(downloadDir)) {
                        throw new IOException("Cannot move " + unzipDir + " to " + downloadDir);
                    }
                } else {
                    // 目录已存在，说明之前已下载，记录目录中的文件
                    File[] files = downloadDir.listFiles();
                    // listFiles returns null when the path cannot be listed as a directory; the
                    // loop only logs the contents.
                    if (files != null) {
                        for (File file : files) {
                            Log.d(TAG, "File in version dir: " + file.getName());
                        }
                    }
                }

                // 步骤7: 更新版本记录并保存到SharedPreferences
                prefs.edit()
                        .putString(KEY_CURRENT_VERSION, newVersion)
                        .putString(KEY_CURRENT_PATH, downloadDir.getAbsolutePath())
                        .apply();

                // 步骤8: 在主线程上切换H5资源
                getActivity().runOnUiThread(() -> {
                    // 重新加载WebView以应用新的H5资源
                    File indexHtml = new File(downloadDir, "index.html");
                    // Version and path are already recorded even if index.html is missing. In that
                    // case the WebView keeps its current assets now, and loadSavedUpdatePath also
                    // skips the path at the next start.
                    if (indexHtml.exists()) {
                        // 使用setServerBasePath设置新的H5资源基础路径
                        try {
                            // Exceptions here are only printed and do not change the call's
                            // result.
                            bridge.setServerBasePath(downloadDir.getAbsolutePath());
                            bridge.reload();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // 步骤9: 返回更新结果
                JSObject ret = new JSObject();
                // Resolves once the switch is queued on the UI thread, without waiting for the
                // reload.
                ret.put("status", "updated");
                ret.put("version", newVersion);
                call.resolve(ret);

            } catch (Exception e) {
                // Rejects with the exception attached, so JavaScript receives the underlying
                // cause.
                call.reject("Update failed", e);
            }
        });
    }

    /**
     * 获取当前保存的更新路径
     * @param context 应用上下文
     * @return 保存的更新路径，如果未设置则返回null
     */
    public static String getSavedUpdatePath(Context context) {
        // Static so it can be read without a plugin instance; returns null until a live update has
        // completed.
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(KEY_CURRENT_PATH, null);
    }

    /**
     * 获取JSON数据并解析为JSONObject
     * @param urlString 请求的URL地址
     * @return 解析后的JSONObject对象
     */
    private JSONObject fetchJson(String urlString) throws IOException, JSONException {
        // HttpURLConnection sends a GET by default; getInputStream throws IOException on HTTP
        // error statuses, which checkLiveUpdate turns into a rejection.
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        try {
            connection.connect();
            String jsonString = readInputStream(connection.getInputStream());
            return new JSONObject(jsonString);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 下载文件到本地
     * 使用流式传输方式下载
     * @param urlString 下载地址
     * @param fileToSave 本地保存路径
     */
    private void downloadFile(String urlString, File fileToSave) throws IOException {
        // FileOutputStream truncates an existing file, so a stale update.zip is replaced rather
        // than appended to.
        try (InputStream in = new BufferedInputStream(new URL(urlString).openStream());
                FileOutputStream out = new FileOutputStream(fileToSave)) {
            byte[] dataBuffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(dataBuffer)) > 0) {
                out.write(dataBuffer, 0, bytesRead);
            }
        }
    }

    /**
     * 解压ZIP文件到指定目录
     * 处理ZIP条目、目录结构和文件内容解压
     * @param zipFile ZIP文件路径
     * @param dstDir 目标解压目录
     */
    private void unzip(File zipFile, File dstDir) throws IOException {
        // The trailing separator makes the prefix test exact: with dstPath "/x/13.part/", an entry
        // resolving to "/x/13.part-b/a" fails startsWith.
        String dstPath = dstDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry ze;
            // getNextEntry positions the stream at the next entry's data, so each copy loop below
            // reads only that entry's bytes.
            while ((ze = zis.getNextEntry()) != null) {
                // 构建完整的目标文件路径
                File newFile = new File(dstDir, ze.getName());

                // 拒绝解压到目标目录之外的条目
                if (!newFile.getCanonicalPath().startsWith(dstPath)) {
                    // Any entry whose canonical path leaves dstDir, e.g. "../a", aborts the whole
                    // extraction with an IOException.
                    throw new IOException("Zip entry outside target dir: " + ze.getName());
                }

                // 如果是目录，创建目录
                if (ze.isDirectory()) {
                    newFile.mkdirs();
                } else {
                    // 确保父目录存在
                    File parentDir = newFile.getParentFile();
                    // Parents are created for each file because an archive may list files without
                    // separate directory entries.
                    if (parentDir != null)
                        parentDir.mkdirs();

                    // 解压文件内容
                    try (BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(newFile))) {
                        byte[] buffer = new byte[4096];
                        int len;
                        // zis.read returns -1 at the end of the current entry, which ends the copy
                        // for that file only.
                        while ((len = zis.read(buffer)) > 0) {
                            bos.write(buffer, 0, len);
                        }
                    }
                }
            }
        }
    }

    /**
     * 读取InputStream内容并转换为字符串
     * 逐行读取文本内容，适用于解析JSON响应；读完后关闭输入流
     * @param inputStream 输入流
     * @return 完整的文本内容
     */
    private String readInputStream(InputStream inputStream) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, gets a trailing newline; the JSON parser ignores
                // the extra whitespace.
                result.append(line).append("\n");
            }
            return result.toString();
        }
    }

    /**
     * 获取应用资产中的版本号
     * 从assets/public/version.json文件中读取初始版本信息
     * @param context 应用上下文
     * @return 资产版本号，如果读取失败则返回"0"
     */
    private String getAssetVersion(Context context) throws IOException, JSONException {
        try {
            // Any failure (missing file, bad JSON or a missing version key) is caught here, so the
            // declared exceptions never propagate from this method.
            String jsonString = readInputStream(context.getAssets().open("public/version.json"));
            return new JSONObject(jsonString).getString("version");
        } catch (Exception e) {
            Log.w(TAG, "Could not read asset version.json, using default version 0", e);
            return "0"; // 返回默认版本
        }
    }

    /**
     * 计算文件的MD5哈希值
     * 用于验证下载文件的完整性
     * @param file 要计算MD5的文件
     * @return 文件的MD5哈希字符串
     */
    private String md5(File file) throws IOException, NoSuchAlgorithmException {
        // getInstance throws NoSuchAlgorithmException if MD5 is unavailable, and checkLiveUpdate
        // then rejects the update.
        MessageDigest md = MessageDigest.getInstance("MD5");
        try (InputStream is = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            // Hashes in 4 KB chunks, so the bundle is never held in memory whole.
            while ((read = is.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
        }
        byte[] digest = md.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x prints a byte's unsigned value as two lowercase hex digits, e.g. -1 becomes
            // "ff" and 10 becomes "0a", giving 32 characters for the 16-byte digest.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
