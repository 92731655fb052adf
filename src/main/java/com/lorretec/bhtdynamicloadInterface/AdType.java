/*
 * Lists four ad formats, each with a short name; RVIDEO's name is "video".
 */
package com.lorretec.bhtdynamicloadInterface;

public enum AdType {
    BANNER("banner"), INTER("inter"), RVIDEO("video"), SPLASH("splash");

    public String adTypeName = "";

    AdType(String pAdTypeName) {
        adTypeName = pAdTypeName;
    }
}
