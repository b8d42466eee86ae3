package com.bytedance.ads.convert;

/**
 * The ad click that led to this install: its click id, where it was read from, its nature and
 * the channel.
 */
public class ClickIdInfo {
    public String clickId;
    public String nature;
    public String channel;
    private final String source;

    public ClickIdInfo(String clickId, String source, String nature, String channel) {
        this.clickId = clickId;
        this.source = source;
        this.nature = nature;
        this.channel = channel;
    }

    public String getSource() {
        return source;
    }
}
