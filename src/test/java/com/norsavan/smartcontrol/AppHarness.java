package com.norsavan.smartcontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import com.getcapacitor.Bridge;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Runs the app under Robolectric as Android would and plays the web page's part: plugin calls are
 * posted through the bridge's androidBridge handler, and everything the app shows or sends back is
 * recorded in {@link #events} (and printed when {@code print} is set).
 */
public class AppHarness {
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> results = new ArrayList<>();
    private final boolean print;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private String lastJs;
    private int toasts, dialogs, nextCallbackId;

    public AppHarness(boolean print) {
        this.print = print;
    }

    public AppHarness launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        lastJs = null;
        settle();
        return this;
    }

    /** Finishes the activity and launches MainActivity again; the app's data stays. */
    public AppHarness restart() {
        controller.pause().stop().destroy();
        event("restart");
        return launch();
    }

    public MainActivity activity() {
        return controller.get();
    }

    public Bridge bridge() {
        return activity().getBridge();
    }

    /** Posts a call the way the page's JavaScript does and returns its callback id. */
    public String post(String pluginId, String methodName, JSONObject options) throws Exception {
        String callbackId = String.valueOf(++nextCallbackId);
        JSONObject message = new JSONObject().put("callbackId", callbackId).put("pluginId", pluginId)
                .put("methodName", methodName).put("options", options == null ? new JSONObject() : options);
        event("call " + pluginId + "." + methodName + " " + message.get("options"));
        Object handler = shadowOf(bridge().getWebView()).getJavascriptInterface("androidBridge");
        handler.getClass().getMethod("postMessage", String.class).invoke(handler, message.toString());
        return callbackId;
    }

    /** Posts a call and waits for its first answer. */
    public JSONObject call(String pluginId, String methodName, JSONObject options) throws Exception {
        String callbackId = post(pluginId, methodName, options);
        return awaitResult(callbackId, 1);
    }

    /** Waits until the call has had {@code count} answers and returns the last one. */
    public JSONObject awaitResult(String callbackId, int count) {
        await(() -> answers(callbackId).size() >= count);
        List<JSONObject> answers = answers(callbackId);
        return answers.size() < count ? null : answers.get(count - 1);
    }

    public List<JSONObject> answers(String callbackId) {
        List<JSONObject> answers = new ArrayList<>();
        for (JSONObject result : results) {
            if (callbackId.equals(result.optString("callbackId"))) {
                answers.add(result);
            }
        }
        return answers;
    }

    /** Runs the app until the condition holds or 30 s of real time have passed. */
    public boolean await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        long quietSince = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            if (step()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince < 100 || !advanceToNextTask(15_000)) {
                sleep();
            }
        }
        return true;
    }

    /**
     * Runs the main looper and the app's threads until nothing has happened for a while; delayed
     * tasks up to 15 s ahead are reached by moving the clock on.
     */
    public void settle() {
        long deadline = System.currentTimeMillis() + 60_000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince < 600) {
                sleep();
            } else if (!advanceToNextTask(15_000)) {
                return;
            }
        }
    }

    /** The text the bridge's local server answers for a path of the app's URL, or null. */
    public String served(String path) throws IOException {
        Uri uri = Uri.parse(bridge().getLocalUrl() + "/" + path);
        WebResourceResponse response = bridge().getLocalServer().shouldInterceptRequest(new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        if (response == null || response.getData() == null) {
            return null;
        }
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    private boolean advanceToNextTask(long horizonMillis) {
        Duration next = mainLooper().getNextScheduledTaskTime();
        long wait = next.toMillis() - SystemClock.uptimeMillis();
        if (next.isZero() || wait > horizonMillis) {
            return false;
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(wait, 0)));
        return true;
    }

    /** Runs one main-looper task, then records what it changed; true if anything happened. */
    private boolean step() {
        boolean worked = !mainLooper().isIdle();
        if (worked) {
            mainLooper().runOneTask();
        }
        ShadowWebView webView = shadowOf(bridge().getWebView());
        String js = webView.getLastEvaluatedJavascript();
        if (js != null && js != lastJs) {
            lastJs = js;
            if (js.startsWith("window.Capacitor.fromNative(")) {
                try {
                    JSONObject result = new JSONObject(js.substring(28, js.length() - 1));
                    results.add(result);
                    event("result " + result);
                } catch (org.json.JSONException e) {
                    event("js " + js);
                }
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            event("toast " + ShadowToast.getTextOfLatestToast());
            worked = true;
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        while (shown.size() > dialogs) {
            Dialog dialog = shown.get(dialogs++);
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                event("dialog " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage());
                if (alert.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                    event("press " + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText());
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                }
            }
            worked = true;
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            event("intent " + intent + (intent.getData() == null ? "" : " " + intent.getData()));
            launchIfOwn(intent);
            worked = true;
        }
        for (ActivityController<? extends Activity> other : new ArrayList<>(started)) {
            if (other.get().isFinishing()) {
                other.pause().stop().destroy();
                started.remove(other);
                event("finished " + other.get().getClass().getSimpleName());
                worked = true;
            }
        }
        return worked;
    }

    /** Starts an activity of this app the way Android would, and records what it shows. */
    private void launchIfOwn(Intent intent) {
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (Activity.class.isAssignableFrom(type) && type != MainActivity.class) {
                @SuppressWarnings("unchecked")
                ActivityController<? extends Activity> launched =
                        Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup();
                started.add(launched);
                StringBuilder texts = new StringBuilder();
                collectTexts(launched.get().getWindow().getDecorView(), texts);
                event("shows " + type.getSimpleName() + ":" + texts);
            }
        } catch (ClassNotFoundException | NullPointerException e) {
            // not an activity of this app
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void event(String line) {
        events.add(line);
        if (print) {
            System.out.println(line);
        }
    }

    private static ShadowPausedLooper mainLooper() {
        return (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
