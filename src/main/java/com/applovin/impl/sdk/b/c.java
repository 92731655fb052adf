package com.applovin.impl.sdk.b;

/**
 * A settings key: its name and the value that holds while the settings give none.
 */
public class c<T> {
    private final String name;
    private final T defaultValue;

    protected c(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /**
     * Same as calling the constructor; open only to this package and subclasses.
     */
    protected static <T> c<T> a(String name, T defaultValue) {
        return new c<>(name, defaultValue);
    }

    public String getName() {
        return name;
    }

    public T getDefaultValue() {
        return defaultValue;
    }
}
