/*
 * Holds one splash ad and its lifecycle log in a single shared instance, so the code that loads
 * the ad can hand both to the activity that shows it.
 */
package magic.wealth.plugins.service.csj.splash;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import magic.wealth.plugins.entity.AdLifecycleLog;

public class AdCache {
    private CSJSplashAd splashAd;
    private AdLifecycleLog log;

    /**
     * Created eagerly. Each setter overwrites its field, so a later load replaces the earlier ad
     * and log.
     */
    private static final AdCache instance = new AdCache();

    public static AdCache getInstance() {
        return instance;
    }

    public void setSplashAd(CSJSplashAd splashAd) {
        this.splashAd = splashAd;
    }

    public CSJSplashAd getSplashAd() {
        return splashAd;
    }

    public AdLifecycleLog getLog() {
        return log;
    }

    public void setLog(AdLifecycleLog log) {
        this.log = log;
    }
}
