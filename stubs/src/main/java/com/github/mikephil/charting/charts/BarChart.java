package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.github.mikephil.charting.utils.XLabels;

import java.util.List;

/**
 * Plain stand-in for MPAndroidChart's BarChart (the library is not served by a registry; a chart
 * renderer is not rebuilt): it keeps the settings of both API generations the app uses and draws
 * each data set's bars as filled rectangles over the x range, scaled to the left axis maximum
 * (or the largest value), with no labels, grid or legend.
 */
public class BarChart extends View {
    private BarData data;
    private final Description description = new Description();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final XLabels xLabels = new XLabels();
    private final Paint paint = new Paint();
    private String descriptionText = "";
    private String unit = "";
    private LargeValueFormatter valueFormatter;
    private boolean startAtZero = true;
    /**
     * These flags, the unit, the description text and the value formatter are stored and never
     * read: unlike MPAndroidChart, this stub neither draws values or a grid background nor handles
     * pinch zoom or y scaling.
     */
    private boolean drawYValues, drawXLabels = true, pinchZoom, drawBarShadow, drawGridBackground = true;
    private boolean drawHorizontalGrid = true, drawVerticalGrid = true, scaleYEnabled = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    /**
     * Only redraws; MPAndroidChart's notifyDataSetChanged also recomputes the data's min and max
     * and the chart offsets, which this stub never keeps.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * A null data is skipped quietly here and no redraw follows, whereas MPAndroidChart throws on
     * null data and calls notifyDataSetChanged after grouping.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data != null)
            data.groupBars(fromX, groupSpace, barSpace);
    }

    public Description getDescription() { return description; }
    public void setDescription(String text) { this.descriptionText = text; }
    public void setUnit(String unit) { this.unit = unit; }
    public void setStartAtZero(boolean startAtZero) { this.startAtZero = startAtZero; }
    public void setDrawYValues(boolean draw) { this.drawYValues = draw; }
    public void setDrawXLabels(boolean draw) { this.drawXLabels = draw; }
    public XLabels getXLabels() { return xLabels; }
    public void setPinchZoom(boolean pinchZoom) { this.pinchZoom = pinchZoom; }
    public void setValueFormatter(LargeValueFormatter formatter) { this.valueFormatter = formatter; }
    public void setDrawBarShadow(boolean draw) { this.drawBarShadow = draw; }
    public void setDrawGridBackground(boolean draw) { this.drawGridBackground = draw; }
    public void setDrawHorizontalGrid(boolean draw) { this.drawHorizontalGrid = draw; }
    public void setDrawVerticalGrid(boolean draw) { this.drawVerticalGrid = draw; }
    public void setScaleYEnabled(boolean enabled) { this.scaleYEnabled = enabled; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public XAxis getXAxis() { return xAxis; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty() || getWidth() == 0 || getHeight() == 0)
            return;
        float maxY = axisLeft.getAxisMaximum();
        float maxX = data.getXMax() + 1;
        if (Float.isNaN(maxY)) {
            maxY = 0;
            for (IBarDataSet set : data.getDataSets())
                for (BarEntry e : set.getEntries())
                    maxY = Math.max(maxY, e.getY());
        }
        if (maxY <= 0 || maxX <= 0)
            return;
        int sets = data.getDataSets().size();
        float slot = getWidth() / maxX;
        for (int s = 0; s < sets; s++) {
            IBarDataSet set = data.getDataSets().get(s);
            paint.setColor(set.getColor() == 0 ? Color.GRAY : set.getColor());
            List<BarEntry> entries = set.getEntries();
            for (BarEntry e : entries) {
                float left = e.getX() * slot + (data.getXLabels().isEmpty() ? -slot * data.getBarWidth() / 2 : s * slot / sets);
                float width = data.getXLabels().isEmpty() ? slot * data.getBarWidth() : slot / sets;
                float top = getHeight() * (1 - Math.min(e.getY(), maxY) / maxY);
                canvas.drawRect(left, top, left + width, getHeight(), paint);
            }
        }
    }
}
