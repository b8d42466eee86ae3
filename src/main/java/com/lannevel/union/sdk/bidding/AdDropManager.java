/*
 * Counts how often each ad unit drops, and swaps a unit for one from a configured list once its
 * count reaches a threshold. Counts are kept in dropCounts and requested-to-substitute ids in
 * realUnitIds. saveDropCounts writes both as JSON into shared preferences under two keys, empties
 * them and sets dropCountsStale. initDropCount reads them back, reports them as events and blanks
 * the stored strings. countDrop raises a count, resetDropCount zeroes it, and getReplacedUnitId
 * uses it to choose the unit to request; while the drop switch is off, nothing is loaded, changed
 * or saved.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.AdUnionTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * All state is static and shared by every caller, held in plain HashMaps with no locking.
 */
public final class AdDropManager {
    /**
     * Drop count per unit id, raised by countDrop; getReplacedUnitId looks it up under the
     * substitute id from realUnitIds when one is mapped.
     */
    public static Map<String, Integer> dropCounts = new HashMap<>();
    private static String dropCountKey = "drop_msg_key";
    private static String dropUnitKey = "drop_unity_key";
    /**
     * True after saveDropCounts has moved state to storage; resetDropCount and getReplacedUnitId
     * reload only while it is set, whereas countDrop reloads every time.
     */
    private static boolean dropCountsStale = false;
    /**
     * 1-based position of a unit in the replacement list sil, 0 when absent; rewritten on each
     * rotation.
     */
    public static Map<String, Integer> replaceIndexes = new HashMap<>();
    /**
     * Requested unit id to the substitute id most recently chosen for it.
     */
    public static Map<String, String> realUnitIds = new HashMap<>();

    public static void initDropCount() {
        try {
            if (AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                String dropString = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).getString(dropCountKey, "");
                if (!TextUtils.isEmpty(dropString)) {
                    BLogger.d("UAD_DROP_LOG", "initAdDropCount dropString -->" + dropString);
                    try {
                        BLogger.d("UAD_LOG", "reportAdDropCountInfo：dropString=" + dropString);
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("dropCountInfo", dropString);
                        // Reports the raw stored counts before parsing; a reporting failure is
                        // swallowed so loading still continues.
                        ReportHandler.onEvent("ad_drop_count_info", properties);
                    } catch (Exception e) {

                    }
                    // Stored values overwrite in-memory ones for the same key. A non-int value
                    // makes getInt throw, which ends the loop and skips the blanking below, so the
                    // string stays stored.
                    JSONObject significance = new JSONObject(dropString);
                    Iterator<String> iterator = significance.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Integer value = significance.getInt(key);
                        dropCounts.put(key, value);
                    }
                    // Blanking the stored string keeps the next load from merging and reporting
                    // the same counts again.
                    SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).putString(dropCountKey, "");
                }
            }
        } catch (Exception e) {

        }
        // Runs even when the switch is off or parsing failed; initDropUnits checks the switch
        // itself.
        initDropUnits();
        dropCountsStale = false;
    }

    public static void countDrop(String unitId) {
        if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // Reloads unconditionally, so counts saved earlier are merged back before the increment: a
        // stored 2 for this unit becomes 3 here.
        initDropCount();
        int dropCount = 0;
        if (dropCounts.containsKey(unitId)) {
            dropCount = dropCounts.get(unitId);
        }
        dropCount += 1;
        dropCounts.put(unitId, dropCount);
        BLogger.d("UAD_DROP_LOG", "handleDropCount unitId -->" + unitId + " drop次数：" + String.valueOf(dropCount));
    }

    public static void saveDropCounts(){
        try {
            if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                return;
            }
            // This return leaves the whole method, so realUnitIds is not written either when no
            // counts are held.
            if (dropCounts.size() == 0){
                return;
            }
            String dropString = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).getString(dropCountKey, "");
            if (!TextUtils.isEmpty(dropString)) {
                // Older stored counts are merged into memory first so the write below keeps them;
                // for a shared key the stored value wins.
                JSONObject significance = new JSONObject(dropString);
                Iterator<String> iterator = significance.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Integer value = significance.getInt(key);
                    dropCounts.put(key, value);
                }
            }
            JSONObject jsonObject = new JSONObject(dropCounts);
            String dropString2 = jsonObject.toString();
            BLogger.d("UAD_DROP_LOG", "saveContinueDropCount dropString2 -->" + dropString2);
            SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).putString(dropCountKey, dropString2);

            // Memory now starts empty, and dropCountsStale tells readers to reload from storage
            // before using counts.
            dropCounts.clear();
            dropCountsStale = true;
        }catch (Exception e){

        }
        try {
            if (realUnitIds.size() == 0){
                // The same early exit applies here when there are no unit mappings; dropCountsStale
                // was already set above once counts were cleared.
                return;
            }
            String dropString = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).getString(dropUnitKey, "");
            if (!TextUtils.isEmpty(dropString)) {
                JSONObject significance = new JSONObject(dropString);
                Iterator<String> iterator = significance.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optString turns a non-string value into text instead of throwing.
                    String value = significance.optString(key);
                    realUnitIds.put(key, value);
                }
            }
            JSONObject jsonObjectUnit = new JSONObject(realUnitIds);
            String dropRealUnit = jsonObjectUnit.toString();
            BLogger.d("UAD_DROP_LOG", "saveContinueDropCount dropRealUnit -->" + dropRealUnit);
            SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).putString(dropUnitKey, dropRealUnit);

            realUnitIds.clear();
        }catch (Exception e){

        }
        // Also set when either block threw, so the next read tries to reload.
        dropCountsStale = true;
    }

    public static void resetDropCount(String unitId) {
        if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        if (dropCountsStale) {
            initDropCount();
        }
        // Only units already counted are reset; an unknown id is not added with 0.
        if (!dropCounts.containsKey(unitId)) {
            return;
        }
        dropCounts.put(unitId, 0);
        BLogger.d("UAD_DROP_LOG", "resetDropCount unitId -->" + unitId + " drop次数：0");
    }

    public static String getReplacedUnitId(String unitId) {
        if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            return unitId;
        }
        String realUnitId = unitId;
        String replacedUnitId = realUnitId;
        // Without a replacement rule for this unit there is no rotation, and the id comes back
        // without consulting realUnitIds.
        AdSetting.Data.As.DropReplaceID dropReplaceID = AdTool.getAdTool().getAdxManager().getDropReplaceID(unitId);
        if (dropReplaceID == null) {
            return realUnitId;
        }
        if (dropCountsStale) {
            initDropCount();
        }
        // Follows an earlier substitution, so counting and rotation continue from the unit last
        // chosen rather than the requested one.
        if (realUnitIds.containsKey(unitId)) {
            realUnitId = realUnitIds.get(unitId);
        }
        int dropCount = 0;
        if (dropCounts.containsKey(realUnitId)) {
            dropCount = dropCounts.get(realUnitId);
        }
        // The stored count plus one, not written back; with dpCnt 3, a stored count of 2 already
        // triggers rotation.
        dropCount += 1;
        if ( dropCount >= 5){
            BLogger.d("UAD_DROP_LOG", "getUnitId=" + unitId + " drop次数="  + dropCount + " realUnitId=" + realUnitId);
        }
        boolean flag = false;
        AdSetting.Data.As.DropReplaceID dropReplaceID1 = AdTool.getAdTool().getAdxManager().getDropReplaceID(unitId);
        if (dropReplaceID1 != null){
            if (dropCount >= dropReplaceID1.getDpCnt()){
                flag = true;
            }
        }
        // Example: sil [A, B, C], si S, U mapped to B, B's count 2, dpCnt 3. The count reaches 3,
        // B sits at position 2, below size 3, so sil[2] = C is chosen, U now maps to C and C's
        // count starts at 0.
        if (flag) {
            // Record the 1-based position of the current unit in the replacement list, or 0 if it is not in it
            replaceIndexes.put(realUnitId, 0);
            // An empty realUnitId never matches, so its position stays 0.
            for (int i = 0; i < dropReplaceID.getSil().size(); i++) {
                if (!TextUtils.isEmpty(realUnitId)) {
                    if (!realUnitId.equals(dropReplaceID.getSil().get(i))) {
                        replaceIndexes.put(realUnitId, 0);
                    } else if (realUnitId.equals(dropReplaceID.getSil().get(i))) {
                        replaceIndexes.put(realUnitId, i + 1);
                        break;
                    }
                }
            }
            // Rotation over sil [A, B] with si S: a unit not in the list moves to A, A moves to B,
            // and B (position 2 = size) moves to S. S is not in the list, so it wraps back to A.
            // Positions 3 and up, when not equal to the list size, move on to the next entry in the
            // same way.
            if (replaceIndexes.get(realUnitId) == 0 && dropReplaceID.getSil().size() > 0) {
                realUnitIds.put(unitId, dropReplaceID.getSil().get(0));
                replacedUnitId = dropReplaceID.getSil().get(0);
            } else if (replaceIndexes.get(realUnitId) == 1 && dropReplaceID.getSil().size() > 1) {
                realUnitIds.put(unitId, dropReplaceID.getSil().get(1));
                replacedUnitId = dropReplaceID.getSil().get(1);
            } else if (replaceIndexes.get(realUnitId) >= 2 && replaceIndexes.get(realUnitId) < dropReplaceID.getSil().size()) {
                realUnitIds.put(unitId, dropReplaceID.getSil().get(replaceIndexes.get(realUnitId)));
                replacedUnitId = dropReplaceID.getSil().get(replaceIndexes.get(realUnitId));
            } else if (replaceIndexes.get(realUnitId) == dropReplaceID.getSil().size()) {
                realUnitIds.put(unitId, dropReplaceID.getSi());
                replacedUnitId = dropReplaceID.getSi();
            }
            // The newly chosen unit starts from zero, so it must gather its own drops before it is
            // rotated away.
            dropCounts.put(replacedUnitId, 0);
            BLogger.d("UAD_DROP_LOG", "原始unitId=" + unitId + " 实际unitId=" + replacedUnitId);
            return replacedUnitId;
        }
        // Without rotation the mapped substitute, if any, is returned instead of unitId.
        return realUnitId;
    }

    /**
     * Loads the requested-to-substitute map the way initDropCount loads counts: report it as
     * ad_drop_info, merge with stored values winning, then blank the stored string.
     */
    private static void initDropUnits() {
        try {
            if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                return;
            }
            String dropString = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).getString(dropUnitKey, "");
            if (TextUtils.isEmpty(dropString)) {
                return;
            }
            try {
                BLogger.d("UAD_LOG", "reportAdDropInfo：dropString=" + dropString);
                HashMap<String, String> properties = new HashMap<>();
                properties.put("dropInfo", dropString);
                ReportHandler.onEvent("ad_drop_info", properties);
            } catch (Exception e) {

            }
            BLogger.d("UAD_DROP_LOG", "initAdDropUnit dropUnit -->" + dropString);
            JSONObject significance = new JSONObject(dropString);
            Iterator<String> iterator = significance.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = significance.optString(key);
                realUnitIds.put(key, value);
            }
            // Reached only after a full parse, so a string that fails to parse stays stored and is
            // reported again on the next load.
            SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).putString(dropUnitKey, "");
        } catch (Exception e) {

        }
    }
}
