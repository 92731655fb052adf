package com.safedk.android.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The SDKs SafeDK knows: each SDK's package (the key of its toggle), the class prefixes of its
 * code, its UUID for reports, and the SDKs that bundle it.
 */
public class SdksMapping {

    /**
     * Insertion order is the lookup order of getSdkPackageByClass: the first SDK with a matching
     * prefix wins.
     */
    private static final Map<String, String[]> CLASS_PREFIXES = new LinkedHashMap<>();
    private static final Map<String, Set<String>> DEPENDENT_PACKAGES = new LinkedHashMap<>();

    static {
        // The key is the SDK's package; the array lists every class prefix whose classes count as
        // that SDK's.
        CLASS_PREFIXES.put("com.amazon.device.ads", new String[]{"com.amazon.device.ads"});
        CLASS_PREFIXES.put("com.applovin", new String[]{"com.applovin"});
        CLASS_PREFIXES.put("com.bribetra", new String[]{"com.bribetra"});
        CLASS_PREFIXES.put("com.google.ads", new String[]{"com.google.android.gms.ads", "com.google.android.gms.internal.ads", "com.google.ads"});
        // Classes under com.iab.omid.library.<sdk> map to this key, not to the SDK that bundles
        // them; DEPENDENT_PACKAGES links the two.
        CLASS_PREFIXES.put("com.iab.omid.library", new String[]{"com.iab.omid.library"});
        CLASS_PREFIXES.put("com.inmobi", new String[]{"com.inmobi"});
        CLASS_PREFIXES.put("com.inneractive", new String[]{"com.fyber.inneractive", "com.inneractive"});
        CLASS_PREFIXES.put("com.jirbo.adcolony", new String[]{"com.adcolony", "com.jirbo.adcolony"});
        CLASS_PREFIXES.put("com.mintegral.msdk", new String[]{"com.mintegral.msdk", "com.obsadex"});
        CLASS_PREFIXES.put("com.supersonicads", new String[]{"com.ironsource", "com.supersonicads"});
        CLASS_PREFIXES.put("com.tapjoy", new String[]{"com.tapjoy"});
        CLASS_PREFIXES.put("com.unity3d.ads", new String[]{"com.unity3d.ads"});
        CLASS_PREFIXES.put("com.verizon.ads", new String[]{"com.verizon.ads"});
        CLASS_PREFIXES.put("com.chartboost", new String[]{"com.chartboost"});
        CLASS_PREFIXES.put("com.vungle", new String[]{"com.vungle"});
        CLASS_PREFIXES.put("com.mopub", new String[]{"com.mopub"});
        CLASS_PREFIXES.put("com.appnexus", new String[]{"com.appnexus"});
        // Open Measurement ships inside these SDKs (com.iab.omid.library.<sdk>).
        DEPENDENT_PACKAGES.put("com.iab.omid.library", new HashSet<>(Arrays.asList(
                "com.mintegral.msdk", "com.inmobi", "com.jirbo.adcolony", "com.verizon.ads")));
    }

    public static Set<String> getAllSdkNames() {
        // A read-only view of the keys, in insertion order.
        return Collections.unmodifiableSet(CLASS_PREFIXES.keySet());
    }

    /** The SDK package whose code the class is, or null. */
    public static String getSdkPackageByClass(String className) {
        if (className == null) {
            return null;
        }
        for (Map.Entry<String, String[]> sdk : CLASS_PREFIXES.entrySet()) {
            for (String prefix : sdk.getValue()) {
                // The added dot keeps a prefix to whole package segments: "a.b" matches "a.b.C"
                // but not "a.bc.D" or "a.b" itself.
                if (className.startsWith(prefix + ".")) {
                    return sdk.getKey();
                }
            }
        }
        return null;
    }

    public static String getSdkUUIDByPackage(String sdkPackage) {
        // A name-based (MD5, version 3) UUID, so the same package gives the same UUID on every run
        // and device.
        return sdkPackage == null ? null : UUID.nameUUIDFromBytes(sdkPackage.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static boolean hasDependentPackages(String sdkPackage) {
        return DEPENDENT_PACKAGES.containsKey(sdkPackage);
    }

    public static Set<String> getSdkDependentPackages(String sdkPackage) {
        Set<String> dependents = DEPENDENT_PACKAGES.get(sdkPackage);
        // Never null: an SDK with no dependents gets an empty set.
        return dependents == null ? Collections.<String>emptySet() : dependents;
    }
}
