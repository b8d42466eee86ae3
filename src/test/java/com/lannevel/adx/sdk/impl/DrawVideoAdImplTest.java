/*
 * Loads a house draw-video ad for slot 1005 from the local house-ad server and renders it. It then
 * checks that the view passed to onRenderSuccess is the ad's own view, and that the view holder
 * shows the served title, the detail label and the served video URL. Listener callbacks append to
 * plain lists, and HouseAdServerRule.await polls until the load has delivered something.
 */
package com.lannevel.adx.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.HouseAdServerRule;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.ad.widget.DrawVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdImplTest {
    @Rule
    public HouseAdServerRule server = new HouseAdServerRule();

    @Test
    public void drawVideoAdIsRendered() throws Exception {
        List<LiquidDrawVideoAd> loaded = new ArrayList<>();
        List<View> rendered = new ArrayList<>();
        AdTool.getAdTool().getAdxManager().loadDrawVideoAd(new LiquidAdSlot.Builder().setSlotId(1005).build(),
                new LiquidDrawVideoAd.DrawVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onLoad(List<LiquidDrawVideoAd> ads) {
                        loaded.addAll(ads);
                    }
                });
        // The load is asynchronous, and onError is left empty, so a failed load is not recorded
        // anywhere here.
        HouseAdServerRule.await(() -> !loaded.isEmpty());

        DrawVideoAdImpl ad = (DrawVideoAdImpl) loaded.get(0);
        ad.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                rendered.add(view);
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
            }
        });
        // The rendered list is read on the next line with no wait, so the render callback must
        // arrive during this call.
        ad.render();

        assertSame(ad.getView(), rendered.get(0));
        // The holder's widgets carry what the server sent for slot 1005.
        DrawVideoViewHolder holder = ad.viewHolder;
        assertEquals("House draw ad 1005", holder.title.getText().toString());
        assertEquals("立即查看 >", holder.detailActiveText.getText().toString());
        assertEquals("http://127.0.0.1:18082/creative/draw.mp4", holder.videoPlayer.jzDataSource.getCurrentUrl().toString());
    }
}
