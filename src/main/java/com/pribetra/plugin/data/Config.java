/*
 * Holds a configuration record made of a name, a tag, two int settings, a FlagSet and a raw List,
 * and it is filled only through setters.
 */
package com.pribetra.plugin.data;

import java.util.List;

public class Config {
    private String name;

    private int mode;

    private int level;

    private String tag;

    private FlagSet flags;

    private List items;

    public void setLevel( int level) {
        this.level = level;
    }

    public void setFlags( FlagSet flags) {
        this.flags = flags;
    }

    public void setName( String name) {
        this.name = name;
    }

    public void setItems( List items) {
        // Stores the caller's list reference itself, so later changes to that list show up here.
        this.items = items;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTag( String tag) {
        this.tag = tag;
    }
}
