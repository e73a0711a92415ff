/*
 * Launches the app and checks that the SecurityLib plugin's echo method answers with the value it
 * was given, under data.value.
 */
package magic.security.plugins;

import static org.junit.Assert.assertEquals;

import com.norsavan.smartcontrol.AppHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityLibPluginTest {

    @Test
    public void echoResolvesTheValue() throws Exception {
        JSONObject result = new AppHarness(false).launch().call("SecurityLib", "echo", new JSONObject().put("value", "secure"));
        assertEquals("secure", result.getJSONObject("data").getString("value"));
    }
}
