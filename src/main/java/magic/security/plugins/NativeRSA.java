/*
 * Loads the security-lib native library once, when the class is first used, and exposes its one
 * encrypt function.
 */
package magic.security.plugins;

public class NativeRSA {
    static {
        System.loadLibrary("security-lib"); // 加载 so
    }

    public static native String encrypt(String baseString);
}
