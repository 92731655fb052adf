package com.applovin.impl.mediation.a.listitem;

import android.text.SpannedString;

/**
 * One item of a list screen: its type and its text.
 */
public abstract class ListItemViewModel {
    public enum Type {
        SECTION
    }

    protected final Type type;
    /**
     * Not final, unlike type: the text may be set after construction.
     */
    protected SpannedString text;

    protected ListItemViewModel(Type type) {
        this.type = type;
    }
}
