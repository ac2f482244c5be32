/*
 * Stand-in for hubert's NewbieGuide library (com.app.hubert.guide): the guide's builder. show() lays each
 * page's layout over the activity's content in turn, with a frame drawn round its highlighted views.
 */
package com.app.hubert.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label = "";
    private int showCounts = 1;

    Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder setShowCounts(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public void show() {
        // An empty label is accepted here and counted like any other, while the library throws
        // when no label has been set.
        if (activity == null || activity.isFinishing() || pages.isEmpty()) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
        int shown = sp.getInt(label, 0);
        if (shown >= showCounts) {
            return;
        }
        sp.edit().putInt(label, shown + 1).apply();
        ViewGroup content = activity.findViewById(android.R.id.content);
        showPage(content, 0);
    }

    private void showPage(final ViewGroup content, final int index) {
        final GuidePage page = pages.get(index);
        final FrameLayout layer = new FrameLayout(activity) {
            private final Paint paint = new Paint();

            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                paint.setColor(Color.WHITE);
                int[] own = new int[2];
                getLocationInWindow(own);
                // Each highlighted view only gets a white outline over the dim layer, whereas the
                // library cuts the view's area out of the background so that it shows through
                // undimmed.
                for (View v : page.getHighLights()) {
                    int[] at = new int[2];
                    v.getLocationInWindow(at);
                    canvas.drawRect(at[0] - own[0], at[1] - own[1],
                            at[0] - own[0] + v.getWidth(), at[1] - own[1] + v.getHeight(), paint);
                }
            }
        };
        layer.setBackgroundColor(0xB3000000);
        layer.setWillNotDraw(false);
        if (page.getLayoutRes() != 0) {
            LayoutInflater.from(activity).inflate(page.getLayoutRes(), layer, true);
        }
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(layer);
                if (index + 1 < pages.size()) {
                    showPage(content, index + 1);
                }
            }
        });
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
