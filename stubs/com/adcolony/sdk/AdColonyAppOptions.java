// Stand-in for AdColony's app options (outside ad SDK, not rebuilt).
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public Boolean gdprRequired;
    public String gdprConsentString;
    public AdColonyUserMetadata userMetadata;

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        this.gdprRequired = required;
        return this;
    }

    public AdColonyAppOptions setGDPRConsentString(String consent) {
        this.gdprConsentString = consent;
        return this;
    }

    public AdColonyAppOptions setUserMetadata(AdColonyUserMetadata metadata) {
        this.userMetadata = metadata;
        return this;
    }
}
