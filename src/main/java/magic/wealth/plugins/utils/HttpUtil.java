package magic.wealth.plugins.utils;

import android.util.Log;

import com.getcapacitor.PluginConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import magic.wealth.plugins.MagicWealth;
import magic.wealth.plugins.entity.AdLifecycleLog;

/**
 * 网络请求工具：广告日志上报和 JSON POST
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * One background thread, so the reports of one lifecycle reach the server in the order they
     * were made.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Sends the log as it stands now to plugins.MagicWealth.adLogUrl of capacitor.config.json.
     * Failures are only logged.
     */
    public static void reportAdLog(AdLifecycleLog log) {
        PluginConfig config = MagicWealth.getConfig();
        String url = config != null ? config.getString("adLogUrl") : null;
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "adLogUrl is not configured, ad log not reported");
            return;
        }
        String json = new Gson().toJson(log);
        EXECUTOR.execute(() -> {
            try {
                postJson(url, json);
            } catch (IOException e) {
                Log.w(TAG, "ad log report failed: " + e.getMessage());
            }
        });
    }

    /**
     * POSTs a JSON body and returns the answer; a network failure or a non-2xx answer throws.
     */
    public static String postJson(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
