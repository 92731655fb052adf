package com.bribetra.sdk.mediation;

/**
 * Per-request options handed to an adapter before it loads; no adapter reads any yet.
 */
public class AdParams {
}
