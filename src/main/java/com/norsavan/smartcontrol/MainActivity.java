package com.norsavan.smartcontrol;

import com.getcapacitor.BridgeActivity;

/**
 * 主Activity类
 * 继承自BridgeActivity，是Capacitor框架的主要入口
 */
public class MainActivity extends BridgeActivity {}
