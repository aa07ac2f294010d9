// Stand-in for MPAndroidChart's BarDataSet (v2 API), which the registry does not serve: the bar
// entries, their legend label and the colours the bars take in turn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<BarEntry>() : entries;
        this.label = label;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /** The colour of the bar at this position; the colours repeat when there are more bars. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
