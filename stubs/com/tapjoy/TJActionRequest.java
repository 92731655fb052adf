// Stand-in for the Tapjoy SDK's action request (outside ad SDK, not rebuilt).
package com.tapjoy;

public interface TJActionRequest {
}
