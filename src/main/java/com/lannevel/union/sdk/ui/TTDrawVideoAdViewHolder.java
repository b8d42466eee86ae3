/*
 * Finds each view of one inflated tt draw video layout once and keeps it in a public field for the
 * code that binds an ad to the card.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of the tt draw video layout of scenes 1 to 3 (listitem_tt_ad_draw_video).
 */
public class TTDrawVideoAdViewHolder {
    /**
     * The view at this id must be a RelativeLayout, or the constructor's assignment throws
     * ClassCastException.
     */
    public RelativeLayout adInfoContainer;
    public TextView ad_action;
    public TextView ad_title;
    public TextView ad_video_time;
    public ImageView img_thumb;
    public View layoutAction;
    public View layoutTitle;
    public ViewGroup layout_container_ad;
    public TextView tv_ad_desc;
    public ViewGroup video_layout;

    /**
     * A missing id leaves its field null, and nothing here checks for it.
     */
    public TTDrawVideoAdViewHolder(View view) {
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        ad_action = view.findViewById(R.id.ad_action);
        ad_title = view.findViewById(R.id.ad_title);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        img_thumb = view.findViewById(R.id.img_thumb);
        layoutAction = view.findViewById(R.id.layoutAction);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        video_layout = view.findViewById(R.id.video_layout);
    }
}
