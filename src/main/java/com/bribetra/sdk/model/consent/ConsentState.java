package com.bribetra.sdk.model.consent;

/**
 * The user's consent, sent to the server under its code.
 */
public enum ConsentState {
    GRANTED("granted"),
    DENIED("denied"),
    UNKNOWN("unknown"),
    /** Consent does not apply to this user (out of the consent law's reach). */
    NOT_APPLICABLE("not_applicable");

    /**
     * code is the string sent to the server, independent of the constant's name.
     */
    public final String code;

    ConsentState(String code) {
        this.code = code;
    }

    /**
     * Only GRANTED counts; UNKNOWN and NOT_APPLICABLE are not granted.
     */
    public boolean isGranted() {
        return this == GRANTED;
    }
}
