// Stand-in for the CSJ (Pangle) ad SDK: loaded express (banner) ad with a placeholder view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final float width;
    private final float height;
    private volatile ExpressAdInteractionListener listener;
    private View view;
    private boolean shown;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in offers no dislike dialog, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public MediationBaseManager getMediationManager() {
        return null;
    }

    /** Placeholder view; show and render events follow once it is attached to a window. */
    public View getExpressAdView() {
        if (view == null) {
            TextView tv = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            tv.setText("Banner ad");
            tv.setTextColor(Color.BLACK);
            tv.setBackgroundColor(Color.rgb(255, 193, 7));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setPadding(padding, padding, padding, padding);
            tv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    startShow(v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            view = tv;
        }
        return view;
    }

    private synchronized void startShow(View v) {
        if (shown) {
            return;
        }
        shown = true;
        // Clicks are never reported by this stub, though the real SDK reports them through
        // onAdClicked.
        TTAdSdk.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (l != null) {
                l.onAdShow(v, 0);
            }
        });
        TTAdSdk.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (l != null) {
                l.onRenderSuccess(v, width, height);
            }
        });
    }
}
