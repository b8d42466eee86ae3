/*
 * Looks up every view of the draw ad layout once, by id, into final fields, so the ad code reaches
 * them without searching again. The end card and the detail panel mirror each other, each with an
 * icon, title, description and active text.
 */
package com.lannevel.adx.sdk.ad.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;

/**
 * The views of a draw ad (layout ad_draw_video): the player, the end card at the bottom, the
 * replay layer and the detail panel.
 */
public class DrawVideoViewHolder {
    public final DrawVideoPlayer videoPlayer;
    public final View endCardLayout;
    public final ImageView iconView;
    public final TextView title;
    public final TextView description;
    public final TextView activeText;
    public final View replayLayout;
    public final View playButton;
    public final View detailLayout;
    public final ImageView detailIconView;
    public final TextView detailTitle;
    public final TextView detailDescription;
    public final TextView detailActiveText;
    public final View detailCloseButton;

    public DrawVideoViewHolder(View view) {
        // findViewById returns null for an id the layout lacks, and its generic result is cast to
        // each field's type. A view of the wrong class therefore fails here with a
        // ClassCastException.
        videoPlayer = view.findViewById(R.id.draw_video_player);
        endCardLayout = view.findViewById(R.id.draw_video_end_card);
        iconView = view.findViewById(R.id.draw_video_icon);
        title = view.findViewById(R.id.draw_video_title);
        description = view.findViewById(R.id.draw_video_description);
        activeText = view.findViewById(R.id.draw_video_active_text);
        replayLayout = view.findViewById(R.id.draw_video_replay);
        playButton = view.findViewById(R.id.draw_video_play_button);
        detailLayout = view.findViewById(R.id.draw_video_detail);
        detailIconView = view.findViewById(R.id.draw_video_detail_icon);
        detailTitle = view.findViewById(R.id.draw_video_detail_title);
        detailDescription = view.findViewById(R.id.draw_video_detail_description);
        detailActiveText = view.findViewById(R.id.draw_video_detail_active_text);
        detailCloseButton = view.findViewById(R.id.draw_video_detail_close);
    }
}
