// Stand-in for MPAndroidChart's BarChart (v2 API), which the registry does not serve: a plain View
// that draws one bar per entry of the data it is given, with the value above each bar and its x
// label below, scaled to the largest value. animateY grows the bars from the bottom.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends View {

    private BarData data;
    /** Share of each bar's height drawn, 1 when no animation runs. */
    private float phaseY = 1f;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** This chart has no zoom, so there is nothing to turn off. */
    public void setPinchZoom(boolean enabled) {
    }

    /** This chart has no zoom, so there is nothing to turn off. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        BarDataSet set = data.getDataSet();
        List<BarEntry> entries = set.getEntries();
        List<String> labels = data.getXVals();
        int slots = Math.max(labels.size(), 1);
        for (BarEntry entry : entries) {
            slots = Math.max(slots, entry.getXIndex() + 1);
        }
        float max = 0f;
        for (BarEntry entry : entries) {
            max = Math.max(max, entry.getVal());
        }
        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft();
        float top = getPaddingTop() + textHeight * 1.5f;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        float slotWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) slots;
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            float centerX = left + slotWidth * (entry.getXIndex() + 0.5f);
            float barHeight = max > 0 ? (bottom - top) * entry.getVal() / max * phaseY : 0f;
            barPaint.setColor(set.getColor(i));
            canvas.drawRect(centerX - slotWidth * 0.3f, bottom - barHeight, centerX + slotWidth * 0.3f, bottom, barPaint);
            canvas.drawText(formatValue(entry.getVal()), centerX, bottom - barHeight - textHeight * 0.4f, textPaint);
        }
        for (int i = 0; i < labels.size(); i++) {
            canvas.drawText(labels.get(i), left + slotWidth * (i + 0.5f), bottom + textHeight * 1.2f, textPaint);
        }
    }

    private static String formatValue(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
