/*
 * Nearly every public method is a one-line alias that ends in one of six helpers: event,
 * slotEvent, duration, showFail, bidding or biddingError. Each helper builds a fresh string map
 * and passes it, with an event name, to ReportHandler.onEvent. Ad-level events start from
 * buildEventParams, which copies the AdInfo fields. Slot-level events carry only the slot id, the
 * source and one extra key. The class holds no state of its own. fireInstallEvent also removes the
 * matched entry from an install-listener map held by another class.
 */
package com.lannevel.union.sdk.tracker;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.gdt.BaiduSspAdHelper;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The union SDK's ad events, sent through ReportHandler: requests, fills and errors of a slot, an
 * SDK's start, what happens to a shown ad (show, click, close, skip, reward, complete, downloads,
 * install), how long it was watched, and bidding notices. The networks' helpers name the same
 * events in their own words; each name below is one of these few events.
 */
public class AdEventTracker {

    /**
     * Returns a new mutable map on each call, so duration, showFail and bidding can add or
     * overwrite keys on their own copy. A null info gives an empty map. source falls back to
     * adSource only when source is null. Numeric and boolean fields go through String.valueOf, so
     * a validTime of 0 becomes "0". String fields are put as they are and can be null values in
     * the map.
     */
    public static Map<String, String> buildEventParams(AdInfo info) {
        Map<String, String> params = new HashMap<>();
        if (info != null) {
            params.put("slot_id", String.valueOf(info.slotId));
            params.put("unit_id", info.unitId);
            params.put("source", info.source != null ? info.source : info.adSource);
            params.put("cpm", info.cpm);
            params.put("wf_sort", info.wfSort);
            params.put("wf_switch", info.wfSwitch);
            params.put("valid_time", String.valueOf(info.validTime));
            params.put("fetch_duration", String.valueOf(info.fetchDuration));
            params.put("retry_count", String.valueOf(info.retryCount));
            params.put("req_count", String.valueOf(info.reqCount));
            params.put("is_force", String.valueOf(info.isForce));
            params.put("cache_time", info.cacheTime);
            params.put("request_id", info.requestId);
        }
        return params;
    }

    /**
     * Common path for every event about a single ad; the name picks the event and info supplies
     * all of the parameters.
     */
    static void event(String name, AdInfo info) {
        ReportHandler.onEvent(name, buildEventParams(info));
    }

    /**
     * Slot-level events carry just three keys; key and value are the caller's extra detail. For
     * example, error(12, "src", 3, "timeout") sends slot_id "12", source "src" and error
     * "3:timeout".
     */
    static void slotEvent(String name, long slotId, String source, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", String.valueOf(slotId));
        params.put("source", source);
        params.put(key, value);
        ReportHandler.onEvent(name, params);
    }

    public static void request(UnionAdSlot slot, String source, boolean flag) {
        // A null slot is reported with slot id 0 instead of throwing. The flag is sent as the text
        // "true" or "false".
        slotEvent("ad_request", slot == null ? 0 : slot.getSlotId(), source, "flag", String.valueOf(flag));
    }

    public static void error(long slotId, String source, int code, String msg) {
        // Code and message are joined with a colon, so code 40020 with "no fill" gives "40020:no
        // fill". A null message becomes "40020:null" through string concatenation.
        slotEvent("ad_error", slotId, source, "error", code + ":" + msg);
    }

    public static void error(UnionAdSlot slot, String source, int code, String msg) {
        error(slot == null ? 0 : slot.getSlotId(), source, code, msg);
    }

    public static void init(String sdk, int status, String msg) {
        // SDK start events belong to no slot, so slot_id is "0" and the SDK's name goes into
        // source.
        slotEvent("ad_sdk_init", 0, sdk, "status", status + ":" + msg);
    }

    public static void duration(AdInfo info, long millis) {
        // The watch time is added after the ad's own fields, under its own key.
        Map<String, String> params = buildEventParams(info);
        params.put("duration", String.valueOf(millis));
        ReportHandler.onEvent("ad_duration", params);
    }

    public static void showFail(AdInfo info, String source) {
        Map<String, String> params = buildEventParams(info);
        // Overwrites the source taken from info, so the caller's value wins even when info has
        // one. With a null info the map holds only source.
        params.put("source", source);
        ReportHandler.onEvent("ad_show_fail", params);
    }

    /**
     * The winner's fields form the base, and slot_id is then overwritten, so the slotId argument
     * wins over winner.slotId. The other bidder is described only when it is an AdCache whose
     * AdInfo is not null. Its other_cpm comes from the cache's getCpm. The event name is chosen
     * entirely by the caller.
     */
    public static void bidding(String source, long slotId, AdInfo winner, Object other, String event) {
        Map<String, String> params = buildEventParams(winner);
        params.put("slot_id", String.valueOf(slotId));
        params.put("bidder", source);
        if (other instanceof AdCache && ((AdCache) other).getAdInfo() != null) {
            params.put("other_source", ((AdCache) other).getAdInfo().source);
            params.put("other_cpm", ((AdCache) other).getCpm());
        }
        ReportHandler.onEvent(event, params);
    }

    public static void biddingError(String source, long slotId, String event, String msg) {
        // Appends "_error" to the caller's event name, so "bid_win" is sent as "bid_win_error".
        slotEvent(event + "_error", slotId, source, "error", msg);
    }

    /** A package was installed: the ad whose download it was (any network) reports its install. */
    public static void fireInstallEvent(String packageName) {
        // The Gdt helper is asked first; because || short-circuits, the Baidu helper is asked only
        // when Gdt returns false. Either one answering true ends the search without a further
        // report.
        if (GdtAdHelper.fireInstallEvent(packageName) || BaiduSspAdHelper.reportInstall(packageName)) {
            return;
        }
        // Each listener map is keyed by package name. remove both finds the ad and drops its
        // entry, so a second install of the same package reports nothing from these maps. A null
        // map is skipped, and the first map with a match ends the loop.
        for (Map<String, AdInfo> listeners : new Map[]{TtAdLoader.installListeners, KsAdHelper.installListeners}) {
            AdInfo info = listeners == null ? null : listeners.remove(packageName);
            if (info != null) {
                reportInstall(info);
                return;
            }
        }
    }

    /**
     * Anything that is not an AdCache, including null, is ignored without a report.
     */
    public static void onAdInvalid(Object ad) {
        if (ad instanceof AdCache) {
            event("ad_invalid", ((AdCache) ad).getAdInfo());
        }
    }

    /**
     * Unlike onAdInvalid, ad must not be null, since getAdInfo is called on it directly.
     */
    public static void onCacheExpired(AdCache ad) {
        event("ad_expired", ad.getAdInfo());
    }

    public static void trackInvalid(Object ad) { onAdInvalid(ad); }

    public static Map<String, String> buildParams(AdInfo info) { return buildEventParams(info); }

    public static Map<String, String> getEventParams(AdInfo info) { return buildEventParams(info); }

    /**
     * Sends ad_error with slot id 0 and a null source; the message is sent as given, with no code
     * prefix.
     */
    public static void logError(String msg) { slotEvent("ad_error", 0, null, "error", msg); }

    public static void recordSource(UnionAdSlot slot, String source) { request(slot, source, false); }

    public static void track(UnionAdSlot slot, String source) { request(slot, source, false); }

    /**
     * Dereferences slot directly, so a null slot throws a NullPointerException, unlike request.
     * Reports ad_request_end with the slot's wf_sort value.
     */
    public static void track(UnionAdSlot slot) { slotEvent("ad_request_end", slot.getSlotId(), null, "wf_sort", slot.getWf_sort()); }

    /**
     * Sends the same ad_request_end event as track(UnionAdSlot).
     */
    public static void clearRequestState(UnionAdSlot slot) { track(slot); }

    /**
     * Reports ad_deliver, a name that no other method here sends.
     */
    public static void track(AdInfo info) { event("ad_deliver", info); }

    // requests
    public static void reportRequest(UnionAdSlot slot, String source) { request(slot, source, false); }

    public static void reportRequest(UnionAdSlot slot, String source, boolean flag) { request(slot, source, flag); }

    public static void reportRequestStart(UnionAdSlot slot, String source) { request(slot, source, false); }

    public static void reportRequestWithFlag(UnionAdSlot slot, String source, boolean flag) { request(slot, source, flag); }

    public static void reportStart(UnionAdSlot slot, String source, boolean flag) { request(slot, source, flag); }

    public static void trackRequest(UnionAdSlot slot, String source, boolean flag) { request(slot, source, flag); }

    public static void trackStart(UnionAdSlot slot, String source) { request(slot, source, false); }

    /**
     * The report overloads differ only in parameter types. (slot, source, flag) is a request,
     * (slotId, source, code, msg) and (source, slotId, loadType, code, msg) are errors, (sdk,
     * status, msg) is an SDK start, and the two five- and four-argument (source, slotId, …) forms
     * are bidding notices.
     */
    public static void report(UnionAdSlot slot, String source, boolean flag) { request(slot, source, flag); }

    // load errors
    public static void reportError(long slotId, String source, int code, String msg) { error(slotId, source, code, msg); }

    public static void reportError(UnionAdSlot slot, String source, int code, String msg) { error(slot, source, code, msg); }

    public static void reportAdError(long slotId, String source, int code, String msg) { error(slotId, source, code, msg); }

    public static void reportAdError(UnionAdSlot slot, String source, int code, String msg) { error(slot, source, code, msg); }

    public static void reportErrorCode(long slotId, String source, int code, String msg) { error(slotId, source, code, msg); }

    public static void reportLoadFail(long slotId, String source, int code, String msg) { error(slotId, source, code, msg); }

    public static void reportShowError(long slotId, String source, int code, String msg) { error(slotId, source, code, msg); }

    public static void trackError(long slotId, String source, int code, String msg) { error(slotId, source, code, msg); }

    public static void reportErrorForSlot(UnionAdSlot slot, String source, int code, String msg) { error(slot, source, code, msg); }

    public static void reportSlotError(UnionAdSlot slot, String source, int code, String msg) { error(slot, source, code, msg); }

    public static void reportSlotLoadFail(UnionAdSlot slot, String source, int code, String msg) { error(slot, source, code, msg); }

    public static void reportRequestFail(UnionAdSlot slot, String source, int code, String msg) { error(slot, source, code, msg); }

    public static void reportAdFailure(UnionAdSlot slot, String source, int code, String msg) { error(slot, source, code, msg); }

    public static void trackFailure(UnionAdSlot slot, String source, int code, String msg) { error(slot, source, code, msg); }

    public static void report(long slotId, String source, int code, String msg) { error(slotId, source, code, msg); }

    /**
     * loadType is accepted but not sent; the event carries only slot, source and code:msg.
     */
    public static void report(String source, long slotId, String loadType, int code, String msg) { error(slotId, source, code, msg); }

    // SDK start
    public static void reportInit(String sdk, int status, String msg) { init(sdk, status, msg); }

    public static void reportInitResult(String sdk, int status, String msg) { init(sdk, status, msg); }

    public static void reportSdkInit(String sdk, int status, String msg) { init(sdk, status, msg); }

    /**
     * Resolves by types (String, int, String), so passing a slot object here selects a different
     * overload.
     */
    public static void report(String sdk, int status, String msg) { init(sdk, status, msg); }

    // fills
    public static void reportLoaded(AdInfo info) { event("ad_fill", info); }

    public static void reportAdLoaded(AdInfo info) { event("ad_fill", info); }

    public static void reportLoad(AdInfo info) { event("ad_fill", info); }

    public static void recordLoad(AdInfo info) { event("ad_fill", info); }

    public static void reportLoadNotify(AdInfo info) { event("ad_fill", info); }

    public static void reportPreloaded(AdInfo info) { event("ad_fill", info); }

    public static void reportCache(AdInfo info) { event("ad_fill", info); }

    public static void reportAdCached(AdInfo info) { event("ad_fill", info); }

    public static void reportCacheHit(AdInfo info) { event("ad_fill", info); }

    public static void saveAd(AdInfo info) { event("ad_fill", info); }

    public static void recordAd(AdInfo info) { event("ad_fill", info); }

    /**
     * Duplicates are reported under their own name, ad_duplicate, rather than as a fill.
     */
    public static void reportDuplicate(AdInfo info) { event("ad_duplicate", info); }

    public static void reportDuplicateAd(AdInfo info) { event("ad_duplicate", info); }

    public static void recordDuplicate(AdInfo info) { event("ad_duplicate", info); }

    // show
    public static void reportShow(AdInfo info) { event("ad_show", info); }

    public static void reportAdShow(AdInfo info) { event("ad_show", info); }

    public static void reportExpose(AdInfo info) { event("ad_show", info); }

    /**
     * A video starting counts as a show, so it sends ad_show.
     */
    public static void reportVideoStart(AdInfo info) { event("ad_show", info); }

    public static void trackShow(AdInfo info) { event("ad_show", info); }

    public static void trackExposure(AdInfo info) { event("ad_show", info); }

    public static void trackAdShow(AdInfo info) { event("ad_show", info); }

    /**
     * Rendering is kept apart from showing under the name ad_render.
     */
    public static void reportRender(AdInfo info) { event("ad_render", info); }

    public static void trackAdRender(AdInfo info) { event("ad_render", info); }

    /**
     * Source overrides info's source, as in showFail.
     */
    public static void reportShowFail(AdInfo info, String source) { showFail(info, source); }

    public static void reportNotShown(AdInfo info, String source) { showFail(info, source); }

    public static void reportShowError(AdInfo info, String source) { showFail(info, source); }

    public static void trackShowFailed(AdInfo info, String source) { showFail(info, source); }

    // click
    public static void reportClick(AdInfo info) { event("ad_click", info); }

    public static void reportAdClick(AdInfo info) { event("ad_click", info); }

    public static void reportClickOnce(AdInfo info) { event("ad_click", info); }

    public static void reportClickAction(AdInfo info) { event("ad_click", info); }

    public static void reportBidClick(AdInfo info) { event("ad_click", info); }

    public static void reportClickBidding(AdInfo info) { event("ad_click", info); }

    public static void trackClick(AdInfo info) { event("ad_click", info); }

    public static void trackAdClick(AdInfo info) { event("ad_click", info); }

    // close
    public static void reportClose(AdInfo info) { event("ad_close", info); }

    public static void reportAdClose(AdInfo info) { event("ad_close", info); }

    public static void reportAdDismiss(AdInfo info) { event("ad_close", info); }

    public static void reportDismiss(AdInfo info) { event("ad_close", info); }

    public static void reportLandingClose(AdInfo info) { event("ad_close", info); }

    public static void trackAdClose(AdInfo info) { event("ad_close", info); }

    // skip
    public static void reportSkip(AdInfo info) { event("ad_skip", info); }

    public static void reportAdSkip(AdInfo info) { event("ad_skip", info); }

    /**
     * A time-out is sent as ad_skip, the same event as a user skip.
     */
    public static void reportTimeOver(AdInfo info) { event("ad_skip", info); }

    public static void trackVideoSkip(AdInfo info) { event("ad_skip", info); }

    // reward and complete
    public static void reportReward(AdInfo info) { event("ad_reward_verify", info); }

    public static void reportRewarded(AdInfo info) { event("ad_reward_verify", info); }

    public static void reportRewardVerify(AdInfo info) { event("ad_reward_verify", info); }

    public static void reportComplete(AdInfo info) { event("ad_complete", info); }

    public static void reportVideoComplete(AdInfo info) { event("ad_complete", info); }

    public static void reportPlayComplete(AdInfo info) { event("ad_complete", info); }

    public static void reportPlayEnd(AdInfo info) { event("ad_complete", info); }

    public static void reportVideoEnd(AdInfo info) { event("ad_complete", info); }

    public static void reportFinish(AdInfo info) { event("ad_complete", info); }

    public static void trackVideoComplete(AdInfo info) { event("ad_complete", info); }

    // watch time
    public static void reportWatchTime(AdInfo info, long millis) { duration(info, millis); }

    public static void reportWatchDuration(AdInfo info, long millis) { duration(info, millis); }

    public static void reportExposureDuration(AdInfo info, long millis) { duration(info, millis); }

    public static void reportShowDuration(AdInfo info, long millis) { duration(info, millis); }

    public static void reportPlayDuration(AdInfo info, long millis) { duration(info, millis); }

    public static void trackAdDuration(AdInfo info, long millis) { duration(info, millis); }

    /**
     * A pause sends ad_duration with the millis given, the same event as the other watch-time
     * methods.
     */
    public static void trackVideoPause(AdInfo info, long millis) { duration(info, millis); }

    // downloads
    public static void reportDownloadStart(AdInfo info) { event("ad_download_start", info); }

    public static void trackDownloadStart(AdInfo info) { event("ad_download_start", info); }

    public static void reportDownloadFinish(AdInfo info) { event("ad_download_finish", info); }

    public static void trackDownloadFinish(AdInfo info) { event("ad_download_finish", info); }

    /**
     * Also reached from fireInstallEvent when a Tt or Ks listener entry matches the installed
     * package.
     */
    public static void reportInstall(AdInfo info) { event("ad_install", info); }

    // bidding notices
    public static void reportBidding(String source, long slotId, AdInfo winner, Object other, String event) { bidding(source, slotId, winner, other, event); }

    public static void reportBiddingResult(String source, long slotId, AdInfo winner, Object other, String event) { bidding(source, slotId, winner, other, event); }

    /**
     * Same bidding notice as reportBidding, chosen by the (String, long, AdInfo, Object, String)
     * signature.
     */
    public static void report(String source, long slotId, AdInfo winner, Object other, String event) { bidding(source, slotId, winner, other, event); }

    public static void reportBiddingError(String source, long slotId, String event, String msg) { biddingError(source, slotId, event, msg); }

    public static void reportBidError(String source, long slotId, String event, String msg) { biddingError(source, slotId, event, msg); }

    /**
     * Same as biddingError; the event name gets "_error" appended.
     */
    public static void report(String source, long slotId, String event, String msg) { biddingError(source, slotId, event, msg); }
}
