package ms.security.debuggable;

import java.util.HashMap;
import java.util.Map;

// Routes a call by name to the handler registered for that name
public final class Dispatcher {

    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put("debuggable", new DebuggableCheck());
    }

    private Dispatcher() {
    }

    public static Object dispatch(long key, String name, Object arg) throws Throwable {
        Handler handler = HANDLERS.get(name);
        if (handler == null) {
            throw new IllegalArgumentException("No handler for " + name);
        }
        return handler.handle(key, name, arg);
    }

    public abstract static class Handler {
        protected abstract Object handle(long key, String name, Object arg) throws Throwable;
    }
}
