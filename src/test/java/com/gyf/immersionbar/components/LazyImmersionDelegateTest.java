/*
 * Checks the order in which LazyImmersionDelegate calls back a fragment that forwards its
 * lifecycle and hidden changes to it. The lazy load and the immersion bar set-up run the first
 * time the page is seen. The bar set-up runs again on each later show, and visibility calls
 * bracket each change. Page records every callback as a string, and each step clears the list
 * before checking the calls it caused.
 */
package com.gyf.immersionbar.components;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyImmersionDelegateTest {
    /** A page that hands its lifecycle to the delegate. */
    public static class Page extends Fragment implements ImmersionOwner {
        final LazyImmersionDelegate delegate = new LazyImmersionDelegate(this);
        final List<String> calls = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            delegate.onCreateView(savedInstanceState);
            return new View(inflater.getContext());
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            delegate.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            delegate.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            delegate.onPause();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            delegate.onDestroy();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            // The hidden flag is handed to the delegate before the change itself is reported.
            delegate.setHidden(hidden);
            delegate.onVisibilityChanged(hidden);
        }

        @Override
        public void initImmersionBar() {
            calls.add("bar");
        }

        @Override
        public boolean immersionBarEnabled() {
            return true;
        }

        @Override
        public void onLazyAfterView() {
            calls.add("lazyAfter");
        }

        @Override
        public void onLazyBeforeView() {
            calls.add("lazyBefore");
        }

        @Override
        public void onVisible() {
            calls.add("visible");
        }

        @Override
        public void onInvisible() {
            calls.add("invisible");
        }
    }

    @Test
    public void lazyLoadRunsOnceWhenThePageFirstBecomesVisible() {
        FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager();
        Page shown = new Page();
        fragments.beginTransaction().add(android.R.id.content, shown).commitNow();
        // A page added as visible gets the whole lazy sequence at once, ending with visible.
        assertEquals(List.of("lazyBefore", "bar", "lazyAfter", "visible"), shown.calls);

        // an off-screen page, as a pager marks it: its view is made before it is shown
        Page page = new Page();
        page.setUserVisibleHint(false);
        // Added and hidden in one transaction, this page reports only invisible; its lazy load is
        // held back.
        fragments.beginTransaction().add(android.R.id.content, page).hide(page).commitNow();
        assertEquals(List.of("invisible"), page.calls);

        page.calls.clear();
        fragments.beginTransaction().show(page).commitNow();
        // The first show runs the lazy sequence that was held back.
        assertEquals(List.of("lazyBefore", "bar", "lazyAfter", "visible"), page.calls);

        page.calls.clear();
        fragments.beginTransaction().hide(page).commitNow();
        fragments.beginTransaction().show(page).commitNow();
        // Later shows skip the lazy calls: only the bar set-up and visible follow invisible.
        assertEquals(List.of("invisible", "bar", "visible"), page.calls);

        page.calls.clear();
        fragments.beginTransaction().remove(page).commitNow();
        page.delegate.onVisibilityChanged(false);
        // Removal destroys the page; the visibility report made afterwards sets up no bar and
        // calls no lazy method, so the list holds only the single invisible.
        assertEquals(List.of("invisible"), page.calls);
    }
}
