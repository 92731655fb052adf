package com.bribetra.sdk.core.download;

import com.bribetra.sdk.model.resource.Resource;

/**
 * A resource being downloaded, and who hears how it ended.
 */
public final class QueueEntry {

    public final Resource resource;
    /**
     * Starts null, so an entry can exist with nobody to hear how it ended.
     */
    public DownloadCallback callback = null;

    public QueueEntry(Resource resource) {
        this.resource = resource;
    }

    public interface DownloadCallback {

        void onDownloadComplete(QueueEntry entry);

        /**
         * attempt numbers the try that failed; mayRetry tells whether another try may follow.
         */
        void onDownloadFailed(QueueEntry entry, int attempt, boolean isServerError, boolean mayRetry);

        void onDownloadCancelled(QueueEntry entry);
    }
}
