package com.bribetra.sdk.mediation.unityads;

import static org.junit.Assert.assertEquals;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnityAdsSwitchMapsTest {

    @Test
    public void casesFollowTheStatementOrder() {
        // Each entry is its case's position in the switch, counting from 1, looked up by enum
        // ordinal. Reordering the cases changes these numbers: INTERNAL_ERROR is the tenth case
        // and NO_FILL the fifth.
        assertEquals(1, UnityAdsSwitchMaps.unityAdsErrorOrdinals[UnityAds.UnityAdsError.NOT_INITIALIZED.ordinal()]);
        assertEquals(2, UnityAdsSwitchMaps.unityAdsErrorOrdinals[UnityAds.UnityAdsError.INVALID_ARGUMENT.ordinal()]);
        assertEquals(10, UnityAdsSwitchMaps.unityAdsErrorOrdinals[UnityAds.UnityAdsError.INTERNAL_ERROR.ordinal()]);
        assertEquals(3, UnityAdsSwitchMaps.placementStateOrdinals[UnityAds.PlacementState.READY.ordinal()]);
        assertEquals(5, UnityAdsSwitchMaps.placementStateOrdinals[UnityAds.PlacementState.NO_FILL.ordinal()]);
    }
}
