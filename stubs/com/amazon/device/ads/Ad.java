// Stand-in for the Amazon Mobile Ads SDK's ad (outside ad SDK, not rebuilt).
package com.amazon.device.ads;

public interface Ad {
}
