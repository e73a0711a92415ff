/*
 * Tests the MagicWealth plugin by calling it through a launched app harness and reading the
 * results back through MagicWealth's static getters or from the posts the test backend recorded.
 * It covers saved settings (tenant id, user info, ad platform app ids), uploading the public key,
 * and the reports an AdLifecycleLog sends to the ad log server.
 */
package magic.wealth.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.norsavan.smartcontrol.AppHarness;
import com.norsavan.smartcontrol.TestBackend;

import java.util.List;
import java.util.stream.Collectors;

import magic.wealth.plugins.entity.AdLifecycleLog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MagicWealthPluginTest {
    private final AppHarness app = new AppHarness(false);

    @Before
    public void launch() {
        app.launch();
    }

    private JSONObject call(String method, JSONObject options) throws Exception {
        return app.call("MagicWealth", method, options);
    }

    @Test
    public void tenantIdIsSavedAndReadBack() throws Exception {
        // Before anything is saved the tenant id reads back as the default "1".
        assertEquals("1", MagicWealth.getTenantId());
        assertTrue(call("saveTenantId", new JSONObject().put("tenantId", "1001")).getBoolean("success"));
        assertEquals("1001", MagicWealth.getTenantId());
        assertFalse(call("saveTenantId", new JSONObject().put("tenantId", "")).getBoolean("success"));
    }

    @Test
    public void userInfoIsSavedAndReadBack() throws Exception {
        // Options without a userInfo object are rejected.
        assertFalse(call("saveUserInfo", new JSONObject()).getBoolean("success"));
        call("saveUserInfo", new JSONObject().put("userInfo", new JSONObject().put("id", 42))
                .put("loginInfo", new JSONObject().put("accessToken", "token-42")));
        // The numeric id 42 in userInfo reads back as the string "42", and the access token comes
        // from loginInfo.
        assertEquals("42", MagicWealth.getUserId());
        assertEquals("token-42", MagicWealth.getAccessToken());
    }

    @Test
    public void adPlatformAppIdIsSavedAndReadBack() throws Exception {
        assertTrue(call("saveAdPlatformAppId", new JSONObject().put("platform", "CSJ").put("appId", "5001")).getBoolean("success"));
        // Saved under "CSJ" and read back under "csj", so upper and lower case name the same
        // platform.
        assertEquals("5001", MagicWealth.getAdPlatformAppId(app.activity(), "csj", "none"));
        assertFalse(call("saveAdPlatformAppId", new JSONObject().put("platform", "ks").put("appId", "")).getBoolean("success"));
        // An empty appId is rejected and leaves the caller's default in place.
        assertEquals("none", MagicWealth.getAdPlatformAppId(app.activity(), "ks", "none"));
    }

    private List<String> posts(String path) throws Exception {
        // The backend records each post as its path, a space, then the body, so filtering on the
        // path plus a space keeps longer paths from matching.
        return TestBackend.get().posts.stream().filter(p -> p.startsWith(path + " ")).collect(Collectors.toList());
    }

    @Test
    public void publicKeyIsUploadedWithTheAppsIdentifiers() throws Exception {
        TestBackend.get();
        call("saveTenantId", new JSONObject().put("tenantId", "1001"));
        JSONObject options = new JSONObject().put("serverUrl", TestBackend.URL + "keys");
        assertTrue(call("uploadPublicKey", options).getBoolean("success"));
        assertTrue(call("uploadPublicKey", options).getBoolean("success"));
        List<String> uploads = posts("/keys");
        // substring(6) drops the "/keys " prefix; the last two entries are the two uploads just
        // made.
        JSONObject first = new JSONObject(uploads.get(uploads.size() - 2).substring(6));
        JSONObject second = new JSONObject(uploads.get(uploads.size() - 1).substring(6));
        assertEquals("1001", first.getString("tenantId"));
        assertEquals("com.norsavan.smartcontrol", first.getString("packageName"));
        assertTrue(first.getString("publicKey").length() > 300);
        // Both uploads carry the same key, so the key pair is kept between calls rather than made
        // anew.
        assertEquals(first.getString("publicKey"), second.getString("publicKey"));
    }

    @Test
    public void publicKeyUploadRejectsWithoutUrlOrOnAServerError() throws Exception {
        assertFalse(call("uploadPublicKey", new JSONObject().put("serverUrl", "")).getBoolean("success"));
        TestBackend.get();
        // The backend's status/500 path answers with HTTP 500, and the rejection message must name
        // that status.
        JSONObject failed = call("uploadPublicKey", new JSONObject().put("serverUrl", TestBackend.URL + "status/500"));
        assertFalse(failed.getBoolean("success"));
        assertTrue(failed.toString(), failed.getJSONObject("error").getString("message").contains("500"));
    }

    @Test
    public void adLogReportsReachTheAdLogServer() throws Exception {
        BackendServer backend = TestBackend.get();
        AdLifecycleLog log = new AdLifecycleLog("code-7", "test", "reward");
        log.markAdLoad();
        // After markAdLoad two posts naming code-7 must arrive; the test waits because they are
        // sent asynchronously.
        assertTrue(app.await(() -> backend.posts.stream().filter(p -> p.contains("code-7")).count() == 2));
        // substring(7) drops the "/adlog " prefix from the latest report.
        JSONObject last = new JSONObject(posts("/adlog").get(posts("/adlog").size() - 1).substring(7));
        assertEquals(log.getUuid(), last.getString("uuid"));
        assertEquals(log.getAdLoadTime(), last.getString("adLoadTime"));
        // The report must carry no formatter field.
        assertNull(last.opt("formatter"));
    }
}
