/*
 * Gives KsAdSDK a fixed play configuration: sound off, no landscape, no thirty-second skip, null
 * show scene. Every setter ignores its argument.
 */
package com.lannevel.union.sdk.gdt;

import com.kwad.sdk.api.KsVideoPlayConfig;

public final class KsVideoPlayConfigImpl implements KsVideoPlayConfig {

    @Override
    public final boolean isVideoSoundEnable() {
        // Always false, since setVideoSoundEnable stores nothing.
        return false;
    }

    @Override
    public final void setVideoSoundEnable(boolean isVideoSoundEnable) {
    }

    @Override
    public final void setShowScene(String s) {

    }

    @Override
    public final String getShowScene() {
        return null;
    }

    @Override
    public final boolean isShowLandscape() {
        return false;
    }

    @Override
    public final void setShowLandscape(boolean isShowLandscape) {

    }

    @Override
    public final boolean isSkipThirtySecond() {
        return false;
    }

    @Override
    public final void setSkipThirtySecond(boolean isSkipThirtySecond) {

    }
}
