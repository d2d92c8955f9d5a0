// Stand-in for NewbieGuide's Controller (not served by Maven Central): shows the guide pages one
// after another as a layer over the activity's window, each a dimmed cover with holes over its
// highlighted views and its own layout on top; the page's dismiss views (or any tap, when the page
// allows it) move on, and the layer is removed after the last page. The times shown are counted per
// label in shared preferences.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Builder builder;
    private GuideLayer layer;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void show() {
        Activity activity = builder.activity;
        SharedPreferences prefs = preferences(activity);
        int shown = prefs.getInt(builder.label, 0);
        if (builder.pages.isEmpty() || (!builder.alwaysShow && shown >= builder.showCounts)) {
            return;
        }
        prefs.edit().putInt(builder.label, shown + 1).apply();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layer = new GuideLayer(activity);
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageIndex = 0;
        showPage();
    }

    private void showPage() {
        GuidePage page = builder.pages.get(pageIndex);
        layer.removeAllViews();
        layer.page = page;
        if (page.layoutResId != 0) {
            View content = LayoutInflater.from(builder.activity).inflate(page.layoutResId, layer, false);
            layer.addView(content);
            for (int id : page.clickToDismissIds) {
                View target = content.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(v -> next());
                }
            }
        }
        layer.setOnClickListener(page.everywhereCancelable ? v -> next() : v -> { });
        layer.invalidate();
    }

    private void next() {
        pageIndex++;
        if (pageIndex < builder.pages.size()) {
            showPage();
        } else {
            remove();
        }
    }

    public void remove() {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }

    private static class GuideLayer extends FrameLayout {
        GuidePage page;
        private final Paint cover = new Paint();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayer(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            cover.setColor(0xB2000000);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawRect(0, 0, getWidth(), getHeight(), cover);
            if (page != null) {
                for (HighLight highLight : page.highLights) {
                    RectF rect = highLight.getRectF(this);
                    rect.inset(-highLight.round, -highLight.round);
                    if (highLight.shape == HighLight.Shape.CIRCLE) {
                        float radius = Math.max(rect.width(), rect.height()) / 2;
                        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, clear);
                    } else {
                        canvas.drawRoundRect(rect, highLight.round, highLight.round, clear);
                    }
                }
            }
            canvas.restoreToCount(save);
            if (page != null) {
                for (HighLight highLight : page.highLights) {
                    if (highLight.options != null && highLight.options.onHighlightDrewListener != null) {
                        highLight.options.onHighlightDrewListener.onHighlightDrew(canvas, highLight.getRectF(this));
                    }
                }
            }
        }
    }
}
