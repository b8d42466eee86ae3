/*
 * Turns a fragment's lifecycle and visibility events into lazy-load and status-bar callbacks on
 * the same fragment, which it holds as an ImmersionOwner. The host fragment forwards onCreateView,
 * onActivityCreated, onResume, onPause, onVisibilityChanged, onConfigurationChanged and onDestroy
 * to the matching methods here. Visibility is read from the fragment's user-visible hint, which
 * setHidden writes, so setHidden must run before onVisibilityChanged for a hide or show to count.
 * Two done-flags keep each lazy hook to one call per delegate, and viewCreated holds back the
 * after-view steps until onActivityCreated. After onDestroy, every method returns without calling
 * the owner.
 */
package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * <p>类名: 兼容fragment懒加载+初始化状态栏</p>
 * <p>包名:com.gyf.immersionbar.components</p>
 */
public class LazyImmersionDelegate {

    /**
     * Cleared by onDestroy, so each method checks it first and does nothing afterwards.
     */
    private Fragment fragment;
    private ImmersionOwner owner;
    /**
     * Set only by onActivityCreated and never reset.
     */
    private boolean viewCreated;
    private boolean lazyBeforeViewDone;
    private boolean lazyAfterViewDone;

    /**
     * Throws IllegalArgumentException unless the fragment is an ImmersionOwner, so owner is
     * non-null until onDestroy.
     */
    public LazyImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof ImmersionOwner) {
            this.owner = (ImmersionOwner) fragment;
        } else {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }
    }

    /**
     * The hidden argument is not read; the hint decides. Example: hint true before
     * onActivityCreated fires only onLazyBeforeView, and the after-view steps wait for
     * onActivityCreated.
     */
    public void onVisibilityChanged(boolean hidden) {
        if (fragment == null) {
            return;
        }
        if (fragment.getUserVisibleHint()) {
            if (!lazyBeforeViewDone) {
                //onLazy before view
                owner.onLazyBeforeView();
                lazyBeforeViewDone = true;
            }

            if (viewCreated && fragment.getUserVisibleHint()) {//真正可以显示的情况

                if (owner.immersionBarEnabled()) {
                    //真正可以显示的时候，初始化状态栏
                    owner.initImmersionBar();
                }

                if (!lazyAfterViewDone) {
                    //onLazy after view
                    owner.onLazyAfterView();
                    lazyAfterViewDone = true;
                }

                owner.onVisible();
            }
        } else {
            if (viewCreated) {
                owner.onInvisible();
            }
        }

    }

    /**
     * Lets a fragment that is already visible start its before-view work before its view exists.
     */
    public void onCreateView(Bundle savedInstance) {
        if (fragment == null) {
            return;
        }
        if (fragment.getUserVisibleHint()) {
            if (!lazyBeforeViewDone) {
                //onLazy before view
                owner.onLazyBeforeView();
                lazyBeforeViewDone = true;
            }
        }
    }

    /**
     * The flag is set before the null check, so it is true even after onDestroy.
     */
    public void onActivityCreated(Bundle savedInstance) {
        viewCreated = true;
        if (fragment == null) {
            return;
        }
        if (fragment.getUserVisibleHint()) {
            //真正可以显示的情况

            if (owner.immersionBarEnabled()) {
                //真正可以显示的时候，初始化状态栏
                owner.initImmersionBar();
            }

            if (!lazyAfterViewDone) {
                owner.onLazyAfterView();
                lazyAfterViewDone = true;
            }

        }

    }


    public void onResume() {
        if (fragment == null) {
            return;
        }

        if (fragment.getUserVisibleHint()) {
            owner.onVisible();
        }
    }


    /**
     * Calls onInvisible whatever the hint, while onResume calls onVisible only when the hint is
     * true.
     */
    public void onPause() {
        if (fragment == null) {
            return;
        }
        owner.onInvisible();
    }

    public void onDestroy() {
        fragment = null;
        owner = null;
    }

    /**
     * A configuration change, such as a rotation, can reset the bars, so they are applied again
     * while visible.
     */
    public void onConfigurationChanged(Configuration newConfiguration) {
        if (fragment == null) {
            return;
        }
        if (fragment.getUserVisibleHint()) {
            if (owner.immersionBarEnabled()) {
                //当配置改变的时候，需要重新初始化状态栏
                owner.initImmersionBar();
            }
            owner.onVisible();
        }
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

}
