package com.mintegral.msdk.out;

import java.io.Serializable;

/**
 * An ad as the publisher sees it.
 */
public class Campaign implements Serializable {
    /**
     * Campaign is Serializable, so it can travel in an Intent extra.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
