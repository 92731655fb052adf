package com.safedk.android.analytics.anr;

/** The stack frame a crash or ANR is blamed on, and whose code it is: an SDK package, SafeDK or the application. */
public class CrashCause {
    private final StackTraceElement frame;
    private final String sdkPackage;
    /**
     * This is 0 until setFrameIndex is called.
     */
    private int frameIndex;

    /** A frame of the application's own code. */
    public CrashCause(StackTraceElement frame) {
        this(frame, BaseReporter.APPLICATION_LABEL);
    }

    public CrashCause(StackTraceElement frame, String sdkPackage) {
        this.frame = frame;
        this.sdkPackage = sdkPackage;
    }

    public StackTraceElement getFrame() {
        return frame;
    }

    public String getSdkPackage() {
        return sdkPackage;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }
}
