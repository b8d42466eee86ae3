/*
 * Initializes a fragment's status bar whenever it is visible and its view exists, without any
 * lazy-load hooks. The host fragment forwards onCreateView, onVisibilityChanged,
 * onConfigurationChanged and onDestroy, and each of the first three runs one shared check.
 */
package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * <p>类名: 只需要在fragment可见的时候初始化状态栏,不用处理懒加载</p>
 * <p>包名:com.gyf.immersionbar.components</p>
 */
public class SimpleImmersionDelegate {

    private Fragment fragment;
    private SimpleImmersionOwner owner;
    /**
     * Set by onCreateView and never reset, so no earlier event can initialize the bar.
     */
    private boolean viewCreated;

    public SimpleImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof SimpleImmersionOwner) {
            this.owner = (SimpleImmersionOwner) fragment;
        } else {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
    }

    public void onVisibilityChanged(boolean hidden) {
        initImmersionBarIfVisible();
    }

    public void onCreateView(Bundle savedInstance) {
        viewCreated = true;
        initImmersionBarIfVisible();
    }


    public void onDestroy() {
        fragment = null;
        owner = null;
    }

    public void onConfigurationChanged(Configuration newConfiguration) {
        initImmersionBarIfVisible();
    }

    /**
     * 根据隐藏状态设置fragment的用户可见提示
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     */
    public void setHidden(boolean hidden) {
        if (fragment != null) {
            fragment.setUserVisibleHint(!hidden);
        }
    }

    /**
     * All four must hold: not destroyed, view created, user-visible hint true, and the owner
     * enabling the status bar.
     */
    private void initImmersionBarIfVisible() {
        if (fragment != null && viewCreated
                && fragment.getUserVisibleHint()
                && owner.immersionBarEnabled()) {
            owner.initImmersionBar();
        }

    }

}
