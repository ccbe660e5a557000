package com.syvidex.msdk.views;

/**
 * 黑色风格闪屏(未使用)
 */
public class YXSplashDialogBlackStyle {
}
