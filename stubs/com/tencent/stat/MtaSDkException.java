// Stand-in for Tencent MTA's start-up exception (MTA is not served by Maven Central).
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
