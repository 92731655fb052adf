/*
 * Wraps a single text string, which is set through setText and stays null until then.
 */
package com.pribetra.plugin.data;

public class Note {
    private String text;

    public void setText( String text) {
        this.text = text;
    }
}
