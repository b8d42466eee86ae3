// Stand-in for the CSJ (Pangle) SDK's value set builder (com.bykv.result.u16ee_2): the ad SDK is not served here.
package com.bykv.result;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

/** Builds a ValueSet keyed by int; a ValueGetter entry is asked again at each read. */
public class u16ee_2 {
    /** The empty set. */
    public static final ValueSet ᑞ = new Values(new HashMap<>());
    /** A bridge that ignores every call. */
    public static final Bridge ᛮ = new Bridge() {
        @Override
        public <T> T call(int method, ValueSet values, Class<T> returnType) {
            return null;
        }

        @Override
        public ValueSet values() {
            return ᑞ;
        }
    };

    private final Map<Integer, Object> values;

    private u16ee_2(int capacity) {
        values = new HashMap<>(capacity);
    }

    public static u16ee_2 ᑞ() {
        return new u16ee_2(16);
    }

    public static u16ee_2 ᑞ(int capacity) {
        return new u16ee_2(capacity);
    }

    public u16ee_2 ᑞ(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSet ᛮ() {
        return new Values(new HashMap<>(values));
    }

    private static final class Values implements ValueSet {
        private final Map<Integer, Object> values;

        Values(Map<Integer, Object> values) {
            this.values = values;
        }

        private Object get(int key) {
            Object value = values.get(key);
            return value instanceof ValueGetter ? ((ValueGetter) value).get() : value;
        }

        @Override
        public boolean booleanValue(int key) {
            return Boolean.TRUE.equals(get(key));
        }

        @Override
        public int intValue(int key) {
            Object value = get(key);
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }

        @Override
        public long longValue(int key) {
            Object value = get(key);
            return value instanceof Number ? ((Number) value).longValue() : 0L;
        }

        @Override
        public <T> T objectValue(int key, Class<T> type) {
            Object value = get(key);
            return type.isInstance(value) ? type.cast(value) : null;
        }
    }
}
