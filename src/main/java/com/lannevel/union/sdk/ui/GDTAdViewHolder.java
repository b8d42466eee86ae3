package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * The views of a gdt self-rendered feed ad layout (listitem_gdt_ad_*): the gdt container the ad
 * binds to and the clickable group inside it, besides the views of a feed ad layout, and the
 * picture(s) or video of its form.
 */
public class GDTAdViewHolder extends AdViewHolder {
    public NativeAdContainer mContainer;
    public ViewGroup mAdGroup;

    GDTAdViewHolder(View view) {
        super(view);
        mContainer = view.findViewById(R.id.ad_container);
        mAdGroup = view.findViewById(R.id.ad_group);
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
