/*
 * Answers a handler call, ignoring its key, name and argument, by taking the app context from
 * AppHolder and testing the debuggable flag in its ApplicationInfo.
 */
package ms.security.debuggable;

import android.content.Context;
import android.content.pm.ApplicationInfo;

// Reports whether the host application is debuggable
final class DebuggableCheck extends Dispatcher.Handler {

    @Override
    protected final Object handle(long key, String name, Object arg) throws Throwable {
        try {
            return check();
        } catch (Throwable t) {
            // Any error from the lookup yields false instead of propagating.
            return false;
        }
    }

    private boolean check() {
        boolean isDebuggable = false;
        Context context = AppHolder.getInstance().getContext();
        // Without a context, the result stays false.
        if (context != null) {
            isDebuggable = context.getApplicationInfo() != null &&
                    (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return isDebuggable;
    }
}
