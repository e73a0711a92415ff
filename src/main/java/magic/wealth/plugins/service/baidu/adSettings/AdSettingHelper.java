package magic.wealth.plugins.service.baidu.adSettings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads ad switches from the "ad_settings" SharedPreferences of the application.
 */
public final class AdSettingHelper {
    private static final String PREFS_NAME = "ad_settings";
    private static AdSettingHelper sInstance;

    private final Context appContext;

    private AdSettingHelper(Context appContext) {
        this.appContext = appContext;
    }

    /** One instance per application (a new application object gets a new instance). */
    public static synchronized AdSettingHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.appContext != app) {
            sInstance = new AdSettingHelper(app);
        }
        return sInstance;
    }

    public boolean getBooleanFromSetting(String key, boolean defaultValue) {
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }
}
