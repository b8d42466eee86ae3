package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannevel.union.sdk.AdUnionTool;

/**
 * Counts the reward videos the user has watched, kept across starts.
 */
public class UnionRewardAdCountUtils {
    static final String KEY = "union_reward_ad_count";

    public static void addRewardAdCount() {
        SharedPreferences prefs = AdUnionTool.getAdTool().getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY, prefs.getInt(KEY, 0) + 1).apply();
    }
}
