/*
 * Builds two int lookup tables that turn Unity Ads enum constants into fixed case numbers. Every
 * constant and every ordinal is read through a wrapper that checks whether the relevant SDK is
 * enabled and times the access. The static initializer, gated on the BribeTra SDK, calls
 * initOrdinalMaps once. That method sizes each array to its enum's constant count, then for each
 * constant calls a getter, passes the result to an ordinal wrapper and stores a case number at
 * that index. The two arrays are the only shared state and stay null unless that initialization
 * runs.
 */
package com.bribetra.sdk.mediation.unityads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.ads.UnityAds;

// Ordinal lookup tables for switches over the Unity Ads enums; SafeDK only fills them while the BribeTra SDK is enabled.
final class UnityAdsSwitchMaps {
    /**
     * Indexed by PlacementState ordinal; holds 1 for WAITING, 2 for NOT_AVAILABLE, 3 for READY, 4
     * for DISABLED and 5 for NO_FILL, and 0 for any constant that has no case or whose lookup
     * failed.
     */
    static int[] placementStateOrdinals = null;
    /**
     * Indexed by UnityAdsError ordinal; holds 1 through 10 in the order initOrdinalMaps assigns
     * them, from NOT_INITIALIZED at 1 to INTERNAL_ERROR at 10, with unassigned slots left at 0.
     */
    static int[] unityAdsErrorOrdinals = null;

    static {
        // Logged before the enabled check, so this entry appears even when both tables are left
        // null.
        Logger.d("BribeTra|SafeDK: Execution> Lcom/bribetra/sdk/mediation/z/d$1;-><clinit>()V");
        // Both tables are only allocated inside this branch. When the BribeTra SDK is disabled,
        // neither field is ever assigned past its null initialiser.
        if (DexBridge.isSDKEnabled("com.bribetra")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            // This measurement brackets the whole table build, including every nested measurement
            // taken by the wrappers that initOrdinalMaps calls.
            instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/mediation/z/d$1;-><clinit>()V");
            initOrdinalMaps();
            instance.stopMeasure("Lcom/bribetra/sdk/mediation/z/d$1;-><clinit>()V");
        }
    }

    // Returns 0 when the Unity Ads SDK is disabled.
    public static int placementStateOrdinal(UnityAds.PlacementState state) {
        // Logged on every call, before and regardless of the enabled check.
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/UnityAds$PlacementState;->ordinal()I");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/UnityAds$PlacementState;->ordinal()I");
        // When Unity Ads is enabled, a null state throws NullPointerException here before
        // stopMeasure runs; when it is disabled, the argument is never touched, so null yields 0.
        int ordinal = state.ordinal();
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$PlacementState;->ordinal()I");
        return ordinal;
    }

    // Returns 0 when the Unity Ads SDK is disabled.
    public static int unityAdsErrorOrdinal(UnityAds.UnityAdsError error) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/UnityAds$UnityAdsError;->ordinal()I");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/UnityAds$UnityAdsError;->ordinal()I");
        // As in placementStateOrdinal, the argument is dereferenced only on the enabled path, so a
        // null error throws only when Unity Ads is enabled.
        int ordinal = error.ordinal();
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->ordinal()I");
        return ordinal;
    }

    /**
     * Each entry is written as table[ordinal(constant)] = caseNumber, so the table maps an ordinal
     * back to its case number; for example, if SHOW_ERROR had ordinal 3, slot 3 would receive 9.
     * Calling this again reallocates both arrays and rebuilds them from scratch.
     */
    static void initOrdinalMaps() {
        // Sizing by values().length makes every real ordinal a valid index, and slots that are
        // never written keep Java's default 0.
        unityAdsErrorOrdinals = new int[UnityAds.UnityAdsError.values().length];
        try {
            // Each assignment sits in its own try block. A NoSuchFieldError, raised when the
            // linked Unity Ads library lacks that constant, skips only this entry and leaves its
            // slot at 0, while the remaining entries are still filled.
            unityAdsErrorOrdinals[unityAdsErrorOrdinal(getErrorNotInitialized())] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            unityAdsErrorOrdinals[unityAdsErrorOrdinal(getErrorInvalidArgument())] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            unityAdsErrorOrdinals[unityAdsErrorOrdinal(getErrorInitializeFailed())] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            unityAdsErrorOrdinals[unityAdsErrorOrdinal(getErrorVideoPlayer())] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            unityAdsErrorOrdinals[unityAdsErrorOrdinal(getErrorInitSanityCheckFail())] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            unityAdsErrorOrdinals[unityAdsErrorOrdinal(getErrorAdBlockerDetected())] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            unityAdsErrorOrdinals[unityAdsErrorOrdinal(getErrorFileIo())] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            unityAdsErrorOrdinals[unityAdsErrorOrdinal(getErrorDeviceId())] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            unityAdsErrorOrdinals[unityAdsErrorOrdinal(getErrorShow())] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            // If the Unity Ads SDK is disabled, unityAdsErrorOrdinal returns 0 for every constant.
            // All ten writes then land in slot 0, and this last one leaves it at 10 while the
            // other slots stay 0.
            unityAdsErrorOrdinals[unityAdsErrorOrdinal(getErrorInternal())] = 10;
        } catch (NoSuchFieldError e) {
        }
        // Built only after the error table. Any throwable other than NoSuchFieldError from the
        // error section propagates out and leaves this field null.
        placementStateOrdinals = new int[UnityAds.PlacementState.values().length];
        try {
            placementStateOrdinals[placementStateOrdinal(getPlacementStateWaiting())] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            placementStateOrdinals[placementStateOrdinal(getPlacementStateNotAvailable())] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            placementStateOrdinals[placementStateOrdinal(getPlacementStateReady())] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            placementStateOrdinals[placementStateOrdinal(getPlacementStateDisabled())] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            // With Unity Ads disabled, the same collapse happens here: all five writes hit slot 0,
            // which ends at 5.
            placementStateOrdinals[placementStateOrdinal(getPlacementStateNoFill())] = 5;
        } catch (NoSuchFieldError e) {
        }
    }

    /**
     * Supplies DISABLED for case 4 of placementStateOrdinals. When Unity Ads is disabled, it
     * returns whatever DexBridge.generateEmptyObject gives for the enum's type descriptor instead
     * of touching the enum, and placementStateOrdinal then returns 0 without reading that object.
     */
    public static UnityAds.PlacementState getPlacementStateDisabled() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$PlacementState;->DISABLED:Lcom/unity3d/ads/UnityAds$PlacementState;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.PlacementState) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$PlacementState;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        // startMeasure takes the SDK package and a key string; stopMeasure receives only the key,
        // repeated verbatim from this call.
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$PlacementState;->DISABLED:Lcom/unity3d/ads/UnityAds$PlacementState;");
        // This static field read is where a NoSuchFieldError surfaces if the constant is absent.
        // It propagates out of the getter, skips stopMeasure and reaches the matching catch in
        // initOrdinalMaps.
        UnityAds.PlacementState state = UnityAds.PlacementState.DISABLED;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$PlacementState;->DISABLED:Lcom/unity3d/ads/UnityAds$PlacementState;");
        return state;
    }

    /**
     * Supplies NOT_AVAILABLE for case 2; its disabled branch and timing follow the same pattern as
     * the other getters.
     */
    public static UnityAds.PlacementState getPlacementStateNotAvailable() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$PlacementState;->NOT_AVAILABLE:Lcom/unity3d/ads/UnityAds$PlacementState;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.PlacementState) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$PlacementState;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$PlacementState;->NOT_AVAILABLE:Lcom/unity3d/ads/UnityAds$PlacementState;");
        UnityAds.PlacementState state = UnityAds.PlacementState.NOT_AVAILABLE;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$PlacementState;->NOT_AVAILABLE:Lcom/unity3d/ads/UnityAds$PlacementState;");
        return state;
    }

    /**
     * Supplies NO_FILL for case 5, the last placement entry written, which is why 5 is the value
     * left in slot 0 when Unity Ads is disabled.
     */
    public static UnityAds.PlacementState getPlacementStateNoFill() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$PlacementState;->NO_FILL:Lcom/unity3d/ads/UnityAds$PlacementState;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.PlacementState) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$PlacementState;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$PlacementState;->NO_FILL:Lcom/unity3d/ads/UnityAds$PlacementState;");
        UnityAds.PlacementState state = UnityAds.PlacementState.NO_FILL;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$PlacementState;->NO_FILL:Lcom/unity3d/ads/UnityAds$PlacementState;");
        return state;
    }

    /**
     * Supplies READY for case 3 of placementStateOrdinals.
     */
    public static UnityAds.PlacementState getPlacementStateReady() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$PlacementState;->READY:Lcom/unity3d/ads/UnityAds$PlacementState;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.PlacementState) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$PlacementState;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$PlacementState;->READY:Lcom/unity3d/ads/UnityAds$PlacementState;");
        UnityAds.PlacementState state = UnityAds.PlacementState.READY;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$PlacementState;->READY:Lcom/unity3d/ads/UnityAds$PlacementState;");
        return state;
    }

    /**
     * Supplies WAITING for case 1, the first placement entry written after the error table is
     * complete.
     */
    public static UnityAds.PlacementState getPlacementStateWaiting() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$PlacementState;->WAITING:Lcom/unity3d/ads/UnityAds$PlacementState;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.PlacementState) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$PlacementState;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$PlacementState;->WAITING:Lcom/unity3d/ads/UnityAds$PlacementState;");
        UnityAds.PlacementState state = UnityAds.PlacementState.WAITING;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$PlacementState;->WAITING:Lcom/unity3d/ads/UnityAds$PlacementState;");
        return state;
    }

    /**
     * Supplies AD_BLOCKER_DETECTED for case 6 of unityAdsErrorOrdinals.
     */
    public static UnityAds.UnityAdsError getErrorAdBlockerDetected() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->AD_BLOCKER_DETECTED:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$UnityAdsError;->AD_BLOCKER_DETECTED:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        // As in the placement getters, a missing constant throws NoSuchFieldError at this read,
        // and initOrdinalMaps catches it.
        UnityAds.UnityAdsError e = UnityAds.UnityAdsError.AD_BLOCKER_DETECTED;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->AD_BLOCKER_DETECTED:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return e;
    }

    /**
     * Supplies DEVICE_ID_ERROR for case 8 of unityAdsErrorOrdinals.
     */
    public static UnityAds.UnityAdsError getErrorDeviceId() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->DEVICE_ID_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$UnityAdsError;->DEVICE_ID_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        UnityAds.UnityAdsError e = UnityAds.UnityAdsError.DEVICE_ID_ERROR;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->DEVICE_ID_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return e;
    }

    /**
     * Supplies FILE_IO_ERROR for case 7 of unityAdsErrorOrdinals.
     */
    public static UnityAds.UnityAdsError getErrorFileIo() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->FILE_IO_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$UnityAdsError;->FILE_IO_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        UnityAds.UnityAdsError e = UnityAds.UnityAdsError.FILE_IO_ERROR;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->FILE_IO_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return e;
    }

    /**
     * Supplies INITIALIZE_FAILED for case 3 of unityAdsErrorOrdinals.
     */
    public static UnityAds.UnityAdsError getErrorInitializeFailed() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->INITIALIZE_FAILED:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$UnityAdsError;->INITIALIZE_FAILED:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        UnityAds.UnityAdsError e = UnityAds.UnityAdsError.INITIALIZE_FAILED;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->INITIALIZE_FAILED:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return e;
    }

    /**
     * Supplies INIT_SANITY_CHECK_FAIL for case 5 of unityAdsErrorOrdinals.
     */
    public static UnityAds.UnityAdsError getErrorInitSanityCheckFail() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->INIT_SANITY_CHECK_FAIL:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$UnityAdsError;->INIT_SANITY_CHECK_FAIL:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        UnityAds.UnityAdsError e = UnityAds.UnityAdsError.INIT_SANITY_CHECK_FAIL;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->INIT_SANITY_CHECK_FAIL:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return e;
    }

    /**
     * Supplies INTERNAL_ERROR for case 10, the last error entry written, so 10 is what slot 0
     * holds when Unity Ads is disabled.
     */
    public static UnityAds.UnityAdsError getErrorInternal() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->INTERNAL_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$UnityAdsError;->INTERNAL_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        UnityAds.UnityAdsError e = UnityAds.UnityAdsError.INTERNAL_ERROR;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->INTERNAL_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return e;
    }

    /**
     * Supplies INVALID_ARGUMENT for case 2 of unityAdsErrorOrdinals.
     */
    public static UnityAds.UnityAdsError getErrorInvalidArgument() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->INVALID_ARGUMENT:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$UnityAdsError;->INVALID_ARGUMENT:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        UnityAds.UnityAdsError e = UnityAds.UnityAdsError.INVALID_ARGUMENT;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->INVALID_ARGUMENT:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return e;
    }

    /**
     * Supplies NOT_INITIALIZED for case 1, the first constant read in initOrdinalMaps.
     */
    public static UnityAds.UnityAdsError getErrorNotInitialized() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->NOT_INITIALIZED:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$UnityAdsError;->NOT_INITIALIZED:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        UnityAds.UnityAdsError e = UnityAds.UnityAdsError.NOT_INITIALIZED;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->NOT_INITIALIZED:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return e;
    }

    /**
     * Supplies SHOW_ERROR for case 9 of unityAdsErrorOrdinals.
     */
    public static UnityAds.UnityAdsError getErrorShow() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->SHOW_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$UnityAdsError;->SHOW_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        UnityAds.UnityAdsError e = UnityAds.UnityAdsError.SHOW_ERROR;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->SHOW_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return e;
    }

    /**
     * Supplies VIDEO_PLAYER_ERROR for case 4 of unityAdsErrorOrdinals.
     */
    public static UnityAds.UnityAdsError getErrorVideoPlayer() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->VIDEO_PLAYER_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$UnityAdsError;->VIDEO_PLAYER_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        UnityAds.UnityAdsError e = UnityAds.UnityAdsError.VIDEO_PLAYER_ERROR;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->VIDEO_PLAYER_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return e;
    }
}
