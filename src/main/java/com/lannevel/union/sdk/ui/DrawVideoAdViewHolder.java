/*
 * Looks up each view of one inflated draw video card once, in the constructor, and keeps it in a
 * public field, so the code that binds an ad can set texts, images and the video container without
 * searching the tree again.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of the tt draw video card layout (listitem_ad_draw_video).
 */
public class DrawVideoAdViewHolder {
    public TextView btn_video_ad_action;
    public ImageView img_thumb;
    public ImageView iv_app_icon;
    public ImageView iv_close;
    public ImageView iv_head_icon;
    public ViewGroup layout_container_ad;
    public ProgressBar pb_ad;
    public TextView tv_app_desc;
    public TextView tv_app_name;
    public TextView tv_desc;
    public TextView tv_video_ad_action;
    public TextView user_nick_name;
    public ViewGroup video_layout;
    public View rl_ad_detail_card;
    public View ll_ad_detail;

    /**
     * findViewById returns null for an id the passed layout lacks, so a field can be null if this
     * holder wraps another layout. Each assignment also casts to the field's type, so it throws
     * ClassCastException when the view at that id is of another class.
     */
    public DrawVideoAdViewHolder(View view) {
        btn_video_ad_action = view.findViewById(R.id.btn_video_ad_action);
        img_thumb = view.findViewById(R.id.img_thumb);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        iv_close = view.findViewById(R.id.iv_close);
        iv_head_icon = view.findViewById(R.id.iv_head_icon);
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        pb_ad = view.findViewById(R.id.pb_ad);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        user_nick_name = view.findViewById(R.id.user_nick_name);
        video_layout = view.findViewById(R.id.video_layout);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        ll_ad_detail = view.findViewById(R.id.ll_ad_detail);
    }
}
