package com.norsavan.smartcontrol;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity, then posts each plugin call of the JSON file named by
 * -Dcalls through the bridge and prints everything the app answers or shows. An entry
 * {"restart":true} relaunches the app with its data kept.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        JSONArray calls = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))), StandardCharsets.UTF_8));
        AppHarness app = new AppHarness(true).launch();
        String served = null;
        for (int i = 0; i < calls.length(); i++) {
            JSONObject entry = calls.getJSONObject(i);
            if (entry.optBoolean("restart")) {
                app.restart();
                served = null;
            } else {
                app.post(entry.getString("pluginId"), entry.getString("methodName"), entry.optJSONObject("options"));
                app.settle();
            }
            String page = app.served("index.html");
            page = page == null ? null : page.replaceAll("(?s).*<body>|</body>.*", "");
            if (page != null && !page.equals(served)) {
                served = page;
                System.out.println("bridge serves " + app.bridge().getServerBasePath() + "/index.html: " + page);
            }
        }
    }
}
