package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The countdown label of a ks draw video.
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
