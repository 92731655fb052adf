// Stand-in for AppLovin MAX's base adapter listener (outside ad SDK, not rebuilt).
package com.applovin.mediation.adapter.listeners;

public interface MaxAdapterListener {
}
