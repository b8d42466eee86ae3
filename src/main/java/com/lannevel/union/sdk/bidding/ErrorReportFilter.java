/*
 * Decides whether an ad load error should be reported. It uses fixed codes when no per-source
 * filter config exists; otherwise it requires the code to be listed in the config and the message
 * to contain none of the configured substrings.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;

/**
 * 错误上报过滤逻辑（判断错误码和错误信息）
 */
public final class ErrorReportFilter {

    public static boolean shouldReportError(String adTypeName, int code, String msg) {
        //如果有错误过滤配置 根据错误过滤配置上报
        AdSetting.Data.As.Ermr mErmrValue = AdTool.getAdTool().getAdxManager().getReportErrorMsg(adTypeName);
        // Without config, only 20001 with a non-empty message lacking the "设置了底价" text, 109502 and
        // 112001 are reported.
        if (mErmrValue == null) { //没有错误过滤配置
            //20001需有错误信息且不是设置了底价时才上报，109502和112001直接上报
            if ((code == 20001 && !TextUtils.isEmpty(msg) && !msg.contains("设置了底价"))
                    || code == 109502 || code == 112001) {
                return true;
            }
        } else {//有错误过滤配置根据配置上报
            // When config exists but its code list is null or empty, nothing is reported, even the
            // fixed codes above.
            if (mErmrValue.getEr_cd() != null && mErmrValue.getEr_cd().size() > 0) {//error_code
                if (mErmrValue.getEr_cd().contains(String.valueOf(code))) { //判断code
                    boolean mErMsgCanReport = true;
                    if (mErmrValue.getEr_ms() != null && mErmrValue.getEr_ms().size() > 0) { //error_msg
                        for (int k = 0; k < mErmrValue.getEr_ms().size(); k++) {
                            // An empty or null message never matches, so a listed code with no
                            // message is reported. Example: code listed, er_ms ["no fill"] and msg
                            // "timeout" gives true.
                            if (!TextUtils.isEmpty(msg) && msg.contains(mErmrValue.getEr_ms().get(k)) && mErMsgCanReport) {
                                mErMsgCanReport = false;
                            }
                        }
                    }
                    if (mErMsgCanReport) {//code匹配成功并且msg不匹配，上报错误
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
