// Stand-in for NewbieGuide's HighlightOptions (not served by Maven Central): per-highlight extras,
// here the listener that decorates the highlight after it is drawn.
package com.app.hubert.guide.model;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightOptions {
    public OnHighlightDrewListener onHighlightDrewListener;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            options.onHighlightDrewListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
