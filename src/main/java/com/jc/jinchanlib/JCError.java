package com.jc.jinchanlib;

/**
 * An SDK error: the SDK's own code and message, with the code and message of the platform that
 * caused it.
 */
public class JCError {
    public final String code;
    public final String msg;
    public final String platformCode;
    public final String platformMsg;

    public JCError(String code, String msg, String platformCode, String platformMsg) {
        this.code = code;
        this.msg = msg;
        this.platformCode = platformCode;
        this.platformMsg = platformMsg;
    }

    @Override
    public String toString() {
        // A null part prints as "null", so all four brackets always appear, e.g.
        // [c][m][null][null].
        return "[" + code + "][" + msg + "][" + platformCode + "][" + platformMsg + "]";
    }
}
