/*
 * Checks that SimpleImmersionDelegate sets up the immersion bar when a page is created. It does so
 * again each time a pager's visibility hint turns true, but not after the page is destroyed. Page
 * forwards the hint inverted, as a hidden flag, and counts bar set-ups in bars.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleImmersionDelegateTest {
    /** A pager's page that hands its lifecycle and the pager's visibility hints to the delegate. */
    public static class Page extends Fragment implements SimpleImmersionOwner {
        final SimpleImmersionDelegate delegate = new SimpleImmersionDelegate(this);
        int bars;

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // The delegate takes a hidden flag, so a true hint is passed as false.
            delegate.onVisibilityChanged(!isVisibleToUser);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            delegate.onCreateView(savedInstanceState);
            return new View(inflater.getContext());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            delegate.onDestroy();
        }

        @Override
        public void initImmersionBar() {
            bars++;
        }

        @Override
        public boolean immersionBarEnabled() {
            return true;
        }
    }

    @Test
    public void theBarIsSetUpEachTimeThePageShows() {
        FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager();
        Page page = new Page();
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(1, page.bars);

        page.setUserVisibleHint(false);
        // Hiding leaves the count at 1; showing again brings it to 2.
        assertEquals(1, page.bars);
        page.setUserVisibleHint(true);
        assertEquals(2, page.bars);

        // Removal runs onDestroy, which reaches the delegate, so the next true hint adds no
        // set-up.
        fragments.beginTransaction().remove(page).commitNow();
        page.setUserVisibleHint(true);
        assertEquals(2, page.bars);
    }
}
