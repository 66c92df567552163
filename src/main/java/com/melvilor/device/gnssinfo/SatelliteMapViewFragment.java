/*
 * A fragment that shows a sky map and the SNR bar chart for the current satellites, with
 * checkboxes that filter both views by constellation. onCreateView inflates the layout once and
 * wires the listeners through initViews. updateData pulls the latest satellite list from
 * SolutionLocation and passes that same list to both views; in the CustomCheckBox layout it also
 * writes per-system counts into the checkbox labels. Tapping the map cycles how the height is
 * split between map and chart, and each checkbox change pushes every filter state to both views
 * before calling updateData.
 */
package com.melvilor.device.gnssinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.south.survx.R;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.AppContext;
import com.melvilor.base.widget.CustomCheckBox;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.nmeaparse.SatelliteSystem;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.nmeaparse.tagVectorSatelliteInfoList;
import com.melvilor.survey.display.DisplayItemType;

import java.util.ArrayList;

public class SatelliteMapViewFragment extends CommonV4Fragment
{
	/**
	 * The current height split between map and chart: 0 is equal, 1 gives the map three quarters,
	 * 2 gives the chart three quarters. Each map tap moves 0 to 2, 2 to 1, and 1 to 0.
	 */
	private int layoutMode = 0;
	
	@Override
	public String getTitle()
	{
		return AppContext.getResString(R.string.title_gnss_info_sate_map);
	}

	/**
	 * Runs once per inflated layout, from onCreateView; every lookup goes through the inherited
	 * contentView, so that must already be set.
	 */
	private void initViews()
	{
		((SateMapView)contentView.findViewById(R.id.sate_map_view)).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// When AppContext reports orientation 2, taps do nothing and the layout keeps its
				// current split.
				if (2 == AppContext.getScreenOrientation())
				{
					return;
				}
				
				View satMapView = (SateMapView) contentView.findViewById(R.id.sate_map_view);
				View satSnrView = (SateSnrView) contentView.findViewById(R.id.sate_snr_view);
				
				// Both views get height 0 with a weight, so the parent LinearLayout divides its
				// height by weight; weights 1 and 3 give the map one quarter and the chart three
				// quarters.
				LinearLayout.LayoutParams mapParams = null;
				LinearLayout.LayoutParams snrParams = null;
				
				try
				{
					// toggle the share of the screen taken by the map view
					if (1 == layoutMode)
					{
						layoutMode = 0;
						mapParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 
								0,
								1.0f);
					}
					else if (0 == layoutMode)
					{
						layoutMode = 2;
						mapParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 
								0,
								1.0f);
						
						snrParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 
								0,
								3.0f);
					}
					else
					{
						layoutMode = 1;
						mapParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 
								0,
								3.0f);
					}
					
					satMapView.setLayoutParams(mapParams);
					// Only the branch that enters mode 2 sets the chart weight; the other modes
					// fall back to weight 1, so mode 1 gives map 3 to chart 1 and mode 0 gives 1
					// to 1.
					if (null == snrParams)
					{
						snrParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 
								0,
								1.0f);
					}
					satSnrView.setLayoutParams(snrParams);
				}
				catch (Exception e)
				{
				}
			}
		});
		
		// One listener serves every box. Whichever box changed, it reads the state of all the
		// filter boxes and sends the same flags to both views, BD first to match setSystemFilter,
		// with the SBAS box supplying the other argument. updateData then refreshes the labels and
		// both views right away.
		CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				((SateMapView)contentView.findViewById(R.id.sate_map_view)).setSystemFilter(
						isCheckBoxChecked(R.id.checkBox_BD),
						isCheckBoxChecked(R.id.checkBox_GPS),
						isCheckBoxChecked(R.id.checkBox_GLN),
						isCheckBoxChecked(R.id.checkBox_GAL),
						isCheckBoxChecked(R.id.checkBox_SBAS),
						isCheckBoxChecked(R.id.checkBox_QZSS),
						isCheckBoxChecked(R.id.checkBox_IRNSS));
				
				((SateSnrView)contentView.findViewById(R.id.sate_snr_view)).setSystemFilter(
						isCheckBoxChecked(R.id.checkBox_BD), 
						isCheckBoxChecked(R.id.checkBox_GPS), 
						isCheckBoxChecked(R.id.checkBox_GLN), 
						isCheckBoxChecked(R.id.checkBox_GAL),
						isCheckBoxChecked(R.id.checkBox_SBAS),
						isCheckBoxChecked(R.id.checkBox_QZSS),
						isCheckBoxChecked(R.id.checkBox_IRNSS));
				
				updateData();
			}
		};
		
		// The layout decides the checkbox type, and only checkBox_BD is tested; the casts below
		// assume every box in the layout shares that type.
		if (contentView.findViewById(R.id.checkBox_BD) instanceof CustomCheckBox)
		{
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_BD)).setOnCheckedChangeListener(onCheckedChangeListener);
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_GPS)).setOnCheckedChangeListener(onCheckedChangeListener);
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_GLN)).setOnCheckedChangeListener(onCheckedChangeListener);
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_GAL)).setOnCheckedChangeListener(onCheckedChangeListener);
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_QZSS)).setOnCheckedChangeListener(onCheckedChangeListener);
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_SBAS)).setOnCheckedChangeListener(onCheckedChangeListener);
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_IRNSS)).setOnCheckedChangeListener(onCheckedChangeListener);
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_Other)).setOnCheckedChangeListener(onCheckedChangeListener);
		}
		else
		{
			// Plain checkboxes take their text colour from the map's system colours so the legend
			// matches the map; QZSS, SBAS, IRNSS and Other all share COLOR_OTHER.
			CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.checkBox_BD);
			checkBox.setTextColor(SateMapView.COLOR_BDS);
			checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
			
			checkBox = (CheckBox) contentView.findViewById(R.id.checkBox_GPS);
			checkBox.setTextColor(SateMapView.COLOR_GPS);
			checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
			
			checkBox = (CheckBox) contentView.findViewById(R.id.checkBox_GLN);
			checkBox.setTextColor(SateMapView.COLOR_GLONASS);
			checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
			
			checkBox = (CheckBox) contentView.findViewById(R.id.checkBox_GAL);
			checkBox.setTextColor(SateMapView.COLOR_GALILEO);
			checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
			
			checkBox = (CheckBox) contentView.findViewById(R.id.checkBox_QZSS);
			checkBox.setTextColor(SateMapView.COLOR_OTHER);
			checkBox.setOnCheckedChangeListener(onCheckedChangeListener);

			checkBox = (CheckBox) contentView.findViewById(R.id.checkBox_SBAS);
			checkBox.setTextColor(SateMapView.COLOR_OTHER);
			checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
			
			checkBox = (CheckBox) contentView.findViewById(R.id.checkBox_IRNSS);
			checkBox.setTextColor(SateMapView.COLOR_OTHER);
			checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
			
			checkBox = (CheckBox) contentView.findViewById(R.id.checkBox_Other);
			checkBox.setTextColor(SateMapView.COLOR_OTHER);
			checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
		}

		
		// When present, the info panel shows six fixed items: solution status, differential delay,
		// latitude, longitude, altitude and UTC time. It is made visible only when the setting
		// asks for it; otherwise the layout's own visibility stands.
		CustomInfoView customInfoView = (CustomInfoView) contentView.findViewById(R.id.custom_display_info_view);
		if (customInfoView != null)
		{
			ArrayList<Integer> arrayListItem = new ArrayList<Integer>();
			arrayListItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_SOLUTION_STATUS.getValue());
			arrayListItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_DIFF_DELAY.getValue());
			
			arrayListItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_LAT.getValue());
			arrayListItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_LON.getValue());
			arrayListItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_ALT.getValue());
			arrayListItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_UTC_TIME.getValue());

			customInfoView.setDisplayItems(arrayListItem);
			
			if (AppContext.getSettings().isShowDisplayInfo())
			{
				customInfoView.setVisibility(View.VISIBLE);
			}
		}

		// Hides the settings row when the connection manager reports settings as disabled.
		if (DeviceConnectManager.getInstance().isSettingDisabled())
		{
			setViewVisibility(R.id.linearLayout_Setting, View.GONE);
		}
	}
	
	@Override
	public void updateData()
	{
		// Returns without changes when the view does not exist yet or there is no satellite data,
		// so both views keep showing the last list.
		if (null == contentView)
		{
			return;
		}
		
		tagSatelliteInfoListItem gnssData = SolutionLocation.getInstance().getSatelliteInfo();
		if (null == gnssData)
		{
			return;
		}
		
		SateMapView satMapView = (SateMapView)contentView.findViewById(R.id.sate_map_view);
		
		tagVectorSatelliteInfoList satelliteInfoList = gnssData.getSatelliteList();
		
		// Only the CustomCheckBox layout shows counts; the map display is reset first, then each
		// system is counted in a single pass.
		if (contentView.findViewById(R.id.checkBox_BD) instanceof CustomCheckBox)
		{
			satMapView.resetDisplay();
			
			long numSatelliteBd = 0;
			long numSatelliteGps = 0;
			long numSatelliteGln = 0;
			long numSatelliteGal = 0;
			long numSatelliteQzss = 0;
			long numSatelliteSbas = 0;
			long numSatelliteIrnss = 0;
			
			// Satellites of systems outside these seven fall through every branch and are not
			// counted in any label.
			for (int i = 0; i < satelliteInfoList.count(); ++i)
			{
				SatelliteSystem eSatSys = satelliteInfoList.getItem(i).getSatelliteSystem();
				if (eSatSys == SatelliteSystem.SATSYS_BD)
				{
					numSatelliteBd++;
					continue;
				}
				else if (eSatSys == SatelliteSystem.SATSYS_GPS)
				{
					numSatelliteGps++;
					continue;
				}
				else if (eSatSys == SatelliteSystem.SATSYS_GLONASS)
				{
					numSatelliteGln++;
					continue;
				}
				else if (eSatSys == SatelliteSystem.SATSYS_GALILEO)
				{
					numSatelliteGal++;
					continue;
				}
				else if (eSatSys == SatelliteSystem.SATSYS_QZSS)
				{
					numSatelliteQzss++;
					continue;
				}
				else if (eSatSys == SatelliteSystem.SATSYS_SBAS)
				{
					numSatelliteSbas++;
					continue;
				}
				else if (eSatSys == SatelliteSystem.SATSYS_IRNSS)
				{
					numSatelliteIrnss++;
					continue;
				}
			}
			
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_BD)).setLabel("BDS+" + numSatelliteBd);
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_GPS)).setLabel("GPS+" + numSatelliteGps);
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_GLN)).setLabel("GLN+" + numSatelliteGln);
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_GAL)).setLabel("GAL+" + numSatelliteGal);
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_QZSS)).setLabel("QZSS+" + numSatelliteQzss);
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_SBAS)).setLabel("SBAS+" + numSatelliteSbas);
			((CustomCheckBox)contentView.findViewById(R.id.checkBox_IRNSS)).setLabel("IRNSS+" + numSatelliteIrnss);
		}
		
		// Both views receive the same list object, and each rebuilds its own display from it.
		satMapView.setResource(satelliteInfoList);
		
		SateSnrView satSnrView = (SateSnrView)contentView.findViewById(R.id.sate_snr_view);
		satSnrView.setResource(satelliteInfoList);
		
		CustomInfoView customInfoView = (CustomInfoView) contentView.findViewById(R.id.custom_display_info_view);
		// The info panel is refreshed only while it is visible.
		if (customInfoView != null && customInfoView.getVisibility() == View.VISIBLE)
		{
			customInfoView.refreshDisplay();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{		
		// A fragment whose view already exists returns that view, so initViews and its listeners
		// are set up only once per fragment instance.
		if(null != contentView)
		{
			return contentView;
		}
		
		// Inflate the layout for this fragment
		contentView = inflater.inflate(R.layout.fragment_state_sate_view, container, false);

		initViews();

		return contentView;
	}

	/**
	 * Nothing is cleared here; both views keep their last data.
	 */
	@Override
	public void clearData()
	{
	}

	@Override
	public boolean isAutoRefresh()
	{
		return true;
	}
}
