package com.torvanix.api;

import com.jc.jinchanlib.JCError;

/**
 * An SDK error as the TorvaNix listeners get it: a JCError (the SDK's code and description from
 * the ErrorCode table, with the network's code and message) under the SDK's getters.
 */
public class AdError extends JCError {

    public AdError(String code, String desc, String platformCode, String platformMSG) {
        super(code, desc, platformCode, platformMSG);
    }

    public String getCode() {
        return code;
    }

    /**
     * The description is kept in the inherited field msg.
     */
    public String getDesc() {
        return msg;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMSG() {
        return platformMsg;
    }

    /**
     * The whole error as one line, for logs.
     */
    public String printStackTrace() {
        // Returns the text rather than printing it; BaseAdRequest logs it when a source fails.
        return toString();
    }
}
