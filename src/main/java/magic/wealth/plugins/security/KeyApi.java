package magic.wealth.plugins.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import magic.wealth.plugins.MagicWealth;
import magic.wealth.plugins.utils.HttpUtil;

import org.json.JSONObject;

/**
 * 应用密钥：生成一次 RSA 密钥对并保存，上传公钥到服务器
 */
public class KeyApi {
    private static final String PREF_NAME = "MagicWealthKeys";
    private static final String KEY_PUBLIC = "publicKey";
    private static final String KEY_PRIVATE = "privateKey";

    /**
     * POSTs {publicKey, androidId, packageName, tenantId} as JSON; throws on a network failure or a
     * non-2xx answer.
     */
    public static void uploadPublicKey(Context context, String serverUrl) throws Exception {
        JSONObject body = new JSONObject();
        body.put("publicKey", getPublicKey(context));
        body.put("androidId", MagicWealth.getAndroidId());
        body.put("packageName", MagicWealth.getPackageName());
        body.put("tenantId", MagicWealth.getTenantId());
        HttpUtil.postJson(serverUrl, body.toString());
    }

    /**
     * The Base64 X.509 public key of the app's key pair, made on first use and kept in the app's
     * preferences.
     */
    private static synchronized String getPublicKey(Context context) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String publicKey = prefs.getString(KEY_PUBLIC, null);
        if (publicKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
            prefs.edit()
                    .putString(KEY_PUBLIC, publicKey)
                    .putString(KEY_PRIVATE, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                    .commit();
        }
        return publicKey;
    }
}
