package com.norvarel.framework.core.utils;

import java.util.ArrayList;
import java.util.List;

/** Builds the name/value list of a request's parameters: init().append(k, v)...build(). */
public class NameValueUtils {

    private final List<NameValuePair> pairs = new ArrayList<>();

    public static NameValueUtils init() {
        return new NameValueUtils();
    }

    /** Adds a parameter; the value is sent as its text. */
    public NameValueUtils append(String name, Object value) {
        pairs.add(new NameValuePair(name, String.valueOf(value)));
        return this;
    }

    public List<NameValuePair> build() {
        return new ArrayList<>(pairs);
    }

    public static class NameValuePair {
        private final String name;
        private final String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
