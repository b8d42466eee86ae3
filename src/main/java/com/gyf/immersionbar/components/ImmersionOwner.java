/*
 * Callbacks a fragment implements so LazyImmersionDelegate can set up its status bar and run
 * lazy-load hooks as its visibility changes.
 */
package com.gyf.immersionbar.components;

/**
 * <p>类名: 需要懒加载回调并初始化状态栏的fragment实现的接口</p>
 * <p>包名:com.gyf.immersionbar.components</p>
 */
public interface ImmersionOwner {

    void initImmersionBar();

    boolean immersionBarEnabled();

    void onLazyAfterView();

    void onLazyBeforeView();

    void onVisible();

    void onInvisible();

}
