package org.cocos2dx.javascript.box.boxtracker.config;

public class Constants {
    /** Where the current WeChat request came from; tracked with its result. */
    public static String mWXFrom = "";
}
