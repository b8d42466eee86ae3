/*
 * Loads banner ads by walking a tiered list of waterfall entries one at a time. Each loadAd call
 * takes the head entry, copies its position, valid time and cpm into the shared slot, removes it,
 * and hands the slot to the gdt helper or the tt loader with this object as the handler.
 * isExhausted turns true once the list is empty. requestAdFromSdk is a separate path that loads
 * from a network named by tag, using a unit id from the ADX manager and no handler.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;
import java.util.Vector;

public final class BannerAdWaterfall implements AdHandler {

	Vector<AdSetting.Data.As.Wf.So> ads;
	UnionAdSlot slot;
	UnionBannerAd.UnionBannerAdListener listener;
	boolean retryEnabled;
	private Handler mainHandler;

	public BannerAdWaterfall(UnionAdSlot slot, Vector<AdSetting.Data.As.Wf.So> ads, UnionBannerAd.UnionBannerAdListener listener) {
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
		// The pool is obtained for this slot id, and the head entry is read and removed inside the
		// task, so each submitted task consumes one entry.
		ExecutorServiceFactory.getThreadPool(slot.getSlotId(), 1).submit(new Runnable() {
			@Override
			public void run() {
				BLogger.d("UAD_BANNER_LOG", (slot.getRty_cn() > 0 ? "重试 " : "") + "banner场景瀑布流请求列表长度： " + ads.size());
				final String id = ads.get(0).getId();
				final String si = ads.get(0).getSi();

				BLogger.d("UAD_BANNER_LOG", Thread.currentThread().getName() + " banner场景瀑布流广告位 " + slot.getSlotId() + " 下一层：" + id + " unitId:" + si + " sort:" + ads.get(0).getPos() + " obj:" + BannerAdWaterfall.this.hashCode());
				slot.setAdCount(1);
				slot.setWf_sort(ads.get(0).getPos() + "");
				slot.setWf_switch("1");
				slot.setValid_time(ads.get(0).getVt());
				slot.setCpm(ads.get(0).getCpm()); //ecpm
				// Removal comes after every field is copied; with three entries, three loads run
				// before isExhausted returns true.
				ads.remove(0);

				slot.setUnitId(si);
				// Any id other than "gdt", including unknown ones, goes to the tt loader.
				if ("gdt".equals(id)) {
					GdtAdHelper.loadBannerAd(slot, listener, BannerAdWaterfall.this, tag, retryEnabled);
				} else {
					TtAdLoader.loadBannerAd(slot, listener, BannerAdWaterfall.this, tag, retryEnabled);
				}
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

		BLogger.d("UAD_BANNER_LOG", "banner广告位 " + slot.getSlotId() + " 用 " + tag + " 补余");
		slot.setAdCount(1);
		// Routing uses tag, not sdk; any tag other than "__sdk__gdt" falls to tt, and the app id
		// is set only on the gdt branch.
		if ("__sdk__gdt".equals(tag)) {
			slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
			slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
			// Passes a null handler, an empty tag and retry fixed to true, instead of this
			// waterfall and its retryEnabled.
			GdtAdHelper.loadBannerAd(slot, listener, null, "", true);
		} else {
			slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
			TtAdLoader.loadBannerAd(slot, listener, null, sdk, true);
		}
	}	@Override

	public void onRewardVideoLoaded(List<String> pres, UnionRewardVideoAd uva) {

	}
}
