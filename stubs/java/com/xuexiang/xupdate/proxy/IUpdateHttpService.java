// Stand-in for the XUpdate library: the network interface XUpdate uses for update checks and APK downloads.
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

public interface IUpdateHttpService {

    /** GET url with params as query parameters; the answer body goes to callback. */
    void asyncGet(String url, Map<String, Object> params, Callback callback);

    /** POST params to url as a form; the answer body goes to callback. */
    void asyncPost(String url, Map<String, Object> params, Callback callback);

    /** Download url into new File(path, fileName). */
    void download(String url, String path, String fileName, DownloadCallback callback);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }

    interface DownloadCallback {
        void onStart();

        /** progress in [0, 1] (negative when total is unknown); total in bytes, -1 when unknown. */
        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
