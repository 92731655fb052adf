/*
 * Walks an Android view hierarchy to report where views sit on screen. getState turns one view
 * into a rectangle built by JsonUtils.createRect. iterateChildren passes each direct child of a
 * ViewGroup to a ChildVisitor and hands itself back as the processor, so the visitor can recurse.
 * Children are visited in index order, or ordered by elevation when asked and the platform allows
 * it.
 */
package com.iab.omid.library.inmobi.views;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.iab.omid.library.inmobi.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ViewTreeWalker implements ViewProcessor {
    /**
     * Buffer that getLocationOnScreen fills on each getState call, so no array is allocated per
     * view.
     */
    private final int[] locationOnScreen = new int[2];

    private void traverseChildren(ViewGroup viewGroup, JSONObject jSONObject, ChildVisitor visitor) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            visitor.visit(viewGroup.getChildAt(i), this, jSONObject);
        }
    }

    // Visits the children grouped by their Z value, lowest first
    private void traverseChildrenByZ(ViewGroup viewGroup, JSONObject jSONObject, ChildVisitor visitor) {
        // Maps each boxed Z value to the children at that Z. Children with equal Z stay in index
        // order inside their list.
        HashMap hashMap = new HashMap();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            ArrayList arrayList = (ArrayList) hashMap.get(childAt.getZ());
            if (arrayList == null) {
                arrayList = new ArrayList();
                hashMap.put(childAt.getZ(), arrayList);
            }
            arrayList.add(childAt);
        }
        ArrayList zValues = new ArrayList(hashMap.keySet());
        // Example: children A (z=4), B (z=0) and C (z=4) give the map {4:[A,C], 0:[B]}, the sorted
        // keys [0, 4], and the visit order B, A, C.
        Collections.sort(zValues);
        Iterator it = zValues.iterator();
        while (it.hasNext()) {
            for (View child : (ArrayList<View>) hashMap.get((Float) it.next())) {
                visitor.visit(child, this, jSONObject);
            }
        }
    }

    @Override
    public JSONObject getState(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(locationOnScreen);
        // X and y are absolute screen coordinates in pixels, while width and height come from
        // layout, so a view that has not been laid out reports 0 by 0.
        return JsonUtils.createRect(locationOnScreen[0], locationOnScreen[1], width, height);
    }

    @Override
    public void iterateChildren(View view, JSONObject jSONObject, ChildVisitor visitor, boolean byZOrder) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // View.getZ exists from API 21, so older devices use index order even when byZOrder is
            // true. A view that is not a ViewGroup visits nothing.
            if (!byZOrder || Build.VERSION.SDK_INT < 21) {
                traverseChildren(viewGroup, jSONObject, visitor);
            } else {
                traverseChildrenByZ(viewGroup, jSONObject, visitor);
            }
        }
    }
}
