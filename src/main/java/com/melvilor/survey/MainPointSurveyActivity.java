/*
 * Runs point survey and stake-out from fix events. onCreate resolves the mode from the intent and
 * hands it to StakeoutManager, takes RecordManager's listener slot (restored in onDestroy), and
 * holds GpsStatus2's function listener between onResume and onPause. Position events call
 * refreshPosition, which fills the solution, coordinate and stake texts. A record starts from the
 * button or a key function through GpsStatus2; RecordManager then calls back onRecordStart,
 * onRecordProgress, onRecordCheck and onRecordFinish, and the finished record is saved under the
 * name field or handed to the save screen, whose OK result advances the name.
 */
package com.melvilor.survey;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.config.ProjectSettings;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.survey.function.GpsStatus2;
import com.melvilor.survey.function.KeyFunction;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.RecordManager;
import com.melvilor.survey.record.RecordSaver;
import com.melvilor.survey.record.SurveyPointSaveActivity;
import com.melvilor.survey.road.RoadMultiDesignActivity;
import com.melvilor.survey.stakeout.LineStakeoutManager;
import com.melvilor.survey.stakeout.StakeoutManager;
import com.south.survx.R;

import java.util.ArrayList;
import java.util.Arrays;

import core.device.event.FormatField;
import lib.survey.data.SurveyPoint;

/// 点测量/放样
/**
 * Point survey and stake-out screen of the main menu. The "WorkMode" extra (a WorkMode ordinal,
 * survey by default) sets the work mode. Each position update shows the fix and, in a stake-out
 * mode, the stake result of SurveyNameManager.stakeOut. Record (or the survey key) records a point
 * and saves it under the name shown, through the save screen when the project asks to confirm.
 * A tap on the stake line picks the target from the project's points: the stake point in point
 * stake-out, the line's start and end point in line stake-out.
 * While in front the screen takes the key functions.
 */
public class MainPointSurveyActivity extends CommonEventBaseActivity
		implements RecordListener, GpsStatus2.FunctionListener, View.OnClickListener {

	/**
	 * The record listener that was registered before this screen, kept so onDestroy can put it
	 * back; null when there was none.
	 */
	private RecordListener previousRecordListener = null;

	protected int getLayoutId() {
		return R.layout.activity_main_point_survey;
	}

	/**
	 * Matches by constant name, so every WORK_MODE_STAKEOUT_ constant counts, road, object and
	 * electric ones included, while survey, CAD and reserved modes do not.
	 */
	private static boolean isStakeMode(WorkMode mode) {
		return mode.name().startsWith("WORK_MODE_STAKEOUT");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		int ordinal = getIntent().getIntExtra("WorkMode", WorkMode.WORK_MODE_SURVEY.ordinal());
		// An ordinal outside the enum, for example -1 or 40 against its 29 constants, falls back
		// to survey instead of failing on the array index.
		WorkMode mode = ordinal >= 0 && ordinal < WorkMode.values().length ? WorkMode.values()[ordinal] : WorkMode.WORK_MODE_SURVEY;
		StakeoutManager.getInstance().setWorkMode(mode);
		setTitle(isStakeMode(mode) ? R.string.title_point_stakeout : R.string.title_point_survey);

		// Read before replacing it, so the record callbacks can be handed back when this screen is
		// destroyed.
		previousRecordListener = RecordManager.getInstance().getRecordListener();
		RecordManager.getInstance().setRecordListener(this);

		bindClickListener(R.id.button_Record, this);
		bindClickListener(R.id.textView_Stake, this);
		// The name field starts with the next point name, and refreshPosition fills the texts at
		// once rather than waiting for the first position event.
		setViewText(R.id.editText_Name, SurveyNameManager.getInstance().getNextName());
		refreshPosition();
		// Road stake-out: the design to stake is picked first, its road from the road library.
		if (mode == WorkMode.WORK_MODE_STAKEOUT_ROAD) {
			startActivity(new Intent(this, RoadMultiDesignActivity.class).putExtra("ReturnToSurveyMain", true).putExtra("SelectRoadMode", true));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		GpsStatus2.getInstance().setFunctionListener(this);
	}

	@Override
	protected void onPause() {
		// Clears the listener only when GpsStatus2 still reports this screen as its current item,
		// so a listener set by another screen is not dropped.
		if (GpsStatus2.getInstance().getCurrentItem() == this) {
			GpsStatus2.getInstance().setFunctionListener(null);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		RecordManager.getInstance().setRecordListener(previousRecordListener);
		super.onDestroy();
	}

	public void onEventMainThread(FormatField event) {
		refreshPosition();
	}

	private void refreshPosition() {
		SolutionLocation location = SolutionLocation.getInstance();
		// Without a fix the solution shows no-fix and the position and stake texts are blanked, so
		// no stake result is worked from a stale position.
		if (!location.checkFixTimeout()) {
			setViewText(R.id.textView_Solution, getString(R.string.string_no_fix));
			setViewText(R.id.textView_Position, "");
			setViewText(R.id.textView_Stake, "");
			return;
		}

		tagNEhCoord coord = location.getNEhCoord();
		setViewText(R.id.textView_Solution, location.getStatusText());
		setViewText(R.id.textView_Position, getString(R.string.string_position_format, coord.getN(), coord.getE(), coord.getH()));

		// The mode tested here and the stake result both come from SurveyNameManager.
		if (isStakeMode(SurveyNameManager.getInstance().getWorkMode())) {
			tagStakeResult result = SurveyNameManager.getInstance().stakeOut(coord.getN(), coord.getE(), coord.getH());
			// A null result is shown as no stake target.
			if (result == null) {
				setViewText(R.id.textView_Stake, getString(R.string.string_no_stake_target));
			} else {
				String text = getString(R.string.string_stake_format, result.getName(),
						result.getDeltaNorth(), result.getDeltaEast(), result.getDeltaHeight(), result.getDistance());
				// Line stake-out adds a second line with the mileage and the offset from the line.
				if (SurveyNameManager.getInstance().getWorkMode() == WorkMode.WORK_MODE_STAKEOUT_LINE) {
					text += "\n" + getString(R.string.string_stake_line_format, result.getMileage(), result.getLineOffset());
				}
				setViewText(R.id.textView_Stake, text);
			}
		}
	}

	/** Picks a project point: the stake point, or the line's end point once its start is given. */
	private void pickStakeTarget(final SurveyPoint start) {
		final WorkMode mode = SurveyNameManager.getInstance().getWorkMode();
		// Only point and line stake-out pick targets here; in any other mode a tap on the stake
		// text does nothing.
		if (mode != WorkMode.WORK_MODE_STAKEOUT_POINT && mode != WorkMode.WORK_MODE_STAKEOUT_LINE) {
			return;
		}
		final ArrayList<SurveyPoint> points = ProjectDataSet.getInstance().getSurveyPointList();
		// With no project points the dialog opens with an empty list.
		String[] names = new String[points.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = points.get(i).name;
		}
		int title = mode == WorkMode.WORK_MODE_STAKEOUT_POINT ? R.string.string_pick_stake_point
				: (start == null ? R.string.string_pick_line_start : R.string.string_pick_line_end);
		new AlertDialog.Builder(this).setTitle(title).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes the same list the names were taken from, so the tapped name and
				// the point stay in step.
				SurveyPoint point = points.get(which);
				if (mode == WorkMode.WORK_MODE_STAKEOUT_POINT) {
					ProjectDataSet.getInstance().setStakePoint(point);
				} else if (start == null) {
					// The first pick of line stake-out only fixes the start: the dialog reopens
					// with that point as start, and nothing is refreshed until the end is picked.
					pickStakeTarget(point);
					return;
				} else {
					// The line runs through the two picked points by north and east only, so their
					// heights are not used, and the stake nodes are reset to an empty list.
					LineStakeoutManager.getInstance().setLine(Arrays.asList(new tagNodeNE(start.north, start.east),
							new tagNodeNE(point.north, point.east)), 0.0);
					LineStakeoutManager.getInstance().setStakeNodes(new ArrayList<tagStakeNode>(), -1);
				}
				refreshPosition();
			}
		}).show();
	}

	private void startRecord() {
		// Both the Record button and the survey keys record in smooth mode.
		GpsStatus2.getInstance().startRecord(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_Record) {
			startRecord();
		} else if (v.getId() == R.id.textView_Stake) {
			pickStakeTarget(null);
		}
	}

	@Override
	public boolean onFunction(KeyFunction function) {
		switch (function) {
			case FUNCTION_TYPE_KEY_POINT_SURVEY:
			case FUNCTION_TYPE_MAP_POINT_SURVEY:
				startRecord();
				return true;
			case FUNCTION_TYPE_STAKE_ADD_PEG:
				// The key counts as handled only when startAddPegActivity returns true.
				return SurveyNameManager.getInstance().startAddPegActivity();
			case FUNCTION_TYPE_CLOSE:
			case FUNCTION_FINISH:
				finish();
				return true;
			default:
				// Returning false leaves other functions unhandled by this screen.
				return false;
		}
	}

	@Override
	public void onRecordStart(int nCount, int nCommand) {
		setViewText(R.id.textView_RecordState, getString(R.string.string_record_started));
	}

	@Override
	public void onRecordValue(long nCount, double xValue, double yValue, double hValue) {
	}

	@Override
	public void onRecordProgress(int nIndex, String strMessage) {
		setViewText(R.id.textView_RecordState, strMessage);
	}

	@Override
	public void onRecordCheck(boolean bResult, String strMessage) {
		if (!bResult) {
			setViewText(R.id.textView_RecordState, getString(R.string.string_record_failed));
		}
	}

	@Override
	public void onRecordFinish() {
		// The save screen is used only when the project both confirms saves and edits point info
		// and the record is not a quick save; otherwise the point is saved here at once.
		if (ProjectSettings.getInstance().isConfirmSave() && ProjectSettings.getInstance().isEditPointInfo()
				&& !RecordManager.getInstance().isQuickSave()) {
			// This request code is what onActivityResult matches to show the saved state and the
			// next name.
			startActivityForResult(new Intent(this, SurveyPointSaveActivity.class), KeyFunction.FUNCTION_TYPE_TEXT_POINT_SURVEY.getId());
			return;
		}
		// The name is trimmed, so surrounding spaces typed in the field are not saved.
		RecordManager.getInstance().savePoint(getViewText(R.id.editText_Name).trim(), "", new RecordSaver.Callback() {
			@Override
			public void onSuccess() {
				// The record is cleared before the name field moves on to the next name.
				RecordManager.getInstance().clearRecord();
				setViewText(R.id.textView_RecordState, getString(R.string.string_record_saved));
				setViewText(R.id.editText_Name, SurveyNameManager.getInstance().getNextName());
			}

			@Override
			public void onFailure() {
				setViewText(R.id.textView_RecordState, getString(R.string.string_record_failed));
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the save screen updates the texts; a cancel leaves the name
		// unchanged.
		if (requestCode == KeyFunction.FUNCTION_TYPE_TEXT_POINT_SURVEY.getId() && resultCode == RESULT_OK) {
			setViewText(R.id.textView_RecordState, getString(R.string.string_record_saved));
			setViewText(R.id.editText_Name, SurveyNameManager.getInstance().getNextName());
		}
	}

	@Override
	public void onRecordCancel() {
		setViewText(R.id.textView_RecordState, "");
	}

	@Override
	public void onRecordReset() {
	}

	@Override
	public void onRecordIdle() {
	}

	@Override
	public void onContinueDisabled() {
	}
}
