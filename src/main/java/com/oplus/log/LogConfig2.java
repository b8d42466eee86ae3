/*
 * Holds mutable logging settings that other code reads back through getters. Every string field
 * starts empty, level and mode start at 1, and mask starts at 0x07. The info provider starts as a
 * built-in object that returns empty strings, while the name and extra providers start as null.
 * Setters store whatever they are given without checks.
 */
package com.oplus.log;

import com.oplus.log.extra.ExtraInfoProvider;

/**
 * Log config object.
 */
public class LogConfig2 {
    private String tag = "";
    private String processName = "";
    private String appName = "";
    private String channel = "";
    private String deviceId = "";
    private int level = 1;
    private int mode = 1;
    /**
     * Defaults to 0x07, which has the lowest three bits set (binary 111). setMask replaces the
     * whole value rather than combining bits with it.
     */
    private int mask = 0x07;
    /**
     * Stays null until setNameProvider is called, so getNameProvider returns null before then.
     */
    private NameProvider nameProvider;
    /**
     * Each of the three methods returns an empty string, so getInfoProvider returns a usable
     * object until setInfoProvider replaces it.
     */
    private InfoProvider infoProvider = new InfoProvider() {
        @Override
        public final String getTitle() {
            return "";
        }

        @Override
        public final String getContent() {
            return "";
        }

        @Override
        public final String getSource() {
            return "";
        }
    };
    /**
     * Null until setExtraProvider is called, and getExtraProvider returns it unchanged.
     */
    private ExtraInfoProvider extraProvider;


    /**
     * Set config tag.
     * @param tag config tag.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Set config process's name.
     * @param process config process name.
     */
    public void setProcessName(String process) {
        this.processName = process;
    }

    public String getProcessName() {
        return processName;
    }

    public void setAppName(String appName){
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Accepts any int with no range check, replacing the default of 1.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public void setDeviceId(String deviceId){
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setNameProvider(NameProvider nameProvider) {
        this.nameProvider = nameProvider;
    }

    public NameProvider getNameProvider() {
        return nameProvider;
    }

    /**
     * Supplies a title, content and source string, read back through getInfoProvider.
     */
    public interface InfoProvider {
        String getTitle();

        String getContent();

        String getSource();
    }

    public interface NameProvider {
        String getName();
    }


    /**
     * Set config info provider.
     * @param infoProvider log config info provider.
     */
    public void setInfoProvider(InfoProvider infoProvider) {
        // Replaces the empty-string default, and passing null makes getInfoProvider return null
        // afterwards.
        this.infoProvider = infoProvider;
    }


    /**
     * Set extra info source.
     * @param extraProvider log extra info provider.
     */
    public void setExtraProvider(ExtraInfoProvider extraProvider) {
        this.extraProvider = extraProvider;
    }

    /**
     * Get info provider.
     * @return the log config info provider.
     */
    public InfoProvider getInfoProvider() {
        return this.infoProvider;
    }

    /**
     * Get extra info provider.
     * @return log config extra info provider.
     */
    public ExtraInfoProvider getExtraProvider() {
        return this.extraProvider;
    }
}
