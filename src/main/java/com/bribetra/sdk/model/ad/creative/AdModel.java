package com.bribetra.sdk.model.ad.creative;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bribetra.sdk.model.selection.SelectionConfig;
import com.bribetra.sdk.ranking.ItemScorer;
import com.bribetra.sdk.vast.ad.media.MediaFile;
import com.bribetra.sdk.vast.ad.model.VastInLine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One creative of an ad: its media url, values ("c" click-through, "so" skip offset, "cp"
 * companion image) and tracking urls ("i" impression, "ct" click, "e" error, and the VAST event
 * names). cached is set once the media is in the app's files (CacheFiles.getFileName).
 */
public final class AdModel implements Serializable {

    public CreativeType type = CreativeType.VIDEO;
    public String url;
    public long durationMs;
    public boolean cached = false;
    public final Map<String, String> values = new HashMap<>();
    public final Map<String, List<String>> trackingUrls = new HashMap<>();

    /**
     * The video creative of a VAST InLine ad, playing the media file that ranks best for this
     * screen; null when none of its files can be played.
     */
    public static AdModel fromVast(VastInLine ad, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The screen is passed as width plus height in pixels, e.g. 1080 + 1920 = 2880.
        ItemScorer scorer = new ItemScorer(new SelectionConfig(), metrics.widthPixels + metrics.heightPixels, 0, metrics.density);
        List<ItemScorer.ScoredItem> items = scorer.createEntries(ad.mediaFiles);
        // Each pass adds to an item's score; as in SelectionConfig, lower is better.
        scorer.addDistanceScore(items);
        scorer.addWeights(items);
        scorer.addValueScore(items);
        MediaFile best = null;
        // Starting from MAX_VALUE, any lower score wins. On a tie the earlier item stays, because
        // the comparison is strict.
        double bestScore = Double.MAX_VALUE;
        for (ItemScorer.ScoredItem item : items) {
            if (item.score < bestScore) {
                best = item.item;
                bestScore = item.score;
            }
        }
        // When no item is scored, there is no creative.
        if (best == null) {
            return null;
        }
        AdModel model = new AdModel();
        model.url = best.getUrl();
        model.durationMs = ad.durationMs;
        model.values.put("c", ad.clickThrough);
        model.values.put("so", ad.skipOffset);
        model.values.put("cp", ad.companionUrl);
        // These are copies into ArrayLists, so later changes to the VAST ad's lists leave this
        // model unchanged.
        model.trackingUrls.put("i", new ArrayList<>(ad.impressionUrls));
        model.trackingUrls.put("ct", new ArrayList<>(ad.clickTrackingUrls));
        model.trackingUrls.put("e", new ArrayList<>(ad.errorUrls));
        // putAll runs last, so a VAST event named "i", "ct" or "e" would replace the list stored
        // above.
        model.trackingUrls.putAll(ad.trackingUrls);
        return model;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isCached() {
        return this.cached;
    }

    public String getValue(String key) {
        return this.values.get(key);
    }

    public List<String> getTrackingUrls(String key) {
        List<String> urls = this.trackingUrls.get(key);
        // Never null. An unknown key gets a fresh empty list that is not stored in the map, so
        // adding to it changes nothing.
        return urls == null ? new ArrayList<>() : urls;
    }
}
