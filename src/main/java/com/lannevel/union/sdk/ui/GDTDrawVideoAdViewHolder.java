/*
 * Finds each view of one inflated gdt draw video layout once, in the constructor, and holds it in
 * a public field for the code that binds an ad to the card.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * The views of the gdt draw video layout (listitem_gdt_ad_draw_video).
 */
public class GDTDrawVideoAdViewHolder {
    /**
     * The view at this id must be a RelativeLayout in the layout, or the cast on assignment fails.
     */
    public RelativeLayout adInfoContainer;
    public TextView ad_action;
    public TextView ad_title;
    public TextView ad_video_time;
    public ImageView iv_app_icon;
    public ImageView iv_close;
    public View layoutAction;
    public View layoutTitle;
    /**
     * Typed as the ad library's NativeAdContainer, so the layout must use that class at this id or
     * the constructor throws ClassCastException.
     */
    public NativeAdContainer layout_container_ad;
    public View rl_ad_detail_card;
    public TextView tv_ad_desc;
    public TextView tv_app_desc;
    public TextView tv_app_name;
    public TextView tv_video_ad_action;
    /**
     * Likewise, the layout must use the library's MediaView at this id.
     */
    public MediaView video_layout;

    /**
     * An id missing from the passed layout leaves its field null, and nothing here reports it.
     */
    public GDTDrawVideoAdViewHolder(View view) {
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        ad_action = view.findViewById(R.id.ad_action);
        ad_title = view.findViewById(R.id.ad_title);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        iv_close = view.findViewById(R.id.iv_close);
        layoutAction = view.findViewById(R.id.layoutAction);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        video_layout = view.findViewById(R.id.video_layout);
    }
}
