/*
 * Drives the UpdateService plugin through a launched app harness against a local test backend.
 * Each test writes update descriptors and payloads with TestBackend.write, calls plugin methods
 * with a one-option JSON object, and checks the JSON answer, the UI events the harness recorded,
 * or the page the app serves. Two flows are covered: full app updates, which show a dialog and
 * then fire an install intent, and live updates, where a zip is unpacked, served as index.html and
 * its version recorded as hotfixVersion. A new harness is made for each test and launched in the
 * @Before method before any call.
 */
package com.norsavan.smartcontrol.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsavan.smartcontrol.AppHarness;
import com.norsavan.smartcontrol.TestBackend;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateServicePluginTest {
    private final AppHarness app = new AppHarness(false);

    @Before
    public void launch() {
        app.launch();
    }

    /**
     * Wraps a single key and value as the options object, so methods that need no options are
     * given a dummy key such as "x".
     */
    private JSONObject call(String method, String key, Object value) throws Exception {
        return app.call("UpdateService", method, new JSONObject().put(key, value));
    }

    /**
     * Matches events by prefix, since each recorded event starts with its kind, such as dialog,
     * intent or press, followed by its details.
     */
    private boolean shown(String prefix) {
        return app.events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    @Test
    public void echoAndAppVersion() throws Exception {
        assertEquals("hello", call("echo", "value", "hello").getJSONObject("data").getString("value"));
        JSONObject version = call("getAppVersion", "x", 0).getJSONObject("data");
        assertEquals("1.0", version.getString("versionName"));
        assertEquals(1, version.getInt("versionCode"));
        // No live update has been installed yet, so the hotfix version is empty.
        assertEquals("", version.getString("hotfixVersion"));
    }

    @Test
    public void checkAppUpdateNeedsTheAgreementAndAUrl() throws Exception {
        // Without a saved agreement the check fails even with a valid URL.
        assertFalse(call("checkAppUpdate", "updateUrl", TestBackend.URL + "update.json").getBoolean("success"));
        // Declining is answered without an error but leaves the check failing, so only an accepted
        // agreement lets the check through.
        assertFalse(call("saveAgreementAndInit", "accepted", false).has("error"));
        assertFalse(call("checkAppUpdate", "updateUrl", TestBackend.URL + "update.json").getBoolean("success"));
        assertTrue(call("saveAgreementAndInit", "accepted", true).getJSONObject("data").getBoolean("success"));
        // With the agreement accepted, an empty updateUrl is still rejected on its own.
        assertFalse(call("checkAppUpdate", "updateUrl", "").getBoolean("success"));
    }

    private void serveUpdate(String name, int versionCode, String md5) throws Exception {
        // Writes an update descriptor with Code 0 and UpdateStatus 1; the app reports versionCode
        // 1, so a VersionCode of 2 counts as newer, and ApkMd5 is compared with the bytes served
        // as app.apk.
        TestBackend.write(name, new JSONObject().put("Code", 0).put("UpdateStatus", 1).put("VersionCode", versionCode)
                .put("VersionName", "1.1").put("ModifyContent", "fixes").put("ApkMd5", md5)
                .put("DownloadUrl", TestBackend.URL + "app.apk").toString());
    }

    @Test
    public void newerVersionIsPromptedDownloadedAndInstalled() throws Exception {
        byte[] apk = "apk".getBytes();
        TestBackend.write("app.apk", apk);
        // The md5 is computed from the same bytes written as app.apk, so the downloaded file
        // passes its check.
        serveUpdate("update.json", 2, TestBackend.md5(apk));
        call("saveAgreementAndInit", "accepted", true);
        assertTrue(call("checkAppUpdate", "updateUrl", TestBackend.URL + "update.json").getBoolean("success"));
        // The install intent follows an asynchronous download, so the test waits for it before
        // checking that a dialog was also shown; the event list is the failure message.
        assertTrue(app.await(() -> shown("intent")));
        assertTrue(app.events.toString(), shown("dialog"));
        String intent = app.events.stream().filter(e -> e.startsWith("intent")).findFirst().get();
        // The intent must be a VIEW intent that refers to the downloaded app.apk.
        assertTrue(intent, intent.contains("android.intent.action.VIEW") && intent.contains("app.apk"));
    }

    @Test
    public void sameVersionOrWrongMd5InstallsNothing() throws Exception {
        TestBackend.write("app.apk", "apk");
        // VersionCode 1 equals the installed one, so this descriptor must not raise a dialog.
        serveUpdate("same.json", 1, "");
        // A newer version whose md5 does not match the served bytes: a press event is recorded but
        // no install intent may follow.
        serveUpdate("bad-md5.json", 2, "0123456789abcdef0123456789abcdef");
        call("saveAgreementAndInit", "accepted", true);
        call("checkAppUpdate", "updateUrl", TestBackend.URL + "same.json");
        // settle lets the asynchronous check finish before the absence of a dialog is asserted;
        // without it the assertion could pass before the check had run.
        app.settle();
        assertFalse(app.events.toString(), shown("dialog"));
        call("checkAppUpdate", "updateUrl", TestBackend.URL + "bad-md5.json");
        app.settle();
        assertTrue(app.events.toString(), shown("press"));
        assertFalse(app.events.toString(), shown("intent"));
    }

    private void serveLiveUpdate(String name, String version, String checksum) throws Exception {
        // The version is compared with the recorded hotfix version, and the checksum with the md5
        // of the downloaded live.zip.
        TestBackend.write(name, new JSONObject().put("version", version).put("url", TestBackend.URL + "live.zip")
                .put("checksum", checksum).toString());
    }

    private JSONObject installLiveUpdate() throws Exception {
        byte[] zip = TestBackend.zip("index.html", "live page 2");
        TestBackend.write("live.zip", zip);
        // Both descriptors point at the same zip with a correct checksum and differ only in
        // version, 2 and 1, so the older one can later show that a lower version is not installed
        // over a newer one.
        serveLiveUpdate("live.json", "2", TestBackend.md5(zip));
        serveLiveUpdate("live-old.json", "1", TestBackend.md5(zip));
        return call("checkLiveUpdate", "updateUrl", TestBackend.URL + "live.json").getJSONObject("data");
    }

    @Test
    public void liveUpdateIsInstalledServedAndRecorded() throws Exception {
        JSONObject updated = installLiveUpdate();
        assertEquals("updated", updated.getString("status"));
        assertEquals("2", updated.getString("version"));
        // settle lets the served content switch over before the page is read.
        app.settle();
        assertEquals("live page 2", app.served("index.html"));
        assertEquals("2", call("getAppVersion", "x", 0).getJSONObject("data").getString("hotfixVersion"));
        assertEquals("up-to-date", call("checkLiveUpdate", "updateUrl", TestBackend.URL + "live.json").getJSONObject("data").getString("status"));
        // Version 1 after version 2 is answered as up-to-date as well, so the lower version is not
        // installed.
        assertEquals("up-to-date", call("checkLiveUpdate", "updateUrl", TestBackend.URL + "live-old.json").getJSONObject("data").getString("status"));
    }

    @Test
    public void savedLiveUpdateIsServedAgainAtStart() throws Exception {
        installLiveUpdate();
        // After a restart the update is still served, so it must persist across the restart rather
        // than live only in the running app.
        app.restart();
        assertEquals("live page 2", app.served("index.html"));
    }

    @Test
    public void liveUpdateCutShortIsDownloadedWholeNextTime() throws Exception {
        // The page embeds a 32-character hex digest, making the text long enough that the 50-byte
        // cut below ends inside the entry's data.
        String page = "live page 4 " + TestBackend.md5("page 4".getBytes());
        byte[] zip = TestBackend.zip("index.html", page);
        byte[] cut = Arrays.copyOf(zip, 50); // the entry's header and the start of its data
        TestBackend.write("live.zip", cut);
        // The checksum is taken of the cut bytes, so the download passes the checksum and the
        // failure comes from unpacking, answered as "Update failed".
        serveLiveUpdate("live-cut.json", "4", TestBackend.md5(cut));
        assertEquals("Update failed", call("checkLiveUpdate", "updateUrl", TestBackend.URL + "live-cut.json")
                .getJSONObject("error").getString("message"));
        TestBackend.write("live.zip", zip);
        // Serving the whole zip under the same version 4 must now succeed, so the failed attempt
        // did not record version 4 as installed.
        serveLiveUpdate("live-cut.json", "4", TestBackend.md5(zip));
        assertEquals("updated", call("checkLiveUpdate", "updateUrl", TestBackend.URL + "live-cut.json").getJSONObject("data").getString("status"));
        app.settle();
        assertEquals(page, app.served("index.html"));
    }

    @Test
    public void liveUpdateWithAWrongChecksumOrNoUrlRejects() throws Exception {
        TestBackend.write("live.zip", TestBackend.zip("index.html", "live page 3"));
        serveLiveUpdate("live-bad.json", "3", "0123456789abcdef0123456789abcdef");
        JSONObject rejected = call("checkLiveUpdate", "updateUrl", TestBackend.URL + "live-bad.json");
        // A checksum that does not match the downloaded zip is rejected with exactly this message.
        assertEquals("Checksum mismatch. Update aborted.", rejected.getJSONObject("error").getString("message"));
        assertFalse(call("checkLiveUpdate", "updateUrl", "").getBoolean("success"));
        // Neither rejected check recorded a hotfix version.
        assertEquals("", call("getAppVersion", "x", 0).getJSONObject("data").getString("hotfixVersion"));
    }
}
