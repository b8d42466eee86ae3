/*
 * Parses the house-ad server's JSON answer into Bid objects. Each Bid, and each nested Admnative,
 * Assets and Img, keeps its JSON object and reads fields on demand with opt* getters, so missing
 * keys give 0, "" or empty lists instead of exceptions. Admnative and Img are the exceptions and
 * come back null when their object is absent. The only state held outside the JSON is a Bid's slot
 * wait time, which the loader sets after parsing.
 */
package com.lannevel.adx.sdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The house-ad server's answer to an ad request: its bids, as served.
 */
public class AdItem {
    public final List<Bid> bids = new ArrayList<>();

    public AdItem(JSONObject json) {
        JSONArray array = json.optJSONArray("bids");
        // A missing "bids" array leaves the list empty. An entry that is not an object still adds
        // a Bid, with empty JSON, so the list length always equals the array length.
        for (int i = 0; array != null && i < array.length(); i++) {
            bids.add(new Bid(array.optJSONObject(i)));
        }
    }

    /**
     * One ad: its native part (assets), the click action (3-5 download an app, 9 add, 10 and 12
     * follow, 11 chat, else view), the ad system that serves it ("ownflow" is the house ad itself)
     * and the networks to try instead (adx_backup_list).
     */
    public static class Bid {
        /**
         * Never null: a null argument is replaced by an empty object, so every getter below is
         * null-safe.
         */
        public final JSONObject json;
        private long slotWaitTime;

        public Bid(JSONObject json) {
            this.json = json == null ? new JSONObject() : json;
        }

        public long getSlotId() {
            // 0 when the key is missing or not a number.
            return json.optLong("slot_id");
        }

        /**
         * How long a splash shows, in ms; the loader sets the slot's wait time.
         */
        public long getSlotWaitTime() {
            return slotWaitTime;
        }

        public void setSlotWaitTime(long slotWaitTime) {
            this.slotWaitTime = slotWaitTime;
        }

        public Admnative getAdmnative() {
            JSONObject admnative = json.optJSONObject("admnative");
            return admnative == null ? null : new Admnative(admnative);
        }

        /**
         * How a feed ad is laid out: 5 three images, 1 none, else one image.
         */
        public int getMode() {
            // Defaults to 2 when absent, which falls in the one-image case.
            return json.optInt("mode", 2);
        }

        public int getAction() {
            // 0 when absent, which none of the named actions use, so it is the view case.
            return json.optInt("action");
        }

        public String getUuid() {
            return json.optString("uuid");
        }

        public String getExtraInfo() {
            return json.optString("extra_info");
        }

        public String getAdSystem() {
            // "" when absent, so a bid without the key is never taken for "ownflow".
            return json.optString("ad_system");
        }

        public String getLandingUrl() {
            return json.optString("landing_url");
        }

        public String getDeeplink() {
            return json.optString("deeplink");
        }

        /**
         * Builds a new list on each call, so changes to it do not reach the JSON. A missing array
         * gives an empty list.
         */
        public List<String> getAdxBackupList() {
            List<String> list = new ArrayList<>();
            JSONArray array = json.optJSONArray("adx_backup_list");
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        }

        public static class Admnative {
            public final JSONObject json;

            /**
             * Not null-checked; it is only built by getAdmnative, which passes a non-null object.
             */
            Admnative(JSONObject json) {
                this.json = json;
            }

            public long getAdId() {
                return json.optLong("ad_id");
            }

            /**
             * As with bids, a non-object entry becomes an Assets with empty JSON rather than being
             * skipped.
             */
            public List<Assets> getAssets() {
                List<Assets> list = new ArrayList<>();
                JSONArray array = json.optJSONArray("assets");
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(new Assets(array.optJSONObject(i)));
                }
                return list;
            }

            public static class Assets {
                public final JSONObject json;

                Assets(JSONObject json) {
                    this.json = json == null ? new JSONObject() : json;
                }

                public String getTitle() {
                    return json.optString("title");
                }

                public String getData() {
                    return json.optString("data");
                }

                public double getDuration() {
                    // Seconds or other unit as served; 0 when absent.
                    return json.optDouble("duration", 0);
                }

                public String getLogoUrl() {
                    return json.optString("logo_url");
                }

                public String getVideoUrl() {
                    return json.optString("video_url");
                }

                public Img getImg() {
                    return img("img");
                }

                public Img getImg2() {
                    return img("img2");
                }

                public Img getImg3() {
                    return img("img3");
                }

                /**
                 * Null when the key is absent or not an object, so callers of getImg, getImg2 and
                 * getImg3 must null-check.
                 */
                private Img img(String key) {
                    JSONObject img = json.optJSONObject(key);
                    return img == null ? null : new Img(img);
                }

                public static class Img {
                    public final JSONObject json;

                    Img(JSONObject json) {
                        this.json = json;
                    }

                    public String getUrl() {
                        return json.optString("url");
                    }
                }
            }
        }
    }
}
