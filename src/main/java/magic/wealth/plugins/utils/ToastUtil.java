package magic.wealth.plugins.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Short error toasts; safe to call from any thread (the toast is shown on the main thread).
 */
public final class ToastUtil {
    private static final String TAG = "ToastUtil";

    private ToastUtil() {
    }

    public static void showError(Context context, String message) {
        if (context == null) {
            Log.w(TAG, "No context for toast: " + message);
            return;
        }
        Runnable show = () -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
