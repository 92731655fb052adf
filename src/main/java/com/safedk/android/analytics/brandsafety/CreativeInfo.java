package com.safedk.android.analytics.brandsafety;

import com.safedk.android.analytics.brandsafety.creatives.adnetwork.Creative;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What SafeDK knows of an SDK's current ad: the creatives it prefetched, the files and media it
 * loaded, and the click it opened.
 */
public class CreativeInfo {
    private final String sdkPackage;
    private final List<Creative> prefetchCreatives = new ArrayList<>();
    private final Set<String> loadedUrls = new LinkedHashSet<>();
    private String clickUrl;
    private boolean redirect;

    public CreativeInfo(String sdkPackage) {
        this.sdkPackage = sdkPackage;
    }

    /** Keeps a prefetched creative's record unless it is invalid. */
    public synchronized boolean addPrefetchCreative(Creative creative) {
        return !creative.isInvalid() && prefetchCreatives.add(creative);
    }

    public synchronized JSONArray getPrefetchCreativeInfos() {
        JSONArray infos = new JSONArray();
        for (Creative creative : prefetchCreatives) {
            infos.put(creative.getSelected() == null ? creative.toJson() : creative.getSelected().toJson());
        }
        return infos;
    }

    public synchronized void addLoadedUrl(String url) {
        loadedUrls.add(url);
    }

    public synchronized JSONArray getLoadedUrls() {
        return new JSONArray(loadedUrls);
    }

    public synchronized void setClick(String url, boolean redirect) {
        this.clickUrl = url;
        this.redirect = redirect;
    }

    @Override
    public synchronized String toString() {
        return "CreativeInfo{" + sdkPackage + ", creatives=" + prefetchCreatives.size() + ", loaded=" + loadedUrls
                + ", click=" + clickUrl + (redirect ? " (redirect)" : "") + "}";
    }
}
