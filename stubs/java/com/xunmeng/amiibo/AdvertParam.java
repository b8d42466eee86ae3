// Stand-in for the PDD (xunmeng amiibo) ads SDK (com.xunmeng.amiibo), which is not served here; settings: stubads.AdNetworkSettings.
package com.xunmeng.amiibo;

public class AdvertParam {
    private final String unitId;

    public AdvertParam(String unitId, int width, int height, int count) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }
}
