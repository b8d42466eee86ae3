/*
 * Parses the ad config text once into a JSONObject and hands out light wrappers that each read
 * their own slice of it on demand. A shared set of static helpers (object, list, strings) turns
 * missing or mistyped parts into empty objects and lists, so a caller can walk data → as → wf → so
 * without null checks. getBrc and the Wf sid default are the two places that signal absence
 * differently. Wrappers are rebuilt on every getter call and share the same underlying JSON, so
 * nothing is cached and edits to a wrapper's public json are seen by later reads.
 */
package com.lannevel.adx.sdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The ad config as served (preference "liquid_ad_config" or the asset ad_config.json):
 * {"data": {"as": {switches, "appIds", "wf": [slot waterfalls], "bdr", "brc", "ermr", "dri", "ml"}}}.
 * Each part reads its JSON object on demand, so a part the config lacks reads as empty.
 */
public class AdSetting {
    private final JSONObject json;

    /**
     * Text that is not a JSON object gives an empty setting.
     */
    public AdSetting(String text) {
        // Never null after this line; every getter relies on that.
        json = parse(text);
    }

    static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    public Data getData() {
        // A new Data is built on each call; a missing or non-object "data" becomes an empty
        // object.
        return new Data(object(json, "data"));
    }

    /**
     * Never returns null, which is what lets the getter chains below run without checks.
     */
    static JSONObject object(JSONObject json, String key) {
        JSONObject value = json.optJSONObject(key);
        return value != null ? value : new JSONObject();
    }

    /**
     * Builds a new list on each call. Entries that are not objects are skipped: for example,
     * [{"id":"a"}, 3, {"id":"b"}] gives two items. A missing or non-array key gives an empty list.
     */
    static <T> List<T> list(JSONObject json, String key, Function<JSONObject, T> item) {
        List<T> items = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            // The entry is fetched twice, once to test and once to wrap; both reads see the same
            // array element.
            if (array.optJSONObject(i) != null) {
                items.add(item.apply(array.optJSONObject(i)));
            }
        }
        return items;
    }

    /**
     * Unlike list, keeps every entry, converting each to a string with optString, so the result
     * has the array's length.
     */
    static List<String> strings(JSONObject json, String key) {
        List<String> items = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.optString(i));
        }
        return items;
    }

    public static class Data {
        private final JSONObject json;

        public Data(JSONObject json) {
            this.json = json;
        }

        public As getAs() {
            // Never null; a config without "as" reads as all-empty settings.
            return new As(object(json, "as"));
        }

        /**
         * The settings: global switches and values are read from json by key.
         */
        public static class As {
            public final JSONObject json;

            public As(JSONObject json) {
                this.json = json;
            }

            public List<Wf> getWf() {
                return list(json, "wf", Wf::new);
            }

            public List<Bdr> getBdr() {
                return list(json, "bdr", Bdr::new);
            }

            public Brc getBrc() {
                // Unlike the list getters, returns null when "brc" is absent or not an object, so
                // callers must check before using it.
                return json.optJSONObject("brc") == null ? null : new Brc(json.optJSONObject("brc"));
            }

            public List<Ermr> getErmr() {
                return list(json, "ermr", Ermr::new);
            }

            public List<DropReplaceID> getDri() {
                return list(json, "dri", DropReplaceID::new);
            }

            public List<MovingList> getMl() {
                return list(json, "ml", MovingList::new);
            }

            /**
             * One slot's waterfall: "sid" is the slot id; its values are read from json by key.
             */
            public static class Wf {
                public final JSONObject json;

                public Wf(JSONObject json) {
                    this.json = json;
                }

                public long getSid() {
                    // -1 when "sid" is missing or not a number, which keeps an absent id apart
                    // from a real slot 0.
                    return json.optLong("sid", -1);
                }

                public List<So> getSo() {
                    return list(json, "so", So::new);
                }

                /**
                 * The caller names the key, so one Wf can hold several bidding lists under
                 * different keys; an unknown key gives an empty list.
                 */
                public List<Bso> getBso(String key) {
                    return list(json, key, Bso::new);
                }

                public List<FdWf> getFdWf() {
                    return list(json, "fdWf", FdWf::new);
                }

                /**
                 * A waterfall entry: network id, unit id (si), placement id (pi), position, prices,
                 * valid time, video ad type (vat) and slot type (st).
                 */
                public static class So {
                    private final JSONObject json;

                    public So(JSONObject json) {
                        this.json = json;
                    }

                    /**
                     * Each string getter here returns "" when its key is absent.
                     */
                    public String getId() {
                        return json.optString("id");
                    }

                    public String getSi() {
                        return json.optString("si");
                    }

                    public String getPi() {
                        return json.optString("pi");
                    }

                    /**
                     * 0 when absent.
                     */
                    public int getPos() {
                        return json.optInt("pos");
                    }

                    /**
                     * Kept as a string with "0" as the default, so callers parse it themselves;
                     * the same holds for getRpm.
                     */
                    public String getCpm() {
                        return json.optString("cpm", "0");
                    }

                    public String getRpm() {
                        return json.optString("rpm", "0");
                    }

                    /**
                     * 0 when absent.
                     */
                    public long getVt() {
                        return json.optLong("vt");
                    }

                    public String getVat() {
                        return json.optString("vat");
                    }

                    /**
                     * 0 when absent.
                     */
                    public int getSt() {
                        return json.optInt("st");
                    }
                }

                /**
                 * A bidding entry.
                 */
                public static class Bso {
                    private final JSONObject json;

                    public Bso(JSONObject json) {
                        this.json = json;
                    }

                    public String getId() {
                        return json.optString("id");
                    }

                    public String getSi() {
                        return json.optString("si");
                    }

                    /**
                     * 0 when absent.
                     */
                    public long getVt() {
                        return json.optLong("vt");
                    }

                    public String getVat() {
                        return json.optString("vat");
                    }
                }

                /**
                 * Feed waterfall error handling: the errors (fder) it names.
                 */
                public static class FdWf {
                    private final JSONObject json;

                    public FdWf(JSONObject json) {
                        this.json = json;
                    }

                    /**
                     * An FdWf without "fder" gives an empty list.
                     */
                    public List<Fder> getFder() {
                        return list(json, "fder", Fder::new);
                    }

                    public static class Fder {
                        private final JSONObject json;

                        public Fder(JSONObject json) {
                            this.json = json;
                        }

                        public String getEr() {
                            return json.optString("er");
                        }
                    }
                }
            }

            /**
             * A named set of slot waterfalls ("id", "wf").
             */
            public static class MovingList {
                private final JSONObject json;

                public MovingList(JSONObject json) {
                    this.json = json;
                }

                public String getId() {
                    return json.optString("id");
                }

                /**
                 * Parsed by the same Wf class as the main waterfall list, so each entry exposes
                 * sid, so, bidding lists and fdWf the same way.
                 */
                public List<Wf> getWf() {
                    return list(json, "wf", Wf::new);
                }
            }

            /**
             * Bidding price report for a network: switch percentage and price buckets.
             */
            public static class Bdr {
                private final JSONObject json;

                public Bdr(JSONObject json) {
                    this.json = json;
                }

                public String getId() {
                    return json.optString("id");
                }

                /**
                 * 0 when absent or not a number.
                 */
                public double getSwe() {
                    return json.optDouble("swe", 0);
                }

                /**
                 * A network with no buckets gives an empty list.
                 */
                public List<Bx> getBxs() {
                    return list(json, "bxs", Bx::new);
                }

                public static class Bx {
                    private final JSONObject json;

                    public Bx(JSONObject json) {
                        this.json = json;
                    }

                    /**
                     * The bucket bounds and both factors default to 0 when absent, so an empty
                     * bucket has range 0 to 0.
                     */
                    public double getMincpm() {
                        return json.optDouble("mincpm", 0);
                    }

                    public double getMaxcpm() {
                        return json.optDouble("maxcpm", 0);
                    }

                    public double getXs() {
                        return json.optDouble("xs", 0);
                    }

                    public double getFxs() {
                        return json.optDouble("fxs", 0);
                    }
                }
            }

            /**
             * Bidding request control: timer bounds (seconds) and cache limit, and the weighted
             * report sources.
             */
            public static class Brc {
                private final JSONObject json;

                public Brc(JSONObject json) {
                    this.json = json;
                }

                /**
                 * Each of the four timer and limit values defaults to 0 when absent.
                 */
                public int getBbt() {
                    return json.optInt("bbt");
                }

                public int getBst() {
                    return json.optInt("bst");
                }

                public int getBrt() {
                    return json.optInt("brt");
                }

                public int getBmc() {
                    return json.optInt("bmc");
                }

                public List<Sw> getSw() {
                    // Empty when "sw" is absent; entries that are not objects are dropped.
                    return list(json, "sw", Sw::new);
                }

                public static class Sw {
                    private final JSONObject json;

                    public Sw(JSONObject json) {
                        this.json = json;
                    }

                    public String getId() {
                        return json.optString("id");
                    }

                    /**
                     * 0 when absent, so an entry without "w" carries no weight.
                     */
                    public int getW() {
                        return json.optInt("w");
                    }
                }
            }

            /**
             * Which errors of a network are reported: codes, and message parts that block a report.
             */
            public static class Ermr {
                private final JSONObject json;

                public Ermr(JSONObject json) {
                    this.json = json;
                }

                public String getId() {
                    return json.optString("id");
                }

                public List<String> getEr_cd() {
                    // Each code is kept as a string even if served as a number; a missing key
                    // gives an empty list.
                    return strings(json, "er_cd");
                }

                public List<String> getEr_ms() {
                    // Empty when "er_ms" is absent.
                    return strings(json, "er_ms");
                }
            }

            /**
             * A unit (si) dropped after dpCnt fails and replaced by the units in sil.
             */
            public static class DropReplaceID {
                private final JSONObject json;

                public DropReplaceID(JSONObject json) {
                    this.json = json;
                }

                public String getSi() {
                    // "" when absent.
                    return json.optString("si");
                }

                public int getDpCnt() {
                    // 0 when absent.
                    return json.optInt("dpCnt");
                }

                public List<String> getSil() {
                    // Empty when "sil" is absent.
                    return strings(json, "sil");
                }
            }
        }
    }
}
