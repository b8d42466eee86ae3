/*
 * Drives the interstitial, feed, draw-video and banner ad types end to end under Robolectric, with
 * stub networks, a config server and a log server. The inner Listener acts as both load and
 * interaction listener for every type: it adds loaded ads to loaded and turns errors and show,
 * exposed, close and click callbacks into strings in events. Each test starts a load, then uses
 * await to wait for a condition on those lists. A network is made to fail by adding its code id to
 * AdNetworkSettings.FAILING, and reset empties that set after each test so failures don't carry
 * into the next one.
 */
package com.lannevel.union.sdk;

import static com.lannevel.adx.sdk.HouseAdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.adx.sdk.HouseAdServerRule;
import com.lannevel.union.sdk.banner.BannerBidPreloader;
import com.lannevel.union.sdk.bidding.BiddingSelector;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubads.AdNetworkSettings;
import stubserver.ConfigServer;
import stubserver.HouseAdServer;
import stubserver.LogServer;

@RunWith(RobolectricTestRunner.class)
public class UnionAdTypesTest {
    /**
     * Both lists are written by SDK callbacks and polled by await, so copy-on-write lists are used
     * to allow reads while another thread may be appending.
     */
    private final List<Object> loaded = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * The activity's content view, so views added to it are attached to a window and can report
     * isShown.
     */
    private ViewGroup container;

    /** Keeps the ads of a load, and its error and the ads' events as events. */
    private class Listener implements UnionInteractionAd.UnionInteractionAdListener, UnionFeedAd.UnionFeedAdListener,
            UnionDrawVideoAd.UnionDrawVideoAdListener, UnionInteractionAd.InteractionListener, UnionFeedAd.InteractionListener,
            UnionDrawVideoAd.InteractionListener, UnionBannerAd.InteractionListener {
        /**
         * Raw List because each load-listener interface hands over its own ad type; tests cast
         * loaded.get(0) to the type they asked for.
         */
        @Override
        public void onLoad(List ads) {
            loaded.addAll(ads);
        }

        @Override
        public void onError(int code, String msg) {
            events.add("error " + code);
        }

        /**
         * The three onAdShow overloads come from different interaction interfaces and all record
         * the same "show", so assertions don't depend on which ad type reported.
         */
        @Override
        public void onAdShow(View view) {
            events.add("show");
        }

        @Override
        public void onAdShow(View view, int type) {
            events.add("show");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        /**
         * Exposure is recorded apart from show; the express feed test expects exactly "exposed".
         */
        @Override
        public void onAdExposed(View view) {
            events.add("exposed");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        /**
         * Records nothing: only the no-argument close adds "close" to events.
         */
        @Override
        public void onAdClose(String reason) {
        }

        @Override
        public void onAdClick(View view) {
            events.add("click");
        }

        @Override
        public void onAdClick(View view, int type) {
            events.add("click");
        }

        /**
         * Records nothing, so the clicks counted in the self-rendered tap test come only from the
         * view-taking overloads.
         */
        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdError(String code, String msg) {
        }

        @Override
        public void downLoadSuccess(View view, String source) {
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
        }
    }

    /**
     * Static and run once per class, so both servers are up before any test loads a slot.
     */
    @BeforeClass
    public static void startLogService() throws Exception {
        ConfigServer.start();
        LogServer.start();
    }

    @Before
    public void showScreen() {
        // setup() takes the activity through its lifecycle, so content set on it is visible.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void reset() {
        AdNetworkSettings.FAILING.clear();
    }

    /**
     * An ad count of 1 makes loaded.get(0) the only ad. The slot type picks the waterfall: for
     * 1004 the tests below get self-rendered ads with 1 and tt's express feed with 0.
     */
    private static UnionAdSlot slot(long slotId, int slotType) {
        return new UnionAdSlot.Builder().setSlotId(slotId).setSlotType(slotType).setAdCount(1).build();
    }

    @Test
    public void anInterstitialOfTheFirstNetworkThatFillsIsShownClosedAndTheNextPreloaded() throws Exception {
        // With tt's code id failing, the waterfall moves on, and the test expects gdt to fill.
        AdNetworkSettings.FAILING.add("tt-1007");
        AdUnionTool.getAdTool().loadInteractionAd(slot(1007, 0), new Listener());
        await(() -> !loaded.isEmpty());
        UnionInteractionAd ad = (UnionInteractionAd) loaded.get(0);
        assertEquals("gdt", ad.getSource());

        ad.setInteractionListener(new Listener());
        ad.render();
        // Waits for the next interstitial that showing and closing the ad preloads into the slot's
        // cache; by then events is expected to hold show and then close.
        await(() -> WaterfallAdManager.interactionAdCache.containsKey(1007L));

        assertEquals(List.of("show", "close"), events);
        // The preloaded ad is again gdt's because tt-1007 is still in FAILING.
        assertEquals("gdt", WaterfallAdManager.interactionAdCache.get(1007L).get(0).getSource());
    }

    @Test
    public void aHouseFeedAdIsSelfRenderedFromItsTitleAndImageAndShown() throws Exception {
        // A house-ad server on port 18082 serves the asset config. It is stopped in finally once
        // the ad has loaded, so rendering below works from the loaded data and later tests run
        // without it.
        HouseAdServer server = new HouseAdServer(18082, Path.of("src/main/assets/ad_config.json"));
        try {
            AdUnionTool.getAdTool().loadFeedAd(slot(1004, 1), new Listener());
            await(() -> !loaded.isEmpty());
        } finally {
            server.stop();
        }
        UnionFeedAd ad = (UnionFeedAd) loaded.get(0);
        View view = ad.getView();
        container.addView(view);
        ad.render();

        assertEquals("adx", ad.getSource());
        // The description view holds the house ad's text, which shows the ad was self-rendered
        // from its loaded data.
        assertEquals("House feed ad 1004", ((TextView) view.findViewById(R.id.ad_desc)).getText().toString());
        assertNotNull(view.findViewById(R.id.ad_small_image));
        // isShown is true only for a view attached to a visible window, which is why the view is
        // added to container before render.
        assertTrue(view.isShown());
    }

    @Test
    public void anExpressFeedViewIsShownAndRemovedOnDislike() throws Exception {
        // With no house-ad server the house ad fails and the waterfall goes on to tt's express feed.
        AdUnionTool.getAdTool().loadFeedAd(slot(1004, 0), new Listener());
        await(() -> !loaded.isEmpty());
        UnionFeedAd ad = (UnionFeedAd) loaded.get(0);
        View view = ad.getView();
        ad.setInteractionListener(new Listener());
        ad.setDislikeCallback(new UnionFeedAd.DislikeCallback() {
            @Override
            public void onSelected(int position, String value) {
                container.removeView(view);
            }

            @Override
            public void onCancel() {
            }
        });
        // The view is attached before render so its exposure can be reported.
        container.addView(view);
        ad.render();
        await(() -> !events.isEmpty());
        assertEquals("tt", ad.getSource());
        assertEquals(List.of("exposed"), events);

        ((ViewGroup) view).getChildAt(0).performClick();
        // A null parent proves that clicking the express view's first child ended in onSelected,
        // which removed the view.
        assertNull(view.getParent());
    }

    /** Loads the feed ad that the slot's self-rendered waterfall gives and shows its view. */
    private View showNativeFeedAd(String source) throws Exception {
        // The helper is called more than once per test, so clearing makes loaded.get(0) the ad of
        // this load.
        loaded.clear();
        AdUnionTool.getAdTool().loadFeedAd(slot(1004, 1), new Listener());
        await(() -> !loaded.isEmpty());
        UnionFeedAd ad = (UnionFeedAd) loaded.get(0);
        assertEquals(source, ad.getSource());
        View view = ad.getView();
        ad.setInteractionListener(new Listener());
        container.addView(view);
        ad.render();
        // Runs the work that render posted to the main looper before the caller clicks; unlike
        // showDrawVideoAd, it doesn't wait for an event.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void tapsOnSelfRenderedAdsReachTheirClickCallbacksAndTheClickEvent() throws Exception {
        // feed and draw waterfalls that start at gdt: a failing house-ad or tt layer ends them
        HouseAdServerRule.fetchConfig(as -> {
            // For each waterfall of the fetched config, entries are removed from the front of its
            // "so" list until gdt is first. For example, a list starting house ad, tt, gdt loses
            // two entries.
            for (int i = 0; i < as.getJSONArray("wf").length(); i++) {
                JSONObject wf = as.getJSONArray("wf").getJSONObject(i);
                JSONArray so = wf.getJSONArray("so");
                // The sid range check sits inside the loop condition, so only slots 1004 and 1005
                // are edited and other slots keep their lists.
                while (wf.getInt("sid") >= 1004 && wf.getInt("sid") <= 1005 && !"gdt".equals(so.getJSONObject(0).getString("id"))) {
                    so.remove(0);
                }
            }
        });
        try {
            // gdt's native feed ad on its action view; ssp's (gdt's and ks's fail) anywhere
            showNativeFeedAd("gdt").findViewById(R.id.ad_action).performClick();
            AdNetworkSettings.FAILING.addAll(List.of("gdt-1004", "31004"));
            showNativeFeedAd("ssp").performClick();
            // One click from gdt's action view and one from ssp's view.
            assertEquals(2, events.stream().filter("click"::equals).count());

            // gdt's native draw video: its click is reported too
            showDrawVideoAd("gdt").findViewById(R.id.tv_video_ad_action).performClick();
            assertEquals(3, events.stream().filter("click"::equals).count());
            // The log server must receive an ad_click event with source gdt within 15000 ms.
            assertEquals("gdt", LogServer.await("ad_click", 15000).getString("source"));
        } finally {
            // Fetches the config again with an edit that changes nothing, so the trimmed
            // waterfalls don't carry into other tests.
            HouseAdServerRule.fetchConfig(as -> { });
        }
    }

    @Test
    public void theBestOfTheBiddingAndWaterfallBannersIsShownInTheContainer() throws Exception {
        // The bid's ecpm of 1500 comes back from getCpm as "15.00", i.e. divided by 100 and shown
        // with two decimals.
        AdNetworkSettings.ECPM.put("gdt-1006-bid", 1500);
        AdUnionTool.getAdTool().loadBannerAd(slot(1006, 0));
        // Waits until both the bidding and the waterfall banner of slot 1006 are preloaded, so
        // showBannerAd has both to choose from.
        await(() -> BannerBidPreloader.biddingAds.containsKey(1006L) && !BannerBidPreloader.waterfallAds.get(1006L).isEmpty());
        UnionBannerAd bid = BannerBidPreloader.biddingAds.get(1006L).get(0);

        // showBannerAd returns the banner it put into container, and here that is the bidding one.
        assertSame(bid, AdUnionTool.getAdTool().showBannerAd(1006L, container, new Listener()));
        await(() -> !events.isEmpty());
        assertEquals("15.00", bid.getCpm());
        assertEquals(1, container.getChildCount());
        assertEquals(List.of("show"), events);
    }

    /** Loads the draw video that the slot's waterfall gives, builds its view and shows it. */
    private View showDrawVideoAd(String source) throws Exception {
        loaded.clear();
        AdUnionTool.getAdTool().loadDrawVideoAd(slot(1005, 1), new Listener());
        await(() -> !loaded.isEmpty());
        UnionDrawVideoAd ad = (UnionDrawVideoAd) loaded.get(0);
        assertEquals(source, ad.getSource());
        ad.setInteractionListener(new Listener());
        View view = ad.getDrawView();
        container.addView(view);
        ad.render();
        // Unlike the feed helper, this waits for the show callback, so the draw view has been
        // rendered before it is returned.
        await(() -> events.contains("show"));
        return view;
    }

    @Test
    public void aDrawVideoViewIsBuiltAndShown() throws Exception {
        // With no house-ad server the house ad fails and the waterfall goes on to tt's draw feed.
        View view = showDrawVideoAd("tt");

        // The video layout holds exactly one child, the network's video view.
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.video_layout)).getChildCount());
        assertEquals(List.of("show"), events);
    }

    @Test
    public void errorPaths() throws Exception {
        // every network of the interstitial waterfall fails, the
        // listener gets the last one's error
        AdNetworkSettings.FAILING.addAll(List.of("tt-1007", "gdt-1007", "31007", "ssp-1007"));
        AdUnionTool.getAdTool().loadInteractionAd(slot(1007, 0), new Listener());
        await(() -> !events.isEmpty());
        // Nothing loaded and exactly one error event, so the listener hears the failure once
        // rather than once per network; events is the failure message.
        assertTrue(events.toString(), loaded.isEmpty() && events.size() == 1 && events.get(0).startsWith("error"));

        // a feed ad asked for before the slot's feed was loaded: there is none
        assertNull(BiddingSelector.getThirdBiddingFeedAd(1004L));
    }
}
