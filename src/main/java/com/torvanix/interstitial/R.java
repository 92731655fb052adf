package com.torvanix.interstitial;

public final class R {
    private R() {
    }
}
