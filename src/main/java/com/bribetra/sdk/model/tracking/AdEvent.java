package com.bribetra.sdk.model.tracking;

/**
 * Something that happened to a shown ad, told to its tracker.
 */
public final class AdEvent {

    /**
     * Not checked; a null type is kept as given.
     */
    public final Type type;

    public AdEvent(Type type) {
        this.type = type;
    }

    public enum Type {
        VIDEO_STARTED,
        VIDEO_FINISHED
    }
}
