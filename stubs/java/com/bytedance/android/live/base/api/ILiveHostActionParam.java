// Stand-in for the CSJ (Pangle) SDK's live-host logging hook (com.bytedance.android.live.base.api), which is not served here.
package com.bytedance.android.live.base.api;

import java.util.Map;

public interface ILiveHostActionParam {
    void logEvent(boolean isAppMonitor, String eventName, String tag, Map<String, String> extras);
}
