package com.melrilix.gloviusarlib;

/**
 * A key/value row, used by the analyze list and the settings list. The flag marks a row that can
 * be acted on; the two-argument constructor leaves it false.
 */
public class StringPairInfo {
    private String key;
    private String value;
    private boolean actionable;

    public StringPairInfo(String key, String value) {
        this(key, value, false);
    }

    public StringPairInfo(String key, String value, boolean actionable) {
        this.key = key;
        this.value = value;
        this.actionable = actionable;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
