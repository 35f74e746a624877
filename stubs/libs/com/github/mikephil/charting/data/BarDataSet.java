// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), not served here: a labelled list of bars with one colour.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private List<BarEntry> values;
    private final String label;
    private int color = 0xFF8CEAFF;
    private boolean drawIcons = true;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<BarEntry> getValues() {
        return values;
    }

    public void setValues(List<BarEntry> values) {
        this.values = values;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Only stored; MPAndroidChart would draw the entries' icons, which BarEntry here cannot hold.
     */
    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return values.get(index);
    }
}
