/*
 * Looks up the shared views of a feed ad layout once, by id, and keeps them in public fields. The
 * nested subclasses then add the picture views of their own form after the base constructor has
 * run.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of a self-rendered feed ad layout (listitem_ad_*): logo, title, description, action,
 * and the picture(s) of its large, small or group form.
 */
public class AdViewHolder {
    /**
     * Any field is null when the inflated layout lacks that id, because findViewById returns null
     * in that case.
     */
    public ImageView mLogo;
    public TextView mTitle;
    public TextView mDescription;
    public TextView mAction;

    /**
     * Package-private, so outside this package only the nested subclasses can be created.
     */
    AdViewHolder(View view) {
        mLogo = view.findViewById(R.id.ad_logo);
        mTitle = view.findViewById(R.id.ad_title);
        mDescription = view.findViewById(R.id.ad_desc);
        mAction = view.findViewById(R.id.ad_action);
    }

    public static class LargeAdViewHolder extends AdViewHolder {
        public ImageView mLargeImage;

        public LargeAdViewHolder(View view) {
            super(view);
            mLargeImage = view.findViewById(R.id.ad_large_image);
        }
    }

    public static class SmallAdViewHolder extends AdViewHolder {
        public ImageView mSmallImage;

        public SmallAdViewHolder(View view) {
            super(view);
            mSmallImage = view.findViewById(R.id.ad_small_image);
        }
    }

    public static class GroupAdViewHolder extends AdViewHolder {
        public ImageView mGroupImage1;
        public ImageView mGroupImage2;
        public ImageView mGroupImage3;

        /**
         * The group form holds exactly three image views, one for each id.
         */
        public GroupAdViewHolder(View view) {
            super(view);
            mGroupImage1 = view.findViewById(R.id.ad_group_image1);
            mGroupImage2 = view.findViewById(R.id.ad_group_image2);
            mGroupImage3 = view.findViewById(R.id.ad_group_image3);
        }
    }
}
