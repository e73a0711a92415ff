package magic.security.plugins;

public final class R {

    private R() {}
}
