/*
 * A section-type list item whose text is the given string wrapped as an immutable SpannedString;
 * toString prints that text.
 */
package com.applovin.impl.mediation.a.listitem;

import android.text.SpannedString;

public class SectionListItemViewModel extends ListItemViewModel {
    public SectionListItemViewModel(String str) {
        super(ListItemViewModel.Type.SECTION);
        this.text = new SpannedString(str);
    }

    @Override
    public String toString() {
        return "SectionListItemViewModel{text=" + this.text + "}";
    }
}
