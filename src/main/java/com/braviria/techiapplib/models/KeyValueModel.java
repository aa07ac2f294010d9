package com.braviria.techiapplib.models;

/**
 * A label and its value, shown as one row by KeyValueAdapter (for example a quiz result line).
 */
public class KeyValueModel {

    private String key;
    private String value;

    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
