/*
 * Returns the given value unchanged after logging it under the Echo tag.
 */
package magic.security.plugins;

import com.getcapacitor.Logger;

public class SecurityLib {

    public String echo(String value) {
        Logger.info("Echo", value);
        return value;
    }
}
