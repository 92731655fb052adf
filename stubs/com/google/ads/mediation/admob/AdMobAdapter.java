// Stand-in for Google's AdMob mediation adapter class (outside ad SDK, not rebuilt): only named
// as the key of the request's network extras.
package com.google.ads.mediation.admob;

/**
 * Empty here, unlike Google's working adapter class.
 */
public final class AdMobAdapter {
}
