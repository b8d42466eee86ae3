/*
 * Loads interstitial ads by walking a tiered waterfall list, one entry per loadAd call, across
 * gdt, ssp, tt and ks. Each call crosses two threads. A pool task copies the head entry's fields,
 * including its slot type, into the shared slot and removes the entry. It then posts to the main
 * thread, where the unit id and app id are set and the matching loader is called with this object
 * as the handler. requestAdFromSdk is a separate path that loads from a network named by tag using
 * ADX manager unit ids and no handler.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

public final class InteractionAdWaterfall implements AdHandler {

	Handler mainHandler;
	List<AdSetting.Data.As.Wf.So> ads;
	UnionAdSlot slot;
	UnionInteractionAd.UnionInteractionAdListener listener;
	boolean retryEnabled;

	public InteractionAdWaterfall(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> ads, UnionInteractionAd.UnionInteractionAdListener listener) {
		this.slot = slot;
		this.listener = listener;
		this.ads = ads;
		this.retryEnabled = true;
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onDataReady(Object data) {
	}

	@Override
	public void loadAd(final String tag) {
		// On a null slot, listener or list, or an empty list, nothing is submitted and no listener
		// callback fires.
		if (slot == null || listener == null || ads == null || ads.size() == 0) return;
		BLogger.d("UAD_LOG","插屏瀑布流串行请求列表长度： " + ads.size());
		// Unlike the banner waterfall, the pool is not obtained per slot id.
		ExecutorServiceFactory.getThreadPool(6).submit(new Runnable() {
			@Override
			public void run() {
				final String id = ads.get(0).getId();
				final String si = ads.get(0).getSi();

				BLogger.d("UAD_LOG","瀑布流插屏广告位 " + si + " 用 " + id + " 补余");
				slot.setAdCount(1);
				slot.setWf_sort(ads.get(0).getPos()+"");
				slot.setWf_switch("1");
				slot.setValid_time(ads.get(0).getVt());
				// This overwrites the slot type on every tier, and the tt branch later reads it to
				// choose between the video and plain interstitial loaders.
				slot.setSlotType(ads.get(0).getSt()); //从瀑布流的拿取广告类型
				slot.setCpm(ads.get(0).getCpm()); //ecpm
				// After removal, id and si are the only copies of this tier's network and unit,
				// which is why they are captured as finals for the posted runnable.
				ads.remove(0);
				// The handler is recreated lazily on the main looper if the field has been
				// cleared.
				if(null == mainHandler){
					mainHandler = new Handler(Looper.getMainLooper());
				}
				// All slot fields above are set on the pool thread before posting, so the loaders
				// on the main thread see this tier's values.
				mainHandler.post(new Runnable() { //转到主线程做操作
					@Override
					public void run() {
						slot.setUnitId(si);
						if ("gdt".equals(id)) {
							slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
							GdtAdHelper.loadInteractionAd(slot, listener, InteractionAdWaterfall.this, tag, retryEnabled);
						} else if ("ssp".equals(id)) {
							slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
							BaiduSspAdHelper.loadInterstitial(slot, listener, InteractionAdWaterfall.this, tag, retryEnabled);
						} else if ("tt".equals(id)) {
							slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
							if (slot.getSlotType() == 1) {
								// The tt and ks loaders receive an empty tag, while gdt and ssp
								// receive the caller's tag.
								TtAdLoader.loadInteractionVideoAd(slot, listener, InteractionAdWaterfall.this, "", retryEnabled);
							} else {
								TtAdLoader.loadInteractionAd(slot, listener, InteractionAdWaterfall.this, "",  retryEnabled);
							}
						} else if ("ks".equals(id)) {
							slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
							KsAdHelper.loadInteractionAd(slot, listener, InteractionAdWaterfall.this, "", retryEnabled);
						}
					}
				});
			}
		});

	}	@Override

	public boolean handleError(int errorCode, String msg) {
		return false;
	}

	@Override
	public void onSkip(String tag) {

	}

	@Override
	public void release() {
	}

	@Override
	public boolean isExhausted() {
		// Uses the same test as loadAd's guard, so it is true exactly when loadAd would do
		// nothing.
		return slot == null || listener == null || ads == null || ads.size() == 0;
	}	@Override

	public void requestAdFromSdk(String tag, String sdk) {
		if (slot == null || listener == null) return;

		BLogger.d("UAD_LOG", "插屏广告位 " + slot.getSlotId() + " 用 " + tag + " 补余");
		slot.setAdCount(1);
		// The app id is set only for gdt; ks, ssp and tt keep whatever app id the slot already
		// holds.
		if ("__sdk__gdt".equals(tag)) {
			slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
			slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
			GdtAdHelper.loadInteractionAd(slot, listener, null, "", true);
		} else {
			// Any tag other than gdt, ks or ssp, including null, falls through to tt.
			if ("__sdk__ks".equals(tag)) {
				slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
				KsAdHelper.loadInteractionAd(slot, listener, null, "", true);
			} else if ("__sdk__ssp".equals(tag)) {
				slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
				BaiduSspAdHelper.loadInterstitial(slot, listener, null, "", true);
			} else {
				slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
				// Slot type is not reset here, so it is whatever was last stored, for example the
				// st value of the last waterfall entry loadAd consumed.
				if (slot.getSlotType() == 1) {
					// Only the tt calls here pass retryEnabled; the gdt, ks and ssp calls pass
					// true.
					TtAdLoader.loadInteractionVideoAd(slot, listener, null, "", retryEnabled);
				} else {
					TtAdLoader.loadInteractionAd(slot, listener, null, "", retryEnabled);
				}
			}
		}
	}	@Override

	public void onRewardVideoLoaded(List<String> pres, UnionRewardVideoAd uva) {

	}
}
