package magic.wealth.plugins.service.csj.splash.utils;

/**
 * 公用常量类
 */

public class Const {
    /**
     * demo tag,
     */
    public static final String TAG = "TMe_Demo";
}
