// Stand-in for MPAndroidChart's BarData (v2 API), which the registry does not serve: the x labels
// and the one data set that the chart draws.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {

    private final List<String> xVals;
    private final BarDataSet dataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }
}
