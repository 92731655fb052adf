// Stand-in for AdColony's ad options (outside ad SDK, not rebuilt).
package com.adcolony.sdk;

public class AdColonyAdOptions {
    public boolean confirmationDialog;
    public boolean resultsDialog;

    public AdColonyAdOptions enableConfirmationDialog(boolean enabled) {
        this.confirmationDialog = enabled;
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enabled) {
        this.resultsDialog = enabled;
        return this;
    }
}
