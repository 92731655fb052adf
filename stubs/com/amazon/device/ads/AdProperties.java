// Stand-in for the Amazon Mobile Ads SDK's ad properties (outside ad SDK, not rebuilt).
package com.amazon.device.ads;

public class AdProperties {
}
