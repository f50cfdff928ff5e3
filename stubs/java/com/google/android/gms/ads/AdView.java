// Stand-in for Google Mobile Ads' AdView (a banner). As in test mode, every load succeeds: once
// loaded, the view shows a plain "Test ad" label in its AdSize.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AdView extends ViewGroup {
    /**
     * Defaults to BANNER, and loadAd checks no size or unit id, while the real AdView needs both
     * set before loading.
     */
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView label = new TextView(getContext());
            label.setText("Test ad");
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.BLACK);
            label.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(label);
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(adSize.getWidthInPixels(getContext()), widthMeasureSpec);
        int height = resolveSize(adSize.getHeightInPixels(getContext()), heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, right - left, bottom - top);
        }
    }
}
