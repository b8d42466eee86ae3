/*
 * Parses the unit-slot config text and keeps only its "data" object, which is never null even for
 * null or malformed text, because it reuses the AdSetting helpers. The Data, PauseTj and entry
 * wrappers read that object on demand, so missing parts read as empty lists or built-in defaults.
 */
package com.lannevel.adx.sdk.entity;

import org.json.JSONObject;

import java.util.List;

/**
 * The unit-slot config (preference "liquid_ad_unit_config"):
 * {"data": {"unitIds": [..], "errControl": [{"sid": ..}], "pauseTj": {"pauseTime", "reqLimit", "errPause": [..]}, "cpr": [..]}}.
 */
public class AdSlotSetting {
    private final JSONObject json;

    public AdSlotSetting(String text) {
        // Reuses AdSetting.parse and object, so null or bad text gives an empty object rather than
        // an exception.
        json = AdSetting.object(AdSetting.parse(text), "data");
    }

    public Data getData() {
        // A new Data over the same JSON on each call.
        return new Data(json);
    }

    public static class Data {
        private final JSONObject json;

        public Data(JSONObject json) {
            this.json = json;
        }

        public List<String> getUnitIds() {
            // Empty when "unitIds" is absent; entries are turned into strings.
            return AdSetting.strings(json, "unitIds");
        }

        public List<ErrControl> getErrControl() {
            return AdSetting.list(json, "errControl", ErrControl::new);
        }

        public PauseTj getPauseTj() {
            // Never null: a missing "pauseTj" gives an empty object, so its getters fall back to
            // their defaults.
            return new PauseTj(AdSetting.object(json, "pauseTj"));
        }

        public List<Cpr> getCpr() {
            return AdSetting.list(json, "cpr", Cpr::new);
        }

        /**
         * Error handling for one slot ("sid").
         */
        public static class ErrControl {
            public final JSONObject json;

            public ErrControl(JSONObject json) {
                this.json = json;
            }

            public String getSid() {
                // "" when absent, never null, so equals checks on it are null-safe.
                return json.optString("sid");
            }
        }

        public static class Cpr {
            public final JSONObject json;

            public Cpr(JSONObject json) {
                this.json = json;
            }
        }

        /**
         * Request pausing: how long (seconds), after how many requests, and on which errors.
         */
        public static class PauseTj {
            private final JSONObject json;

            public PauseTj(JSONObject json) {
                this.json = json;
            }

            public long getPauseTime() {
                // 1800 seconds (30 * 60) when the key is absent.
                return json.optLong("pauseTime", 30 * 60);
            }

            public int getReqLimit() {
                // 100 when the key is absent.
                return json.optInt("reqLimit", 100);
            }

            public List<ErrPause> getErrPause() {
                // Empty when "errPause" is absent; entries that are not objects are dropped.
                return AdSetting.list(json, "errPause", ErrPause::new);
            }

            public static class ErrPause {
                public final JSONObject json;

                public ErrPause(JSONObject json) {
                    this.json = json;
                }
            }
        }
    }
}
