package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.tracker.AdEventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A slot's configured waterfall as the request tasks walk it (thread-safe copies, since the
 * workers take the head in turn), the networks' load errors that pass ErrorReportFilter, and the
 * cache state of the slots a shown ad refills.
 */
public final class AdErrorReporter {

    public static List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        return AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
    }

    public static CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> toCopyOnWriteList(List<AdSetting.Data.As.Wf.So> list) {
        return list == null ? new CopyOnWriteArrayList<>() : new CopyOnWriteArrayList<>(list);
    }

    public static CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> buildWfList(long slotId, List<AdSetting.Data.As.Wf.So> list) {
        return toCopyOnWriteList(list);
    }

    public static Vector<AdSetting.Data.As.Wf.So> filterWfSoList(List<AdSetting.Data.As.Wf.So> list, long slotId) {
        return list == null ? new Vector<>() : new Vector<>(list);
    }

    public static void recordSlotIds(List<Long> slotIds) {
        for (Long slotId : new ArrayList<>(slotIds)) {
            Map<String, String> params = new HashMap<>();
            params.put("slot_id", String.valueOf(slotId));
            params.put("cache_status", AdCacheHelper.getCacheStatus(slotId));
            ReportHandler.onEvent("ad_cache_status", params);
        }
    }

    public static void reportError(UnionAdSlot slot, int code, String msg, String source) {
        if (ErrorReportFilter.shouldReportError(source, code, msg)) {
            AdEventTracker.error(slot, source, code, msg);
        }
    }
}
