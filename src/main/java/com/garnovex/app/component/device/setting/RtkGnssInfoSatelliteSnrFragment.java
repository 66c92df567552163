/*
 * Draws a grouped bar chart of signal strength per satellite, with four bars for each satellite,
 * one per frequency band. initUI sets up fixed chart axes and caches the Gnss interface. Each
 * update() call, when the receiver is connected and its data is NMEA 0183, rebuilds the chart data
 * from scratch from the current satellite list. Bars are grouped so that each satellite takes
 * exactly one x unit, and its PRN is shown as the label under the group.
 */
package com.garnovex.app.component.device.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.garnovex.app.component.device.view.BarChartInViewPage;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.test.R;
import com.garnovex.ui.fragment.CustomFragment;

import java.util.ArrayList;
import java.util.List;

public class RtkGnssInfoSatelliteSnrFragment extends CustomFragment implements Updateable {

    private View mRootView;

    private List<Nmea0183Data.GnssSatInfo> mgpsSatsList = null;
    private Gnss gnss = null;

    private BarChart barChart;
    /**
     * Kept as a field because update() replaces its label formatter and range on every refresh.
     */
    private XAxis xAxis;

    private void initUI() {

        // The layout must contain a BarChartInViewPage at this id for the cast to succeed; it is
        // then used through the plain BarChart API.
        barChart = (BarChartInViewPage) mRootView.findViewById(R.id.barChart);
        // Asks the parent and its ancestors not to intercept touch events, so horizontal drags
        // over the chart scroll the chart instead of the enclosing container. The focus listener
        // repeats the request when the chart gains focus.
        barChart.getParent().requestDisallowInterceptTouchEvent(true);

        barChart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    barChart.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        // 在这个chart中我们不需要任何右侧的轴。
        barChart.setDrawGridBackground(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getDescription().setEnabled(false);
        // Only horizontal zoom is allowed, so the fixed 0–60 left-axis range stays in place while
        // the user zooms into many satellites.
        barChart.setScaleYEnabled(false);

        //Y轴
        YAxis yLeftAxis = barChart.getAxisLeft();        //Y轴左侧
        yLeftAxis.setAxisMinimum(0f);
        yLeftAxis.setAxisMaximum(60f);
        yLeftAxis.setGranularity(1);   //刻度值最小间隔

        xAxis = barChart.getXAxis();   //X轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(10);

        // Cached once per view creation and read by every later update().
        gnss = (Gnss) DeviceManager.rtkDevice.getDeviceAPI();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.sthlib_app_fragment_gnss_info_satellite_snr, container, false);

        initUI();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void update() {
        if (!DeviceManager.rtkDevice.isConnected()) {
            return;
        }

        if (gnss != null && gnss.getGnssData() != null && gnss.getGnssData() instanceof Nmea0183Data) {
            Nmea0183Data nmeadData = (Nmea0183Data) gnss.getGnssData();

            try {
                mgpsSatsList = nmeadData.getSataInfos();

                // One list per band; entry i in each list belongs to the satellite at index i, so
                // the four bars of a group come from the same satellite.
                ArrayList<BarEntry> values1s = new ArrayList<>();
                ArrayList<BarEntry> values2s = new ArrayList<>();
                ArrayList<BarEntry> values3s = new ArrayList<>();
                ArrayList<BarEntry> values4s = new ArrayList<>();

                ArrayList<String> dates = new ArrayList<>();
                for (int i = 0; i < mgpsSatsList.size(); i ++) {

                    Nmea0183Data.GnssSatInfo satInfo = mgpsSatsList.get(i);
                    // A value of -1 is drawn as 0, giving no visible bar instead of a negative one
                    // below the axis minimum of 0.
                    values1s.add(new BarEntry(i, satInfo.snr1 == -1 ? 0 : (float)satInfo.snr1));
                    values2s.add(new BarEntry(i, satInfo.snr2 == -1 ? 0 : (float)satInfo.snr2));
                    values3s.add(new BarEntry(i, satInfo.snr3 == -1 ? 0 : (float)satInfo.snr3));
                    values4s.add(new BarEntry(i, satInfo.snr4 == -1 ? 0 : (float)satInfo.snr4));
                    // Index-aligned with the entries. IndexAxisValueFormatter later turns x
                    // position i into the PRN at dates[i].
                    dates.add(satInfo.statePrn);
                }

                BarDataSet set1, set2, set3, set4;
                List<IBarDataSet> sets = new ArrayList<>();
                set1 = new BarDataSet(values1s, "L1/B1");
                set1.setColor(Color.GREEN);
                set1.setDrawIcons(false);
                sets.add(set1);

                set2 = new BarDataSet(values2s, "L2/B2");
                set2.setColor(Color.BLUE);
                set2.setDrawIcons(false);
                sets.add(set2);

                set3 = new BarDataSet(values3s, "L5/B3");
                set3.setColor(Color.YELLOW);
                set3.setDrawIcons(false);
                sets.add(set3);

                set4 = new BarDataSet(values4s, "B2A/E5A");
                set4.setColor(Color.RED);
                set4.setDrawIcons(false);
                sets.add(set4);

                // Order here fixes the order of bars inside each group: L1/B1, L2/B2, L5/B3, then
                // B2A/E5A.
                BarData data = new BarData(set1, set2, set3, set4);
                barChart.setData(data);

                // Group width is 4 × (0.15 + 0.05) + 0.2 = 1.0. groupBars needs this to equal one
                // x unit so that group i spans exactly [i, i+1] and lines up with label index i.
                float groupSpace = 0.2f;
                float barSpace = 0.05f; // x4 dataset
                float barWidth = 0.15f; // x4 dataset
                data.setBarWidth(barWidth);
                // groupBars moves each entry's x value so the bars sit side by side starting at x
                // = 0. It must run after setData and setBarWidth, because both feed the layout of
                // the groups.
                barChart.groupBars(0, groupSpace, barSpace);
                barChart.invalidate();

                xAxis.setValueFormatter(new IndexAxisValueFormatter(dates));
                xAxis.setAvoidFirstLastClipping(true);
                //设置中心轴标签
                xAxis.setCenterAxisLabels(true);
                // Padding on both ends keeps the first and last groups from touching the chart
                // edges; centred labels put each PRN under the middle of its group.
                xAxis.setAxisMinimum(-0.5f);
                xAxis.setAxisMaximum(data.getXMax() + 1.5f);
            } catch (Exception e) {

            }
        }
    }
}
