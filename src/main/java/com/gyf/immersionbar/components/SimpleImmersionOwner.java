/*
 * Contract SimpleImmersionDelegate calls to check and initialize a fragment's status bar.
 */
package com.gyf.immersionbar.components;

/**
 * <p>类名: 只需要实现一般的对fragment状态栏的初始化的接口</p>
 * <p>包名:com.gyf.immersionbar.components</p>
 */
public interface SimpleImmersionOwner {

    void initImmersionBar();

    boolean immersionBarEnabled();

}
