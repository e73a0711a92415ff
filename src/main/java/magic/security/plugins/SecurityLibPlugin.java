/*
 * Exposes SecurityLib's echo to JavaScript as the SecurityLib plugin. It reads the value argument,
 * passes it through the shared implementation instance, and resolves the call with the result
 * under the same key.
 */
package magic.security.plugins;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "SecurityLib")
public class SecurityLibPlugin extends Plugin {

    private SecurityLib implementation = new SecurityLib();

    @PluginMethod
    public void echo(PluginCall call) {
        String value = call.getString("value");

        JSObject ret = new JSObject();
        ret.put("value", implementation.echo(value));
        call.resolve(ret);
    }
}
