/*
 * Returns a random 32-character hex id by removing the four hyphens from a random UUID's text.
 */
package com.lannevel.stat.boxtracker.util;

import java.util.UUID;

public class UuidGenerator {

    /**
     * 生成32位随机id，面临重复的风险
     * @return 32位id
     */
    public static String randomId() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        String uuidStr = str.trim().replaceAll("-","");
        return uuidStr;
    }
}
