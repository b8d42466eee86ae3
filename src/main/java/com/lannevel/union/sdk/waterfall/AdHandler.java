package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adimpl.RewardVideoAdWrapper;

import java.util.List;

/**
 * 瀑布流广告策略处理器接口。
 */
public interface AdHandler {

    /**
     * 数据就绪回调。
     *
     * @param data 类型由具体实现决定
     */
    void onDataReady(Object data);

    /**
     * 主动请求广告。
     *
     * @param adCode 广告位代码
     */
    void loadAd(String adCode);

    /**
     * 按 sdkKey 直接拉取广告。
     *
     * @param sdkKey SDK 标识（如 __sdk__gdt、__sdk__tt、__sdk__ks）
     * @param adCode 广告位代码
     */
    default void requestAdFromSdk(String sdkKey, String adCode) {
    }

    /**
     * 激励视频广告加载回调。
     *
     * @param props      字符串列表
     * @param preloadVid 激励视频对象
     */
    void onRewardVideoLoaded(List<String> props, UnionRewardVideoAd preloadVid);

    /**
     * 广告是否已全部尝试完成。
     */
    boolean isExhausted();

    /**
     * 处理广告加载失败回调。
     *
     * @param code    错误码
     * @param msg     错误信息
     * @return true 表示已处理，false 表示未处理
     */
    boolean handleError(int code, String msg);

    /** SDK 跳过回调。 */
    void onSkip(String sdkName);

    /**
     * 释放资源。
     */
    void release();

    /** The source failed; the handler goes on with its next layer. */
    default void onLoadNext(String source, String codeId) {
    }

    /** A fill arrived outside the handler: it stops walking its layers. */
    default void cancel() {
        release();
    }

    /** Whether the handler runs a bidding round rather than a waterfall. */
    default boolean isBidding() {
        return false;
    }

    /** A bid answer for a bidding round. */
    default void biddingResponse(RewardVideoAdWrapper ad) {
    }
}
