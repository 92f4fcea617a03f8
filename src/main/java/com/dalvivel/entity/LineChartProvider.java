package com.dalvivel.entity;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the detail screen's chart of the four days' temperatures: one line of highs, one of lows.
 */
public class LineChartProvider {

    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    private static LineChartProvider instance = new LineChartProvider();

    public static LineChartProvider getInstance() {
        return instance;
    }

    /**
     * temps is laid out as MainActivity.getTempArray gives it: the highs of days 0 to 3 at 0-3 and
     * their lows at 4-7.
     */
    public LineData getLineData(int[] temps) {
        // Highs come first, so data set 0 is the highs and set 1 the lows; DetailTest reads them
        // in that order.
        return new LineData(dataSet(temps, 0, "最高气温", Color.rgb(255, 112, 67)),
                dataSet(temps, 4, "最低气温", Color.rgb(66, 165, 245)));
    }

    private LineDataSet dataSet(int[] temps, int from, String label, int color) {
        List<Entry> entries = new ArrayList<>();
        // temps must hold at least from + 4 values. For example, the low of day 2 is temps[4 + 2]
        // = temps[6].
        for (int day = 0; day < 4; day++) {
            entries.add(new Entry(day, temps[from + day]));
        }
        LineDataSet set = new LineDataSet(entries, label);
        set.setColor(color);
        return set;
    }

    public void initLineChart(LineChart chart, LineData data) {
        chart.setData(data);
        // Redraws the chart with the new data.
        chart.invalidate();
    }
}
