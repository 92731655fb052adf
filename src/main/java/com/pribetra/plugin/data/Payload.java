/*
 * Holds a payload of five strings and two ints; only detail and code can be read back, and the
 * rest are write-only through setters.
 */
package com.pribetra.plugin.data;

public class Payload {
    private String extra;

    private String detail;

    private String title;

    private int amount;

    /**
     * amount and code default to 0 when their setters are never called, so getCode cannot tell an
     * unset code from an explicit 0.
     */
    private int code;

    private String note;

    private String label;

    public String getDetail() {
        return detail;
    }

    public void setAmount( int amount) {
        this.amount = amount;
    }

    public void setDetail( String detail) {
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public void setCode( int code) {
        this.code = code;
    }

    public void setLabel( String label) {
        this.label = label;
    }

    public void setNote( String note) {
        this.note = note;
    }

    public void setExtra( String extra) {
        this.extra = extra;
    }

    public void setTitle( String title) {
        this.title = title;
    }
}
