/*
 * Collects laser range shots into three independent slots chosen by radio buttons, works out where
 * the shots in the selected slot cross, and hands the result to a point edit screen for saving.
 * addMeasurement appends a shot to the selected slot and calls refreshView. refreshView builds a
 * LaserIntersection from that slot's shots, runs it, and updates the indicators, distances,
 * prompts and Save button. Save opens LaserIntersectionPointEditActivity through its static
 * currentRecord, and savePoint reads the record from that field to store the point, its shots and
 * its photos before the slot is discarded. setVisibility switches the laser power on while the
 * view is shown and puts it back as it was when the view is hidden.
 */
package com.melvilor.device.laser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.CloseUtils;
import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.NumberParser;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.UnitConverter;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.setting.LaserSettings;
import com.melvilor.project.data.LaserIntersectionPointEditActivity;
import com.melvilor.project.data.ProjectData;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.survey.function.GpsStatus2;
import com.melvilor.survey.function.KeyFunction;
import com.melvilor.survey.record.LaserIntersection;
import com.melvilor.survey.record.LaserRecord;
import com.melvilor.survey.record.SurveyRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class LaserIntersectCalculateLayout extends FrameLayout
{
	/**
	 * Shots and optional photo bytes gathered for one slot. points never grows past three because
	 * addMeasurement refuses a fourth. photos only gets an entry for shots that arrived with image
	 * data, so its indexes need not match those of points.
	 */
	class LaserCalculateItem
	{
		public ArrayList<LaserRecord> points;
		public ArrayList<byte[]> photos;
		
		public LaserCalculateItem() 
		{
			points = new ArrayList<LaserRecord>();
			photos = new ArrayList<byte[]>();
		}
	}

	protected View			rootView	= null;

	/**
	 * Result of the last successful calculation for the selected slot, or null. refreshView resets
	 * it on every call, and startPointEdit does nothing while it is null.
	 */
	private LaserIntersection					intersectionCalculator		= null;
	/**
	 * Index of the slot the radio buttons select, from 0 to 2; getLaserCalculateItem resets any
	 * other value to 0.
	 */
	private int							selectedPoint				= 0;

	/**
	 * Per-slot shot sets, padded to three entries on demand by getLaserCalculateItem so that each
	 * radio button has its own slot.
	 */
	private ArrayList<LaserCalculateItem>				laserItems					= new ArrayList<LaserCalculateItem>();

    // 显示时记录激光是否已打开, 隐藏时据此恢复激光电源状态
    private boolean laserPowerFlag = false;

	public LaserIntersectCalculateLayout(Context context, AttributeSet set)
	{
		this(context, set, 0);
	}

	public LaserIntersectCalculateLayout(Context context, AttributeSet set, int defStyle)
	{
		super(context, set, defStyle);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflating with this view as root attaches the layout to it, so findViewById on rootView
		// reaches the inflated children.
		rootView = layoutInflater.inflate(R.layout.layout_laser_intersect_calculate, this);

		// Listeners are bound after inflation because they look up the inflated children;
		// bindListeners ends with refreshView, which also creates the three slots.
		bindListeners();
	}


	private void bindListeners()
	{
		rootView.findViewById(R.id.imageLaserButton_Save).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				startPointEdit();
			}
		});

		rootView.findViewById(R.id.imageLaserButton_Clear).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Clear empties only the selected slot, shots and photos together; refreshView
				// then disables Save because fewer than two shots remain.
				LaserCalculateItem laserItem = getLaserCalculateItem();
				laserItem.points.clear();
				laserItem.photos.clear();
				refreshView();
			}
		});

		AppContext.getInstance().refreshState();
		
		((RadioButton) rootView.findViewById(R.id.radioButton_Point1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
			{
				// Only the newly checked button acts; the button losing its check also gets a
				// callback, with flag false, which is ignored.
				if (flag)
				{
					selectedPoint = 0;
					refreshView();
				}
			}
		});

		((RadioButton) rootView.findViewById(R.id.radioButton_Point2)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
			{
				if (flag)
				{
					selectedPoint = 1;
					refreshView();
				}
			}
		});

		((RadioButton) rootView.findViewById(R.id.radioButton_Point3)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
			{
				if (flag)
				{
					selectedPoint = 2;
					refreshView();
				}
			}
		});

		refreshView();
	}

	
	private void startPointEdit()
	{
		// Save stays disabled until a calculation succeeds; this check also covers a click
		// arriving when no valid result exists.
		if (null == intersectionCalculator)
		{
			return;
		}
		
		SurveyRecord surveyData = new SurveyRecord();
		surveyData.setPointType(PointType.POINT_TYPE_LASER_INTERSECTION);

		// Name, code and note come from the hosting activity's views, looked up on
		// AppContext.currentActivity; a view that activity lacks leaves that field of the record
		// unset.
		TextView textview = (TextView) AppContext.currentActivity.findViewById(R.id.editText_Name);
		if (null != textview)
		{
			surveyData.name = textview.getText().toString();
		}

		CustomEditTextCodeSpinner  text2 = (CustomEditTextCodeSpinner) AppContext.currentActivity.findViewById(R.id.editText_Code);
		if (null != text2)
		{
			surveyData.code = text2.getText();
		}

		TextView noteView = (TextView) AppContext.currentActivity.findViewById(R.id.textView_Note);
		if (null != noteView)
		{
			surveyData.note = noteView.getText().toString();
		}

		surveyData.laserIntersection = intersectionCalculator;
		// The point is where the shots cross; its geodetic position goes with it for the exports.
		tagNEhCoord crossing = intersectionCalculator.intersectionPoint;
		surveyData.getNEh().set(crossing);
		tagBLHCoord blh = CoordSystemSettings.getInstance().toBLH(crossing.getN(), crossing.getE(), crossing.getH());
		surveyData.getBLH().setLatitude(blh.getLatitude());
		surveyData.getBLH().setLongitude(blh.getLongitude());
		surveyData.getBLH().setHeight(blh.getHeight());

		// The record is passed through a static field rather than the Intent, and savePoint reads
		// it back from there.
		LaserIntersectionPointEditActivity.currentRecord = surveyData;
		
		Intent intent = new Intent();
		intent.setClass(AppContext.currentActivity, LaserIntersectionPointEditActivity.class);
		AppContext.startActivityForResult(intent, 1957);
	}



	private void refreshView()
	{
		// Everything shown reflects only the selected slot, and switching slots recomputes from
		// scratch.
		LaserCalculateItem laserItem = getLaserCalculateItem();

		((ImageButton) rootView.findViewById(R.id.imageButton_Laser1)).setImageResource(laserItem.points.size() > 0 ? R.drawable.icon_radio_selected
				: R.drawable.icon_radio_unselect);
		((ImageButton) rootView.findViewById(R.id.imageButton_Laser2)).setImageResource(laserItem.points.size() > 1 ? R.drawable.icon_radio_selected
				: R.drawable.icon_radio_unselect);
		((ImageButton) rootView.findViewById(R.id.imageButton_Laser3)).setImageResource(laserItem.points.size() > 2 ? R.drawable.icon_radio_selected
				: R.drawable.icon_radio_unselect);

		// Each measured distance is shown in the project's distance unit with two decimals; a shot
		// position not yet filled shows an empty string.
		UnitConverter unitConverter = ProjectManager2.getInstance().getDistanceUnit();
		((TextView) rootView.findViewById(R.id.textView_Distance1)).setText(laserItem.points.size() > 0 ? StringUtils2.formatDecimal(
				unitConverter.toDisplayValue(laserItem.points.get(0).getDistance()), 2) + unitConverter.getUnitSymbol() : "");
		((TextView) rootView.findViewById(R.id.textView_Distance2)).setText(laserItem.points.size() > 1 ? StringUtils2.formatDecimal(
				unitConverter.toDisplayValue(laserItem.points.get(1).getDistance()), 2) + unitConverter.getUnitSymbol() : "");
		((TextView) rootView.findViewById(R.id.textView_Distance3)).setText(laserItem.points.size() > 2 ? StringUtils2.formatDecimal(
				unitConverter.toDisplayValue(laserItem.points.get(2).getDistance()), 2) + unitConverter.getUnitSymbol() : "");

		((CustomImageButton) rootView.findViewById(R.id.imageLaserButton_Clear)).setEnabled(laserItem.points.size() > 0);
		((CustomImageButton) rootView.findViewById(R.id.imageLaserButton_Save)).setEnabled(false);
		
		// The previous result is dropped before recomputing, so a failed or too-short slot never
		// leaves an old intersection behind for Save.
		intersectionCalculator = null;
		
		TextView textView_Prompt = (TextView) rootView.findViewById(R.id.textView_Prompt);
		textView_Prompt.setVisibility(VISIBLE);
		
		TextView textView_Prompt1 = (TextView) rootView.findViewById(R.id.textView_Prompt1);
		TextView textView_Prompt2 = (TextView) rootView.findViewById(R.id.textView_Prompt2);
		TextView textView_Prompt3 = (TextView) rootView.findViewById(R.id.textView_Prompt3);
		textView_Prompt1.setVisibility(GONE);
		textView_Prompt2.setVisibility(GONE);
		textView_Prompt3.setVisibility(GONE);
		
		// With zero or one shot there is nothing to intersect: the prompt is blanked and Save
		// stays disabled.
		if (laserItem.points.size() < 2)
		{
			textView_Prompt.setText("");
			return;
		}
		
		intersectionCalculator = new LaserIntersection();
		// laserRecords gets its own list of the shot references, so clearing the slot later leaves
		// this calculator's shot list intact.
		intersectionCalculator.laserRecords.addAll(laserItem.points);
		
		// A failed calculation shows the error prompt in red and keeps Save disabled.
		if (false == intersectionCalculator.calculate())
		{
			intersectionCalculator = null;
			
			textView_Prompt.setTextColor(Color.RED);
			textView_Prompt.setText(AppContext.getString(R.string.string_calculation_error));
			return;
		}

		// With three shots the single prompt is replaced by one residual per shot; with exactly
		// two shots the black finish prompt is shown instead.
		if (laserItem.points.size() > 2)
		{
			textView_Prompt.setVisibility(GONE);

			textView_Prompt1.setVisibility(VISIBLE);
			textView_Prompt2.setVisibility(VISIBLE);
			textView_Prompt3.setVisibility(VISIBLE);

            // 计算点到各测站距离与激光测距的差值
            double diff1 = Math.abs(NumberParser.distance(intersectionCalculator.laserRecords.get(0).position.getCoordinate(), intersectionCalculator.intersectionPoint, true) - intersectionCalculator.laserRecords.get(0).getDistance());
            double diff2 = Math.abs(NumberParser.distance(intersectionCalculator.laserRecords.get(1).position.getCoordinate(), intersectionCalculator.intersectionPoint, true) - intersectionCalculator.laserRecords.get(1).getDistance());
            double diff3 = Math.abs(NumberParser.distance(intersectionCalculator.laserRecords.get(2).position.getCoordinate(), intersectionCalculator.intersectionPoint, true) - intersectionCalculator.laserRecords.get(2).getDistance());

			// A residual above 0.02 in the stored distance unit turns red, otherwise green. For
			// example, a station 10.015 from the crossing with a laser reading of 10.000 gives
			// 0.015 and shows green.
			textView_Prompt1.setTextColor(diff1 > 0.02 ? Color.RED : Color.GREEN);
			textView_Prompt2.setTextColor(diff2 > 0.02 ? Color.RED : Color.GREEN);
			textView_Prompt3.setTextColor(diff3 > 0.02 ? Color.RED : Color.GREEN);

			// Residuals are displayed in the smaller companion unit of the project unit, with that
			// unit's own decimal count.
			UnitConverter resultUnit = unitConverter.getSmallUnit();
			textView_Prompt1.setText(StringUtils2.formatDecimal(resultUnit.toDisplayValue(diff1), resultUnit.getDecimals())
					+ resultUnit.getUnitSymbol());
			textView_Prompt2.setText(StringUtils2.formatDecimal(resultUnit.toDisplayValue(diff2), resultUnit.getDecimals())
					+ resultUnit.getUnitSymbol());
			textView_Prompt3.setText(StringUtils2.formatDecimal(resultUnit.toDisplayValue(diff3), resultUnit.getDecimals())
					+ resultUnit.getUnitSymbol());
		}
		else
		{
			textView_Prompt.setTextColor(Color.BLACK);
			textView_Prompt.setText(AppContext.getString(R.string.cad_element_type_can_finish));	
		}
		
		((CustomImageButton) rootView.findViewById(R.id.imageLaserButton_Save)).setEnabled(true);
	}
	

	// 判断是否已经收集三点
	public boolean hasThreePoints() {
        // Looks only at the selected slot, not at all three.
        LaserCalculateItem laserItem = getLaserCalculateItem();
		return laserItem.points.size() >= 3;
	}
	
	public boolean savePoint()
	{
		LaserCalculateItem laserItem = getLaserCalculateItem();

		// Only a record left in the static field by startPointEdit can be saved; null means
		// nothing is pending.
		SurveyRecord surveyData = LaserIntersectionPointEditActivity.currentRecord;
		if (null == surveyData)
		{
			return false;
		}
		
		// The slot must still hold at least two shots, the minimum refreshView needs before it
		// calculates.
		if (laserItem.points.size() < 2)
		{
			return false;
		}
	    
		// insertPoint returns the new row id, and a negative id stops the save before any shots or
		// photos are written.
		surveyData.id = ProjectData.getInstance().insertPoint(surveyData);
		if (surveyData.id < 0)
		{
			return false;
		}
		if (surveyData.id >= 0)
		{
			// Each shot is stored against the new point id. The returned ids are gathered into the
			// record's intersection so that the following updatePoint stores them with the point.
			for (int i = 0; i < laserItem.points.size(); ++i)
			{
				long msId = ProjectData.getInstance().insertLaserRecord(surveyData.id, laserItem.points.get(i));
				
				surveyData.laserIntersection.laserRecordIds.add(msId);
			}
			
			ProjectData.getInstance().updatePoint(surveyData);

			// Photo files are named after the point: the first as name.jpg and later ones with a
			// 1-based suffix, so index 1 becomes name_2.jpg and index 2 becomes name_3.jpg. An
			// existing file of that name is deleted first.
			for (int i = 0; i < laserItem.photos.size(); ++i)
			{
				String sFilename = "";
				if (i == 0)
				{
					sFilename = StringUtils2.format("%s/%s.jpg", ProjectManager2.getInstance().getPhotoPath(), ProjectManager2.getInstance().getPhotoName(surveyData.id));
				}
				else
				{
					sFilename = StringUtils2.format("%s/%s_%d.jpg", ProjectManager2.getInstance().getPhotoPath(), ProjectManager2.getInstance().getPhotoName(surveyData.id), i + 1);
				}
				
				File photoFile = new File(sFilename);
				if (photoFile.exists()) {
					photoFile.delete();
                }

				byte[] data = laserItem.photos.get(i);
				if (data != null)
				{
					FileOutputStream fos = null;
					// A write failure is only printed and the loop moves on, so the method still
					// returns true; closeIOQuietly covers the path where close was not reached.
					try {
						fos = new FileOutputStream(photoFile);

						fos.write(data, 0, data.length);

						fos.flush();
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						CloseUtils.closeIOQuietly(fos);
					}
				}
			}
		}
		
		// The saved slot is removed, shifting the later slots down one index. refreshView then
		// goes through getLaserCalculateItem, which appends a new empty slot to get back to three.
		laserItems.remove(selectedPoint);
		refreshView();
		return true;
	}
	
	
	public LaserCalculateItem getLaserCalculateItem()
	{
		// Pads lazily, so callers can index any of the three slots without a separate setup step.
		while (laserItems.size() < 3)
		{
			laserItems.add(new LaserCalculateItem());			
		}
		
		if (selectedPoint < 0 || selectedPoint > 2)
		{
			selectedPoint = 0;
		}
		
		return laserItems.get(selectedPoint);
	}

	public boolean addMeasurement(LaserRecord laserRecord, byte[] data)
	{
		// Returns false without changes when the selected slot already has three shots or when the
		// new azimuth is within 10 degrees of an earlier shot.
		LaserCalculateItem laserItem = getLaserCalculateItem();
		
		if (laserItem.points.size() >= 3)
		{
			return false;
		}

        if (laserItem.points.size() > 0)
        {
            double azimuth = laserRecord.getAzimuth();
            for (int i = 0; i < laserItem.points.size(); ++i)
            {
                // The azimuth difference is wrapped into -180..180 so shots on either side of
                // north compare correctly. 358 against 3 gives 355, wrapped to -5, and is refused;
                // 355 against 5 gives 350, wrapped to -10, and is accepted because the test is
                // strictly below 10.
                double deltaAz = azimuth - laserItem.points.get(i).getAzimuth();
                while (deltaAz > 180)
                {
                    deltaAz -= 360;
                }

                while (deltaAz < -180)
                {
                    deltaAz += 360;
                }

                if (Math.abs(deltaAz) < 10)
                {
                    AppContext.showMessage(AppContext.getString(R.string.string_prompt_laser_cross_survey), true);
                    return false;
                }
            }
        }
		
		// The photo is stored only when one is supplied, while the shot is always added.
		if (null != data)
		{
			laserItem.photos.add(data);				
		}
		laserItem.points.add(laserRecord);

		refreshView();

		return true;
	}

    @Override
    public void setVisibility(int visibility) {
        // Acting only on a real change keeps repeated calls with the same value from triggering
        // the laser power twice.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);

            if (visibility == VISIBLE) {
                // Remembers whether the laser was already on when the view was shown; if it was
                // off, the laser power key function is triggered to turn it on.
                laserPowerFlag = LaserSettings.enabled;
                if (!laserPowerFlag) {
                    GpsStatus2.getInstance().triggerFunction(KeyFunction.FUNCTION_TYPE_LASER_POWER.getCode());
                }
            } else {
                // On hide, the power function is triggered again only if the laser was off when
                // the view was shown and is enabled now, so a laser the user already had on is
                // left as it is.
                if (!laserPowerFlag) {
                    if (LaserSettings.enabled) {
                        GpsStatus2.getInstance().triggerFunction(KeyFunction.FUNCTION_TYPE_LASER_POWER.getCode());
                    }
                }
            }
        }
    }
}
