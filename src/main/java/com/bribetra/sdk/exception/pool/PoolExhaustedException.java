package com.bribetra.sdk.exception.pool;

/**
 * The thread pool has no thread left to give.
 */
public final class PoolExhaustedException extends Exception {
}
