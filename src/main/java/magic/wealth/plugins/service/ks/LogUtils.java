package magic.wealth.plugins.service.ks;

import android.util.Log;

/**
 * Logs ad SDK callbacks under a prefix.
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void recordCallback(String prefix, String callback) {
        Log.d(TAG, prefix + callback);
    }
}
