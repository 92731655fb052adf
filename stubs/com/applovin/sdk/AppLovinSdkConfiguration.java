// Stand-in for the AppLovin SDK configuration (outside ad SDK, not rebuilt).
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    private ConsentDialogState consentDialogState = ConsentDialogState.UNKNOWN;

    public ConsentDialogState getConsentDialogState() {
        return consentDialogState;
    }

    /** Set by the host (MAX) from its consent flow. */
    public void setConsentDialogState(ConsentDialogState state) {
        this.consentDialogState = state;
    }
}
