// Stand-in for the CSJ (Pangle) ad SDK: loaded splash ad with a placeholder view and a 5 s countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private static final long COUNTDOWN_MILLIS = 5000;
    private static final int CLOSE_COUNTDOWN_OVER = 2;

    private final Context context;
    private volatile SplashAdListener listener;
    private View view;
    private boolean shown;

    CSJSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        // Always null in this stub, whereas the CSJ SDK returns the splash ad's mediation manager.
        return null;
    }

    /** Placeholder view; the ad counts as shown once it is attached to a window. */
    public View getSplashView() {
        if (view == null) {
            TextView tv = new TextView(context);
            tv.setText("Splash ad");
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(Color.rgb(13, 71, 161));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            tv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    startShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            view = tv;
        }
        return view;
    }

    public void showSplashView(ViewGroup container) {
        View v = getSplashView();
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        container.addView(v);
        startShow();
    }

    private synchronized void startShow() {
        if (shown) {
            return;
        }
        shown = true;
        TTAdSdk.post(() -> {
            SplashAdListener l = listener;
            if (l != null) {
                l.onSplashAdShow(this);
            }
        });
        TTAdSdk.postDelayed(() -> {
            SplashAdListener l = listener;
            if (l != null) {
                l.onSplashAdClose(this, CLOSE_COUNTDOWN_OVER);
            }
        }, COUNTDOWN_MILLIS);
    }
}
