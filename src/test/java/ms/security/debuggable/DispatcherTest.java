/*
 * Checks that Dispatcher.dispatch with the "debuggable" key answers false until the app's
 * FLAG_DEBUGGABLE bit is set, then true.
 */
package ms.security.debuggable;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

    @Test
    public void debuggableFollowsTheAppFlag() throws Throwable {
        assertEquals(false, Dispatcher.dispatch(0, "debuggable", null));

        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(true, Dispatcher.dispatch(0, "debuggable", null));
    }
}
