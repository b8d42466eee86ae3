/*
 * A plain holder of public fields, each with a getter, and a nested User with its own getters.
 * Nothing is validated or defaulted, so unset strings read as null and isTravel reads as false.
 */
package com.g.is;

import android.util.Log;

import com.lannevel.adx.sdk.manager.SlsConfigManager;

/**
 * The user fields that ReportEngine adds to each event, and where it tells of logs that failed to send.
 */
public class UserInfo {
    public String oaid;
    public String smId;
    public User user;

    public String getOaid() {
        return oaid;
    }

    public String getSmId() {
        return smId;
    }

    public User getUser() {
        return user;
    }

    public void onSendResult(int resultCode, int logBytes, String errorMessage, String slsCacheJson) {
        // Logs at warning level; result 403 with the message "denied" and 512 bytes gives "send
        // failed: 403 denied, 512 bytes".
        Log.w(SlsConfigManager.TAG, "send failed: " + resultCode + " " + errorMessage + ", " + logBytes + " bytes");
    }

    public static class User {
        public String userId;
        public String gender;
        public String createTime;
        public String yid;
        /**
         * Because this is a primitive, its getter is getIsTravel and an unset value reads as
         * false.
         */
        public boolean isTravel;
        public String age;

        public String getUserId() {
            return userId;
        }

        public String getGender() {
            return gender;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getYid() {
            return yid;
        }

        public boolean getIsTravel() {
            return isTravel;
        }

        public String getAge() {
            return age;
        }
    }
}
