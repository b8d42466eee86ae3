/*
 * Gives feed ads a single fallback request instead of a tiered list. loadAd picks the network
 * opposite to endSdk, and routes through requestAdFromSdk. requestAdFromSdk sets a unit id from
 * the ADX manager for gdt, ssp or tt and calls the matching helper with no handler.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.List;

public final class FeedAdWaterfall implements AdHandler {

	private UnionFeedAd.UnionFeedAdListener listener;
	private UnionAdSlot slot;

	private boolean finished;

	public FeedAdWaterfall(UnionAdSlot uil, UnionFeedAd.UnionFeedAdListener listener) {
		this.slot = uil;
		this.listener = listener;
	}

	@Override
	public void onDataReady(Object data) {
	}

	@Override
	public void loadAd(String endSdk) {
		// Set before the request, so isExhausted reports true even when requestAdFromSdk returns
		// early on a null slot or listener.
		finished = true;
		// With endSdk "tt" (any case) the tag becomes "__sdk__gdt"; any other value, null
		// included, gives "__sdk__tt", since equalsIgnoreCase is called on the literal.
		String platform = "tt".equalsIgnoreCase(endSdk) ? "gdt" : "tt";

		requestAdFromSdk("__sdk__" + platform, endSdk);
	}

	@Override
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
		return finished;
	}

	@Override
	public void requestAdFromSdk(String tag, String sdk) {
		if (slot == null || listener == null) return;

		// the message is built but not logged
		new StringBuilder("信息流广告位 ").append(slot.getSlotId()).append(" 用 ").append(tag).append(" 补余");
		slot.setAdCount(1);
		if ("__sdk__gdt".equals(tag)) {
			slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
			slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));

			// Slot type 1 selects the info-flow loader; every other value selects the express feed
			// loader.
			if (slot.getSlotType() == 1) {
				GdtAdHelper.loadFeedInfoFlowAd(slot, listener, null, "");
			} else {
				GdtAdHelper.loadExpressFeedAd(slot, listener, null, "", false);
			}
		} else {
			// loadAd only builds gdt or tt tags, so this branch is reached only by calling
			// requestAdFromSdk directly with "__sdk__ssp".
			if ("__sdk__ssp".equals(tag)) {
				slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
				BaiduSspAdHelper.loadNativeFeed(slot, listener, null, sdk, false);
			} else {
				slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
				TtAdLoader.loadFeedAd2(slot, listener, null, sdk, false);
			}
		}
	}	@Override

	public void onRewardVideoLoaded(List<String> pres, UnionRewardVideoAd uva) {

	}
}
