/*
 * Draws a grouped bar chart of per-satellite signal strength: one group per satellite, with three
 * bars taken from getSnrL1, getSnrL2 and getSnrL5. The view inflates its layout and sets up the
 * chart once. After that, every setResource or setSystemFilter call ends in updateChart, which
 * rebuilds all chart data from scratch. updateChart reads two pieces of state: the stored
 * satellite list reference and seven show flags. A satellite whose system flag is off gets no
 * label and no bars, and the remaining satellites are packed onto consecutive x positions.
 */
package com.melvilor.device.gnssinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.south.survx.R;
import com.melvilor.nmeaparse.tagSatelliteInfo;
import com.melvilor.nmeaparse.tagVectorSatelliteInfoList;

import java.util.ArrayList;

/**
 * Suppresses the lint warning about allocating objects in drawing code for the whole class;
 * updateChart builds new entries and data sets each time it runs.
 */
@SuppressLint("DrawAllocation")
public class SateSnrView extends FrameLayout
{
	/**
	 * LayoutInflater.inflate with a non-null root attaches the layout to that root and returns the
	 * root, so this holds the view itself; initChart looks the chart up inside it.
	 */
	private View rootView = null;
	private BarChart barChart = null;
	/**
	 * Working lists reused across redraws. They are created on the first updateChart, emptied at
	 * its start, then refilled so that labels and every entry list stay the same length, with
	 * index i of each list describing the same satellite.
	 */
	private ArrayList<String> labels = null;
	private ArrayList<BarEntry> l1Entries = null;
	private ArrayList<BarEntry> l2Entries = null;
	private ArrayList<BarEntry> l5Entries = null;
	
	/**
	 * Set only by setResource and held by reference, so each redraw reads the list's contents at
	 * that moment; while null, updateChart empties the working lists and redraws without assigning
	 * new chart data.
	 */
	private tagVectorSatelliteInfoList satelliteList = null;
	
	/**
	 * All systems start visible until setSystemFilter is called.
	 */
	private boolean	showGps = true;
	private boolean	showBd = true;
	private boolean	showGlonass = true;
	private boolean	showGalileo = true;
	private boolean	showOther = true;
	private boolean	showQzss = true;
	private boolean	showIrnss = true;
	
	public SateSnrView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public SateSnrView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		
		this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_sate_snr_view, this);
		
		initChart();
	}

	/**
	 * Looks up the chart in the inflated layout and sets its fixed look: bars start at zero, each
	 * bar shows its value through LargeValueFormatter, x labels sit centred below the bars with
	 * automatic spacing, pinch zoom is off, and only horizontal grid lines are drawn. updateChart
	 * calls this again if the chart reference is null.
	 */
	private void initChart()
	{
		barChart = (BarChart) rootView.findViewById(R.id.barChartSnr);
		
		barChart.setDescription("");
		
		barChart.setUnit("");
		
		barChart.setStartAtZero(true);
		
		barChart.setDrawYValues(true);
		
		barChart.setDrawXLabels(true);

		// X坐标值样式
		XLabels xLabels = barChart.getXLabels();
		xLabels.setTextColor(Color.BLACK);
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
		xLabels.setTextSize(10);
		xLabels.setCenterXLabelText(true);
		xLabels.setAdjustXLabels(true);
		xLabels.setSpaceBetweenLabels(1); 

		barChart.setPinchZoom(false);
		barChart.setValueFormatter(new LargeValueFormatter());
		
		barChart.setDrawBarShadow(false);

		//是否绘制格子背景
		barChart.setDrawGridBackground(false);

		//是否绘制水平网格线
		barChart.setDrawHorizontalGrid(true);
		//是否绘制垂直网格线
		barChart.setDrawVerticalGrid(false);
	}
	
	/**
	 * The argument order is BD first, then GPS, which differs from the field order, so callers
	 * must pass the BeiDou flag first; the chart is rebuilt at once with the new filter.
	 */
	public void setSystemFilter(boolean bd, boolean gps, boolean glonass, boolean galileo, boolean other, boolean qzss, boolean irnss)
	{
		showGps = gps;
		showBd = bd;
		showGlonass = glonass;
		showGalileo = galileo;
		showOther = other;
		showQzss = qzss;
		showIrnss = irnss;
		
		updateChart();
	}
	
	/**
	 * Rebuilds the labels and the three entry lists from the current satellite list and filter,
	 * wraps the entry lists in three coloured data sets, and hands the result to the chart.
	 */
	public void updateChart()
	{
		if(null == barChart)
		{
			initChart();
		}
		
		if(null == labels)
		{
			labels = new ArrayList<>();
		}
		labels.clear();
		if(null == l1Entries)
		{
			l1Entries = new ArrayList<>();
		}
		l1Entries.clear();
		if(null == l2Entries)
		{
			l2Entries = new ArrayList<>();
		}
		l2Entries.clear();
		if(null == l5Entries)
		{
			l5Entries = new ArrayList<>();
		}
		l1Entries.clear();
		l2Entries.clear();
		l5Entries.clear();
		
		// With no list yet, the chart is only notified and redrawn; no new data is set.
		if (null == satelliteList)
		{
			barChart.notifyDataSetChanged();
			barChart.invalidate();
			return;
		}

		// X position of the next shown satellite. It advances only when a satellite is added, so
		// hidden systems leave no gaps: GPS PRN 3, a hidden BeiDou PRN 8 and GLONASS PRN 12 give
		// labels G03 and R12 at x 0 and 1.
		int sateIndex = 0;
		try
		{
			for (int index = 0; index < satelliteList.count(); ++index)
			{
				tagSatelliteInfo satelliteInfo = satelliteList.getItem(index);

				if (satelliteInfo.getSatelliteSystem() == com.melvilor.nmeaparse.SatelliteSystem.SATSYS_GPS)
				{
					if (!showGps)
					{
						continue;
					}
					if (satelliteInfo.getPrn() < 10)
					{
						labels.add("G0" + satelliteInfo.getPrn());
					}
					else
					{
						labels.add("G" + satelliteInfo.getPrn());
					}

					// All three bands are added for every shown satellite, so the three data sets
					// keep matching x positions.
					l1Entries.add(new BarEntry(satelliteInfo.getSnrL1(), sateIndex));
					l2Entries.add(new BarEntry(satelliteInfo.getSnrL2(), sateIndex));
					l5Entries.add(new BarEntry(satelliteInfo.getSnrL5(), sateIndex));
					
					++sateIndex;
				}
				else if (satelliteInfo.getSatelliteSystem() == com.melvilor.nmeaparse.SatelliteSystem.SATSYS_BD)
				{
					if (!showBd)
					{
						continue;
					}
					if (satelliteInfo.getPrn() < 10)
					{
						labels.add("C0" + satelliteInfo.getPrn());
					}
					else
					{
						labels.add("C" + satelliteInfo.getPrn());
					}
					l1Entries.add(new BarEntry(satelliteInfo.getSnrL1(), sateIndex));
					l2Entries.add(new BarEntry(satelliteInfo.getSnrL2(), sateIndex));
					l5Entries.add(new BarEntry(satelliteInfo.getSnrL5(), sateIndex));
					
					++sateIndex;
				}
				else if (satelliteInfo.getSatelliteSystem() == com.melvilor.nmeaparse.SatelliteSystem.SATSYS_GLONASS)
				{
					if (!showGlonass)
					{
						continue;
					}
					if (satelliteInfo.getPrn() < 10)
					{
						labels.add("R0" + satelliteInfo.getPrn());
					}
					else
					{
						labels.add("R" + satelliteInfo.getPrn());
					}
					l1Entries.add(new BarEntry(satelliteInfo.getSnrL1(), sateIndex));
					l2Entries.add(new BarEntry(satelliteInfo.getSnrL2(), sateIndex));
					l5Entries.add(new BarEntry(satelliteInfo.getSnrL5(), sateIndex));
					
					++sateIndex;
				}
				else if (satelliteInfo.getSatelliteSystem() == com.melvilor.nmeaparse.SatelliteSystem.SATSYS_GALILEO)
				{
					if (!showGalileo)
					{
						continue;
					}
					if (satelliteInfo.getPrn() < 10)
					{
						labels.add("E0" + satelliteInfo.getPrn());
					}
					else
					{
						labels.add("E" + satelliteInfo.getPrn());
					}
					l1Entries.add(new BarEntry(satelliteInfo.getSnrL1(), sateIndex));
					l2Entries.add(new BarEntry(satelliteInfo.getSnrL2(), sateIndex));
					l5Entries.add(new BarEntry(satelliteInfo.getSnrL5(), sateIndex));
					
					++sateIndex;
				}
				else if (satelliteInfo.getSatelliteSystem() == com.melvilor.nmeaparse.SatelliteSystem.SATSYS_QZSS)
				{
					if (!showQzss)
					{
						continue;
					}
					
					if (satelliteInfo.getPrn() < 10)
					{
						labels.add("Q0" + satelliteInfo.getPrn());
					}
					else
					{
						labels.add("Q" + satelliteInfo.getPrn());
					}
					l1Entries.add(new BarEntry(satelliteInfo.getSnrL1(), sateIndex));
					l2Entries.add(new BarEntry(satelliteInfo.getSnrL2(), sateIndex));
					l5Entries.add(new BarEntry(satelliteInfo.getSnrL5(), sateIndex));
					
					++sateIndex;
				}
				else if (satelliteInfo.getSatelliteSystem() == com.melvilor.nmeaparse.SatelliteSystem.SATSYS_IRNSS)
				{
					if (!showIrnss)
					{
						continue;
					}
					
					if (satelliteInfo.getPrn() < 10)
					{
						labels.add("I0" + satelliteInfo.getPrn());
					}
					else
					{
						labels.add("I" + satelliteInfo.getPrn());
					}
					l1Entries.add(new BarEntry(satelliteInfo.getSnrL1(), sateIndex));
					l2Entries.add(new BarEntry(satelliteInfo.getSnrL2(), sateIndex));
					l5Entries.add(new BarEntry(satelliteInfo.getSnrL5(), sateIndex));
					
					++sateIndex;
				}
				else
				{
					// Any system not matched above, SBAS included, is controlled by the other flag
					// and labelled with the bare PRN, such as 5, with no prefix or padding.
					if (!showOther)
					{
						continue;
					}
					labels.add("" + satelliteInfo.getPrn());
					l1Entries.add(new BarEntry(satelliteInfo.getSnrL1(), sateIndex));
					l2Entries.add(new BarEntry(satelliteInfo.getSnrL2(), sateIndex));
					l5Entries.add(new BarEntry(satelliteInfo.getSnrL5(), sateIndex));
					
					++sateIndex;
				}
			}
		}
		catch (Exception e)
		{
			// If reading any item throws, the method returns before setData, so no new data
			// reaches the chart and no redraw is requested.
			return;
		}

		// 创建第一组数据集
		BarDataSet barDataSet1 = new BarDataSet(l1Entries, "L1/B1");
		// Each band gets a fixed colour, and each legend label pairs a GPS band name with a BeiDou
		// band name.
		barDataSet1.setColor(Color.parseColor("#00d42a"));

		// 创建第二组数据集
		BarDataSet barDataSet2 = new BarDataSet(l2Entries, "L2/B2");
		barDataSet2.setColor(Color.parseColor("#9fc5e8"));
		
		// 创建第三组数据集
		BarDataSet barDataSet3 = new BarDataSet(l5Entries, "L5/B3");
		barDataSet3.setColor(Color.parseColor("#ff82ab"));
		
		ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
		barDataSets.add(barDataSet1);
		barDataSets.add(barDataSet2);
		barDataSets.add(barDataSet3);

		// 创建BarData
		BarData data = new BarData(labels, barDataSets);
		// The labels give the x-axis text by index, so their count matches the x range of the
		// entries; the group space sets the gap between neighbouring satellite groups.
		data.setGroupSpace(60f);
		
		// setData followed by notifyDataSetChanged and invalidate makes the chart recompute its
		// values and redraw.
		barChart.setData(data);
		barChart.notifyDataSetChanged();
		barChart.invalidate();
	}
	
	/**
	 * Stores the list reference and redraws at once.
	 */
	public void setResource(tagVectorSatelliteInfoList satList)
	{
		satelliteList = satList;
		
		updateChart();
	}
}
