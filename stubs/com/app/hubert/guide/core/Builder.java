// Stand-in for NewbieGuide's Builder (not served by Maven Central): collects the pages of a guide,
// its label and how many times it may be shown.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    final List<GuidePage> pages = new ArrayList<>();
    String label;
    int showCounts = 1;
    boolean alwaysShow;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** How many times the guide with this label is shown at most. */
    public Builder setShowCounts(int count) {
        showCounts = count;
        return this;
    }

    /** The key under which the times shown are remembered. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** Shows the guide every time, ignoring the count. */
    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Controller build() {
        if (label == null || label.isEmpty()) {
            throw new IllegalArgumentException("the guide needs a label");
        }
        return new Controller(this);
    }
}
