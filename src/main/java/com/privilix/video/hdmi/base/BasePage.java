package com.privilix.video.hdmi.base;

/**
 * 基本页面
 */
public abstract class BasePage extends com.qmuiteam.qmui.arch.QMUIFragmentActivity {
}
