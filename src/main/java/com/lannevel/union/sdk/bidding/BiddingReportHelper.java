/*
 * Computes the cpm and source to report after a bidding round, with one result for the winning
 * side and one for the losing side. Each side blends the two ads' prices using a coefficient
 * looked up from the per-adType report config, then usually snaps the result to a coarse grid.
 * getWinReportData moves the reported price toward the second-highest price and reports the
 * loser's source. getLossReportData raises the winner's price and reports the winner's source,
 * which may be swapped for a randomly chosen one. Each returns a new BiddingReportData, left
 * without these fields set when either ad is null or any step throws.
 */
package com.lannevel.union.sdk.bidding;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * bidding数据上报，根据bidding上报配置调整上报cpm和source
 */
public final class BiddingReportHelper {

    //获取cpm的系数
    private static double getWinCoefficient(double price, String adType) {
        // Buckets are scanned in order and the first match wins. The range is minimum-inclusive
        // and maximum-exclusive, and a maxcpm of 0 means no upper limit. With buckets [0,50)→0.3
        // and [50,0]→0.6, a price of 80 gets 0.6. A missing config or no match gives 0.
        double coefficient = 0.0;
        AdSetting.Data.As.Bdr mData = AdTool.getAdTool().getAdxManager().getBiddingDataReportSwitch(adType);
        if (mData != null && mData.getBxs() != null && mData.getBxs().size() > 0) {
            for (int i = 0; i < mData.getBxs().size(); i++) {
                double maxValue = mData.getBxs().get(i).getMaxcpm();
                double minValue = mData.getBxs().get(i).getMincpm();
                if ((maxValue == 0 && price >= minValue)
                        || (price >= minValue && price < mData.getBxs().get(i).getMaxcpm())) {
                    coefficient = mData.getBxs().get(i).getXs();
                    break;
                }
            }
        }
        return coefficient;
    }


    /**
     * adType: tt,gdt,ks,ssp...
     * sucessAd: 最高价的ad
     * failedAd: 第二高价的ad
     */
    public static BiddingReportData getWinReportData(String adType, UnionRewardVideoAd sucessAd, UnionRewardVideoAd failedAd) {
        BiddingReportData data = new BiddingReportData();
        if (sucessAd != null && failedAd != null) {
            try {
                // A null or non-numeric cpm string throws here, and the catch then leaves data
                // unset.
                double sucessPrice = Double.parseDouble(sucessAd.getAdInfo().cpm);
                String sucessSource = sucessAd.getAdInfo().source;
                double failedPrice = Double.parseDouble(failedAd.getAdInfo().cpm);
                String failedSource = failedAd.getAdInfo().source;
                String msg;
                /*获取cpm的系数*/
                double coefficient = getWinCoefficient(sucessPrice, adType);
                // Example: winner 100, loser 80, coefficient 0.25 gives 100*0.25+80*0.75=85. A
                // coefficient of 0 reports the loser's price unchanged.
                BigDecimal reportBd = BigDecimal.valueOf(sucessPrice * coefficient + failedPrice * (1 - coefficient));
                // BigDecimal.valueOf uses the double's shortest decimal form, so a product held as
                // x.x2999… is truncated from x.x3.
                double reportCpm = reportBd.setScale(2, RoundingMode.DOWN).doubleValue(); //保留两位小数点

                // When the loser was itself a bid ("2"), the blended value is kept as it is, with
                // no snapping.
                if ("2".equals(failedAd.getAdInfo().bidType)) {
                    msg = "getWinReportData 情况2：第二高的cpm是bidding cpm,按公式处理即可," + "report_cpm=" + reportCpm + " failed_cpm=" + failedPrice;
                    BLogger.d("UAD_BIDDING_LOG", msg);
                } else {
                    msg = "getWinReportData 情况1：竞胜且第二高广告位是传统瀑布流广告位，" + "sucess_source=" + sucessSource + " report_cpm=" + reportCpm + " failed_cpm=" +
                            failedPrice;
                    BLogger.d("UAD_BIDDING_LOG", msg);

                    //第二高的source和当前平台相同时，直接按第二高的cpm上报
                    if (adType.equals(failedAd.getAdInfo().source)) {
                        // A null adType makes the equals call above throw, which sends control to
                        // the catch.
                        msg = "getWinReportData source相同,不做处理";
                        BLogger.d("UAD_BIDDING_LOG", msg);
                        reportCpm = failedPrice;
                    } else {
                        // The int cast truncates before snapping. 1234.56 becomes 1200, 87.9
                        // becomes 85 (units 7 ≥ 5), and 84 becomes 80.
                        int cpm = (int) reportCpm;
                        if (reportCpm >= 1000) { //>=1000的就取整百
                            reportCpm = (cpm / 100) * 100;
                        } else {
                            if ((cpm % 10) / 5 == 0) { //个位小于5取整十，否则取整十加5
                                reportCpm = (cpm / 10) * 10;
                            } else {
                                reportCpm = (cpm / 10) * 10 + 5;
                            }
                        }

                        //取整后的cpm超过竞胜的cpm时，按第二高的cpm上报
                        if (reportCpm > sucessPrice) {
                            // Snapping can only lower the value, so this mainly triggers when the
                            // blended value already exceeds the winner's price, for example with a
                            // coefficient above 1.
                            msg = "getWinReportData report_cpm超出边界，不做处理";
                            BLogger.d("UAD_BIDDING_LOG", msg);
                            reportCpm = failedPrice;
                        }
                    }
                }
                data.setReportCpm(reportCpm);
                // The reported source is always the loser's, even when the cpm came from the
                // blend.
                data.setSource(failedSource);
                msg = adType + " " + "getWinReportData 原始failed_cpm=" + failedPrice + "最终reportCpm=" + reportCpm + " reportSource=" + failedSource;
                BLogger.d("UAD_BIDDING_LOG", msg);
            } catch (Exception e) {
                String msg = adType + " " + "getWinReportData error" + e.getMessage();
                Log.e("UAD_BIDDING_LOG", msg);
            }
        }
        return data;
    }

    //获取cpm的系数
    private static double getLossCoefficient(double price, String adType) {
        // Uses the same bucket rules as the win lookup but is keyed on the losing price and
        // returns fxs instead of xs.
        double coefficient = 0.0;
        AdSetting.Data.As.Bdr mData = AdTool.getAdTool().getAdxManager().getBiddingDataReportSwitch(adType);
        if (mData != null && mData.getBxs() != null && mData.getBxs().size() > 0) {
            for (int i = 0; i < mData.getBxs().size(); i++) {
                double maxValue = mData.getBxs().get(i).getMaxcpm();
                double minValue = mData.getBxs().get(i).getMincpm();
                if ((maxValue == 0 && price >= minValue)
                        || (price >= minValue && price < mData.getBxs().get(i).getMaxcpm())) {
                    coefficient = mData.getBxs().get(i).getFxs();
                    break;
                }
            }
        }

        return coefficient;
    }

    /**
     * adType: tt,gdt,ks,ssp...
     * sucessAd: 竞胜的ad
     * failedAd: 竞败的ad
     */
    public static BiddingReportData getLossReportData(String adType, UnionRewardVideoAd sucessAd, UnionRewardVideoAd failedAd) {
        BiddingReportData data = new BiddingReportData();
        if (sucessAd != null && failedAd != null) {
            try {
                String tag = "UAD_BIDDING_LOG";
                if (failedAd.getAdInfo().newQueue) {
                    tag = "UAD_BIDDING_NEW_LOG";
                }
                double sucessPrice = Double.parseDouble(sucessAd.getAdInfo().cpm);
                String sucessSource = sucessAd.getAdInfo().source;
                double failedPrice = Double.parseDouble(failedAd.getAdInfo().cpm);
                String reportSource = sucessAd.getAdInfo().source;
                /*获取cpm的系数*/
                double coefficient = getLossCoefficient(failedPrice, adType);
                String msg = "新队列bidding，上报cpm的系数=";
                BLogger.d("UAD_BIDDING_NEW_LOG", msg + coefficient);
                // Example: winner 83 and coefficient 0.1 give 91.3. Snapping then gives 90, and 90
                // ≥ 83 so 90 is kept.
                double reportCpm = sucessPrice * (1 + coefficient);
                // new BigDecimal takes the double's exact binary value, so a product stored just
                // below a two-decimal value loses one hundredth when truncated.
                reportCpm = new BigDecimal(reportCpm).setScale(2, RoundingMode.DOWN).doubleValue(); //保留两位小数点

                if ("2".equals(sucessAd.getAdInfo().bidType)) {
                    msg = "getLossReportCpm 情况2：竞胜的cpm是bidding cpm,按公式处理即可," + "report_cpm=" + reportCpm + " failed_cpm=" + failedPrice;
                    BLogger.d("UAD_BIDDING_LOG", msg);
                } else {
                    msg = "getLossReportCpm 情况1：竞胜的cpm是传统瀑布流中的cpm，" + "sucess_source=" + sucessSource + " report_cpm=" + reportCpm + " failed_cpm=" +
                            failedPrice;
                    BLogger.d("UAD_BIDDING_LOG", msg);
                    //老队列且source相同时按竞胜的cpm上报，否则进行cpm校正
                    if (adType.equals(sucessAd.getAdInfo().source) && !failedAd.getAdInfo().newQueue) {
                        // The winner's exact price is reported only for the old queue. New-queue
                        // bids always go through the snapping below, even when the source matches.
                        msg = "getLossReportCpm source相同,不做处理";
                        BLogger.d("UAD_BIDDING_LOG", msg);
                        reportCpm = sucessPrice;
                    } else {
                        int cpm = (int) reportCpm;
                        if (reportCpm >= 1000) { //>=1000的就取整百
                            reportCpm = (cpm / 100) * 100;
                        } else {
                            if ((cpm % 10) / 5 == 0) { //个位小于5取整十，否则取整十加5
                                reportCpm = (cpm / 10) * 10;
                            } else {
                                reportCpm = (cpm / 10) * 10 + 5;
                            }
                        }


                        //取整后低于竞胜的cpm时，按系数计算的cpm上报
                        if (reportCpm < sucessPrice) {
                            // The fallback is recomputed without the two-decimal truncation.
                            // Winner 88 with coefficient 0 snaps to 85, which is below 88, so 88.0
                            // is reported.
                            reportCpm = sucessPrice * (1 + coefficient);
                        }
                    }
                }

                BLogger.d(tag, "bidding的source：" + failedAd.getAdInfo().source + " reportSource：" + reportSource + " 是否是新队列bidding：" + failedAd.getAdInfo().newQueue);
                AdSetting.Data.As.Bdr mData = AdTool.getAdTool().getAdxManager().getBiddingDataReportSwitch(adType);
                // Math.random()*100 lies in [0,100), so swe acts as a percentage. A swe of 30
                // swaps the source on roughly 30% of calls, and 100 or more swaps it every time.
                double randomValue = Math.random() * 100; //用来根据概率分配source
                //新队列bidding且source相同时，按配置的概率随机选择上报的source
                if (failedAd.getAdInfo().newQueue && reportSource.equals(failedAd.getAdInfo().source) && mData != null && mData.getSwe() >= randomValue) {
                    // The replacement source is chosen by chooseRandSource, starting from the
                    // winner's source.
                    String configId = AdTool.getAdTool().getAdxManager().chooseRandSource(reportSource).getId();
                    BLogger.d("UAD_BIDDING_NEW_LOG", "新队列bidding，上报source=" + configId);
                    reportSource = configId;    //上报source
                }

                data.setReportCpm(reportCpm);
                data.setSource(reportSource);
                msg = adType + " " + "getLossReportCpm 原始sucess_cpm=" + sucessPrice + "最终reportCpm=" + reportCpm + " reportSource=" + reportSource;
                BLogger.d(tag, msg);
            } catch (Exception e) {
                String tag = "UAD_BIDDING_LOG";
                // failedAd is non-null here because of the outer check, so reading newQueue again
                // is valid when choosing the log tag.
                if (failedAd.getAdInfo().newQueue) {
                    tag = "UAD_BIDDING_NEW_LOG";
                }
                String msg = adType + " " + "getLossReportCpm error" + e.getMessage();
                Log.e(tag, msg);
            }
        }
        return data;
    }
}
