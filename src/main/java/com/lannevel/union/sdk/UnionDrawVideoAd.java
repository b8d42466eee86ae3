/*
 * Declares what a loaded draw video ad offers the union SDK: render, resume, release and destroy
 * calls, its view and metadata, and setters for three listener kinds, for interaction, playback
 * and custom item clicks. UnionDrawVideoAdListener delivers a loaded batch or an error code.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.bidding.AdCache;

import java.util.List;

/**
 * A loaded draw (vertical, full-page) video ad of any network.
 */
public interface UnionDrawVideoAd extends AdCache {
    void render();

    void resume();

    void setInteractionListener(InteractionListener listener);

    void destroy();

    String source();

    double getVideoDuration();

    void setVideoListener(VideoListener listener);

    void setCustomItemClickListener(CustomItemClickListener listener);

    View getDrawView();

    String getWfSort();

    int getProType();

    String getCacheTime();

    void setAdInfo(AdInfo adInfo);

    String getTitle();

    String getSource();

    String getId();

    void release();

    interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClick(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onVideoError(int errorCode, int extraCode);

        void onProgressUpdate(long current, long duration);
    }

    interface CustomItemClickListener {
        void onDownload();

        void onCancel();

        void onTitleClick(int index);
    }

    /**
     * AdUnionTool.loadDrawVideoAd hands this listener to DrawVideoAdLoader when the slot has a
     * waterfall, or else to DrawVideoWaterfall.
     */
    interface UnionDrawVideoAdListener {
        void onLoad(List<UnionDrawVideoAd> ads);

        void onError(int code, String msg);
    }
}
