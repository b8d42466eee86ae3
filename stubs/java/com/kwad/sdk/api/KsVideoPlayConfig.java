// Stand-in for the Kuaishou (KS) ad SDK (com.kwad.sdk.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.kwad.sdk.api;

public interface KsVideoPlayConfig {
    boolean isVideoSoundEnable();

    void setVideoSoundEnable(boolean enable);

    String getShowScene();

    void setShowScene(String scene);

    boolean isShowLandscape();

    void setShowLandscape(boolean landscape);

    boolean isSkipThirtySecond();

    void setSkipThirtySecond(boolean skip);
}
