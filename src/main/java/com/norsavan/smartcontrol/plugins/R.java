package com.norsavan.smartcontrol.plugins;

/**
 * 插件资源文件
 */
public final class R {
    private R() {}
}
