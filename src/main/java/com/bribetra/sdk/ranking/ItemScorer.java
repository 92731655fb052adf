/*
 * Filters a list of media files down to those whose type matches the configured pattern and gives
 * each a penalty-style score, where each add method only adds to the score. createEntries must run
 * first; it builds the ScoredItem list with every score at zero. addDistanceScore, addWeights and
 * addValueScore can then run in any order, since each only adds. The scale set up in the
 * constructor is the reference for the size comparison.
 */
package com.bribetra.sdk.ranking;

import com.bribetra.sdk.model.selection.SelectionConfig;
import com.bribetra.sdk.vast.ad.media.MediaFile;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class ItemScorer {

    private SelectionConfig source;
    private double scale;

    public ItemScorer(SelectionConfig source, int pixels, int marginPixels, float density) {
        this.source = source;
        // For example, 1000 pixels, an 80 pixel margin and density 2.0 give a scale of 540, which
        // is later compared against width plus height.
        this.scale = ((double) pixels + marginPixels) / density;
    }

    // Number of whole steps by which the value deviates from the reference, relative to it.
    private static int bucketIndex(double scale, double value, double compressionFactor) {
        return (int) Math.floor(((value / scale) - 1d) / compressionFactor);
    }

    public final List<ScoredItem> createEntries(List<MediaFile> items) {
        List<ScoredItem> result = new ArrayList<>();

        for (ListIterator<MediaFile> iterator = items.listIterator() ; iterator.hasNext() ; ) {
            MediaFile item = iterator.next();
            // String.matches needs the whole type to match the pattern. Items that fail are
            // dropped and never scored.
            if (item.getType().matches(this.source.typePattern)) {
                ScoredItem scoredItem = new ScoredItem();
                scoredItem.item = item;
                scoredItem.score = 0d;
                result.add(scoredItem);
            }
        }
        return result;
    }

    public final void addDistanceScore(List<ScoredItem> items) {
        for (ScoredItem scoredItem : items) {
            int buckets = bucketIndex(
                    this.scale,
                    scoredItem.item.getWidth() + scoredItem.item.getHeight(),
                    this.source.sizeStep
            );

            // Steps above the scale are multiplied by overSizeWeight and steps below by
            // underSizeWeight. The sign is flipped so both add a non-negative amount whenever the
            // weights are non-negative.
            scoredItem.score +=
                    (buckets >= 0
                            ? (buckets * this.source.overSizeWeight)
                            : (-buckets * this.source.underSizeWeight)
                    );
        }
    }

    public final void addWeights(List<ScoredItem> items) {
        for (ScoredItem scoredItem : items) {
            // The lookup uses the exact type string, not the pattern. Types missing from the map
            // add nothing.
            Double weight = this.source.typeWeights.get(scoredItem.item.getType());
            if (weight != null) {
                scoredItem.score += weight;
            }
        }
    }

    public final void addValueScore(List<ScoredItem> items) {
        for (ScoredItem scoredItem : items) {
            // Items without a bitrate skip this score entirely.
            if (scoredItem.item.getBitrate() != null) {
                int buckets = bucketIndex(
                        this.source.referenceValue,
                        scoredItem.item.getBitrate(),
                        this.source.valueStep
                );

                // The absolute value makes deviations above and below the reference cost the same
                // valueWeight per step.
                scoredItem.score += Math.abs(buckets) * this.source.valueWeight;
            }
        }
    }

    public static final class ScoredItem {
        public MediaFile item;
        public double score;
    }
}
