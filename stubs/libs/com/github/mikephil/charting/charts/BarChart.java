// Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart), not served here: a plain
// view that keeps what is set and draws each set's bars as rectangles, one slot per x index.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws only bars and x labels: legend, description, right axis, grid, values and shadows are
 * never drawn, and the zoom, scaling, visible range and value count setters just store values,
 * unlike MPAndroidChart.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private float phaseY = 1f;

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private float extraBottomOffset;
    private int maxVisibleCount = 100;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float scaleMinX = 1f;
    private float scaleMinY = 1f;
    private float[] zoom = {1f, 1f, 0f, 0f};
    private float[] groupSpacing;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public BarData getBarData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /** Call after the data changed: redraws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Keeps the group spacing; the drawing puts each x index's bars side by side. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Only stores the spacing; bars are not moved to fromX or spaced by groupSpace and
        // barSpace as MPAndroidChart does.
        groupSpacing = new float[]{fromX, groupSpace, barSpace};
    }

    public void setScaleMinima(float scaleX, float scaleY) {
        scaleMinX = scaleX;
        scaleMinY = scaleY;
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
        zoom = new float[]{scaleX, scaleY, x, y};
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleCount = count;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXRangeMinimum = minXRange;
        visibleXRangeMaximum = maxXRange;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Grows the bars from the bottom over durationMillis. */
    public void animateY(int durationMillis, TimeInterpolator easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when no value is above zero.
        if (data == null || data.getDataSetCount() == 0 || data.getYMax() <= 0f) {
            return;
        }
        int sets = data.getDataSetCount();
        int slots = 0;
        for (int s = 0; s < sets; s++) {
            slots = Math.max(slots, data.getDataSetByIndex(s).getEntryCount());
        }
        float density = getResources().getDisplayMetrics().density;
        float labelHeight = (xAxis.getTextSize() + extraBottomOffset) * density;
        float chartHeight = getHeight() - labelHeight;
        float slotWidth = (float) getWidth() / slots;
        // bar width is in x units, one slot being one unit
        float barWidth = slotWidth * Math.min(data.getBarWidth(), 1f / sets);
        // The top comes from the data's highest value and spaceTop alone; the axes' set minimum
        // and maximum are ignored, unlike MPAndroidChart.
        float top = data.getYMax() * (1f + axisLeft.getSpaceTop() / 100f);
        for (int s = 0; s < sets; s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                // Bars sit by entry index, not by entry x.
                float left = i * slotWidth + (slotWidth - barWidth * sets) / 2f + s * barWidth;
                float height = chartHeight * phaseY * set.getEntryForIndex(i).getY() / top;
                canvas.drawRect(left, chartHeight - height, left + barWidth, chartHeight, paint);
            }
        }
        if (xAxis.getValueFormatter() != null) {
            paint.setColor(0xFF000000);
            paint.setTextSize(xAxis.getTextSize() * density);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < slots; i++) {
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(i, xAxis),
                        (i + 0.5f) * slotWidth, chartHeight + xAxis.getTextSize() * density, paint);
            }
        }
    }
}
