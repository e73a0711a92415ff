// Stand-in for the XUpdate library: keeps global update settings, checks the update server through an IUpdateHttpService, prompts, downloads, MD5-checks and installs the APK.
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.utils.UpdateUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public final class XUpdate {

    private static final String TAG = "XUpdate";
    private static final XUpdate INSTANCE = new XUpdate();

    private volatile Application application;
    private volatile boolean debug;
    private volatile boolean wifiOnly;      // kept only; the stand-in does not check the network type
    private volatile boolean isGet;
    private volatile boolean autoMode;      // kept only; the stand-in always prompts
    private volatile boolean silentInstall; // kept only; the stand-in always uses the system installer
    private final Map<String, Object> params = new LinkedHashMap<>();
    private volatile OnUpdateFailureListener failureListener;
    private volatile IUpdateHttpService httpService;

    private XUpdate() {
    }

    public static XUpdate get() {
        return INSTANCE;
    }

    // ---- global settings ----

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        this.isGet = isGet;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public XUpdate param(String key, Object value) {
        synchronized (params) {
            params.put(key, value);
        }
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate supportSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        this.httpService = service;
        return this;
    }

    public void init(Application application) {
        this.application = application;
        if (debug) {
            Log.d(TAG, "init: isGet=" + isGet + ", wifiOnly=" + wifiOnly + ", autoMode=" + autoMode
                    + ", silentInstall=" + silentInstall + ", params=" + copyParams());
        }
    }

    // ---- one update check ----

    /** Starts an update check; context should be the activity the prompt is shown on. */
    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private String updateUrl;
        private boolean autoMode; // kept only; the stand-in always prompts

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder isAutoMode(boolean autoMode) {
            this.autoMode = autoMode;
            return this;
        }

        /** Asks the server asynchronously; results come back through the prompt or the failure listener. */
        public void update() {
            INSTANCE.check(context, updateUrl);
        }
    }

    private Map<String, Object> copyParams() {
        synchronized (params) {
            return new LinkedHashMap<>(params);
        }
    }

    private void check(final Context context, String url) {
        IUpdateHttpService service = httpService;
        if (service == null) {
            throw new IllegalStateException("XUpdate: no IUpdateHttpService set (call XUpdate.get()...init first)");
        }
        if (debug) {
            Log.d(TAG, "checking " + url + (isGet ? " (GET)" : " (POST)"));
        }
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                onCheckResult(context, result);
            }

            @Override
            public void onError(Throwable throwable) {
                fail(new UpdateError(UpdateError.CHECK_NET_REQUEST,
                        "Update check failed: " + throwable.getMessage(), throwable));
            }
        };
        if (isGet) {
            service.asyncGet(url, copyParams(), callback);
        } else {
            service.asyncPost(url, copyParams(), callback);
        }
    }

    /** Parses the default answer {UpdateStatus, VersionCode, VersionName, ModifyContent, DownloadUrl, ApkMd5}. */
    private void onCheckResult(final Context context, String result) {
        final int updateStatus;
        final int versionCode;
        final String versionName;
        final String modifyContent;
        final String downloadUrl;
        final String apkMd5;
        try {
            JSONObject json = new JSONObject(result);
            // Code is never read here, unlike XUpdate's default parser, which also reads Code and
            // treats a nonzero Code as an error. A missing VersionCode makes getInt throw, which
            // ends in CHECK_PARSE.
            updateStatus = json.optInt("UpdateStatus", 1);
            versionCode = json.getInt("VersionCode");
            versionName = json.optString("VersionName", "");
            modifyContent = json.optString("ModifyContent", "");
            downloadUrl = json.optString("DownloadUrl", "");
            apkMd5 = json.optString("ApkMd5", "");
        } catch (Exception e) {
            fail(new UpdateError(UpdateError.CHECK_PARSE, "Cannot parse update answer: " + e.getMessage(), e));
            return;
        }
        Context appContext = context != null ? context : application;
        int current = appContext != null ? UpdateUtils.getVersionCode(appContext) : 0;
        if (debug) {
            Log.d(TAG, "server VersionCode=" + versionCode + ", UpdateStatus=" + updateStatus + ", installed=" + current);
        }
        if (updateStatus == 0 || versionCode <= current) {
            fail(new UpdateError(UpdateError.CHECK_NO_NEW_VERSION,
                    "No new version (server " + versionCode + ", installed " + current + ")"));
            return;
        }
        if (downloadUrl.isEmpty()) {
            fail(new UpdateError(UpdateError.CHECK_PARSE, "Update answer has no DownloadUrl"));
            return;
        }
        onMain(() -> prompt(context, versionName, modifyContent, downloadUrl, apkMd5));
    }

    /** Main looper: a plain dialog with the version name, ModifyContent and an Update button. */
    private void prompt(final Context context, String versionName, String modifyContent,
                        final String downloadUrl, final String apkMd5) {
        if (context == null || (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))) {
            fail(new UpdateError(UpdateError.PROMPT_FAILED, "No activity to show the update prompt on"));
            return;
        }
        try {
            new AlertDialog.Builder(context)
                    .setTitle("New version " + versionName)
                    .setMessage(modifyContent)
                    .setPositiveButton("Update", (dialog, which) -> download(context, downloadUrl, apkMd5))
                    .setNegativeButton("Cancel", null)
                    .show();
        } catch (RuntimeException e) {
            fail(new UpdateError(UpdateError.PROMPT_FAILED, "Cannot show the update prompt: " + e.getMessage(), e));
        }
    }

    private void download(final Context context, String downloadUrl, final String apkMd5) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "xupdate");
        String fileName = Uri.parse(downloadUrl).getLastPathSegment();
        if (fileName == null || fileName.isEmpty() || fileName.contains("/") || fileName.equals("..")) {
            fileName = "update.apk";
        }
        if (debug) {
            Log.d(TAG, "downloading " + downloadUrl + " to " + new File(dir, fileName));
        }
        httpService.download(downloadUrl, dir.getAbsolutePath(), fileName, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                if (debug) {
                    Log.d(TAG, "download started");
                }
            }

            @Override
            public void onProgress(float progress, long total) {
                if (debug) {
                    Log.v(TAG, "download progress " + progress + " of " + total);
                }
            }

            @Override
            public void onSuccess(File file) {
                onDownloaded(context, file, apkMd5);
            }

            @Override
            public void onError(Throwable throwable) {
                fail(new UpdateError(UpdateError.DOWNLOAD_FAILED,
                        "APK download failed: " + throwable.getMessage(), throwable));
            }
        });
    }

    private void onDownloaded(final Context context, final File apk, String apkMd5) {
        if (apkMd5 != null && !apkMd5.isEmpty()) {
            String actual;
            try {
                actual = md5(apk);
            } catch (Exception e) {
                fail(new UpdateError(UpdateError.DOWNLOAD_FAILED, "Cannot read the downloaded APK: " + e.getMessage(), e));
                return;
            }
            if (!apkMd5.trim().equalsIgnoreCase(actual)) {
                apk.delete();
                fail(new UpdateError(UpdateError.DOWNLOAD_MD5_MISMATCH,
                        "APK MD5 mismatch: expected " + apkMd5 + ", got " + actual));
                return;
            }
        }
        onMain(() -> install(context, apk));
    }

    /** Main looper: hands the APK to the system installer. */
    private void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            if (debug) {
                Log.d(TAG, "installer started for " + apk);
            }
        } catch (RuntimeException e) {
            fail(new UpdateError(UpdateError.INSTALL_FAILED, "Cannot start the installer: " + e.getMessage(), e));
        }
    }

    private void fail(final UpdateError error) {
        if (debug) {
            Log.e(TAG, error.toString(), error.getCause());
        }
        final OnUpdateFailureListener listener = failureListener;
        if (listener != null) {
            onMain(() -> listener.onFailure(error));
        }
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static String md5(File file) throws IOException, java.security.NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
