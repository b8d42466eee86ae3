package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * The views of a gdt self-rendered feed ad layout (listitem_gdt_ad_*): the gdt container the ad
 * binds to, the clickable group inside it, title, description, action, and the picture(s) or
 * video of its form.
 */
public class GDTAdViewHolder {
    public NativeAdContainer mContainer;
    public ViewGroup mAdGroup;
    public TextView mTitle;
    public TextView mDescription;
    public TextView mAction;

    GDTAdViewHolder(View view) {
        mContainer = view.findViewById(R.id.ad_container);
        mAdGroup = view.findViewById(R.id.ad_group);
        mTitle = view.findViewById(R.id.ad_title);
        mDescription = view.findViewById(R.id.ad_desc);
        mAction = view.findViewById(R.id.ad_action);
    }

    public static class LargeAdViewHolder extends GDTAdViewHolder {
        public ImageView mLargeImage;

        public LargeAdViewHolder(View view) {
            super(view);
            mLargeImage = view.findViewById(R.id.ad_large_image);
        }
    }

    public static class SmallAdViewHolder extends GDTAdViewHolder {
        public ImageView mSmallImage;

        public SmallAdViewHolder(View view) {
            super(view);
            mSmallImage = view.findViewById(R.id.ad_small_image);
        }
    }

    public static class GroupAdViewHolder extends GDTAdViewHolder {
        public ImageView mGroupImage1;
        public ImageView mGroupImage2;
        public ImageView mGroupImage3;

        public GroupAdViewHolder(View view) {
            super(view);
            mGroupImage1 = view.findViewById(R.id.ad_group_image1);
            mGroupImage2 = view.findViewById(R.id.ad_group_image2);
            mGroupImage3 = view.findViewById(R.id.ad_group_image3);
        }
    }

    public static class VideoAdViewHolder extends GDTAdViewHolder {
        public MediaView mVideo;

        public VideoAdViewHolder(View view) {
            super(view);
            mVideo = view.findViewById(R.id.ad_video);
        }
    }
}
