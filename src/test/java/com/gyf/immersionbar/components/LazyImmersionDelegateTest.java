package com.gyf.immersionbar.components;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyImmersionDelegateTest {
    public static class Page extends Fragment implements ImmersionOwner {
        final List<String> calls = new ArrayList<>();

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
        Page page = new Page();
        LazyImmersionDelegate delegate = new LazyImmersionDelegate(page);
        // an off-screen page: its view is made before it is shown
        delegate.setHidden(true);
        delegate.onCreateView(null);
        delegate.onActivityCreated(null);
        delegate.onResume();
        assertEquals(List.of(), page.calls);

        delegate.setHidden(false);
        delegate.onVisibilityChanged(false);
        assertEquals(List.of("lazyBefore", "bar", "lazyAfter", "visible"), page.calls);

        page.calls.clear();
        delegate.setHidden(true);
        delegate.onVisibilityChanged(true);
        delegate.setHidden(false);
        delegate.onVisibilityChanged(false);
        assertEquals(List.of("invisible", "bar", "visible"), page.calls);

        page.calls.clear();
        delegate.onDestroy();
        delegate.onVisibilityChanged(false);
        assertEquals(List.of(), page.calls);
    }
}
