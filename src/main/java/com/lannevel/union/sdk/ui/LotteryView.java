package com.lannevel.union.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.utils.UIUtils;

/**
 * The lottery panel of feed template d, sized to the ad's express width (dp).
 */
public class LotteryView extends FrameLayout {
    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpressViewWidth(int widthDp) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && widthDp > 0) {
            params.width = UIUtils.dp2px(getContext(), widthDp);
            setLayoutParams(params);
        }
    }
}
