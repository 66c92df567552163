/*
 * Lists the project's road files and lets the user pick one or create a new one. refreshList
 * rebuilds roadFiles and the shown names together, so a tapped position indexes the matching file.
 * Picking a road loads its designs, sums up the first one in a RoadDesignItem, hands both to
 * RoadStakeoutManager and finishes with 100. New clears the RoadDesignManager singleton and starts
 * RoadMultiDesignActivity. When that returns 998, the designs it left in the singleton are saved
 * under the typed name and the list is refreshed.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvilor.base.CommonBaseActivity;
import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.project.ProjectManager2;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.WorkMode;
import com.south.survx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/// 道路库
/**
 * The roads of the project: one road file (*.rod) per road in the project's data folder. Tapping
 * a road picks it for stake-out (its designs go to RoadStakeoutManager) and answers 100; opened
 * from the menu (not "SelectRoadMode") it also opens the road stake-out. New road
 * opens the design list; the designs it returns (998) are saved under the name typed.
 */
public class RoadLibraryActivity extends CommonBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String ROAD_FILE_SUFFIX = ".rod";

	private final ArrayList<File> roadFiles = new ArrayList<File>();

	/**
	 * Creates the data folder if it is missing. The result of mkdirs is not checked; a folder that
	 * is not there makes listFiles return null, which refreshList treats as no roads.
	 */
	private File getRoadDirectory() {
		File directory = new File(ProjectManager2.getInstance().getDataDirectory());
		directory.mkdirs();
		return directory;
	}

	private void refreshList() {
		roadFiles.clear();
		File[] files = getRoadDirectory().listFiles();
		if (files != null) {
			// Sorting by path puts the roads in name order, and both roadFiles and the shown names
			// keep that order.
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(ROAD_FILE_SUFFIX)) {
					roadFiles.add(file);
				}
			}
		}
		ArrayList<String> names = new ArrayList<String>();
		for (File file : roadFiles) {
			// Strips the suffix, so "Main.rod" is shown as "Main".
			names.add(file.getName().substring(0, file.getName().length() - ROAD_FILE_SUFFIX.length()));
		}
		((ListView) findViewById(R.id.listView_Road)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_library);
		setTitle(R.string.title_road_library);
		bindClickListener(R.id.button_New, this);
		((ListView) findViewById(R.id.listView_Road)).setOnItemClickListener(this);
		refreshList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = roadFiles.get(position);
		ArrayList<CStakeRoadManage> designs = RoadDesignManager.loadRoad(file);
		RoadDesignItem item = new RoadDesignItem();
		item.filePath = file.getAbsolutePath();
		// An unreadable or empty file gives no designs, and the item then keeps only its path and
		// default values.
		if (!designs.isEmpty()) {
			CStakeRoadManage design = designs.get(0);
			item.designName = design.getDesignName();
			item.designType = design.getDesignType();
			item.startMileage = design.getStartMileage();
			item.endMileage = design.getEndMileage();
			item.length = design.getLength();
			item.interval = design.getInterval();
		}
		RoadStakeoutManager.getInstance().setRoad(item, designs);
		// Opened from the menu, the road picked is staked out.
		if (!getIntent().getBooleanExtra("SelectRoadMode", false)) {
			startActivity(new Intent(this, MainPointSurveyActivity.class).putExtra("WorkMode", WorkMode.WORK_MODE_STAKEOUT_ROAD.ordinal()));
		}
		setResult(100);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_New) {
			String name = getViewText(R.id.editText_Name).trim();
			if (name.isEmpty()) {
				showToast(getString(R.string.label_road_name));
				return;
			}
			// Clearing first means the singleton holds only designs made during this creation when
			// the result comes back.
			RoadDesignManager.getInstance().clear();
			// The button id doubles as the request code, which onActivityResult matches.
			startActivityForResult(new Intent(this, RoadMultiDesignActivity.class), R.id.button_New);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == R.id.button_New && resultCode == 998) {
			ArrayList<CStakeRoadManage> designs = new ArrayList<CStakeRoadManage>();
			for (int i = 0; i < RoadDesignManager.getInstance().getDesignCount(); i++) {
				designs.add(RoadDesignManager.getInstance().getDesign(i));
			}
			// With no design list built, the singleton itself, the design last edited, is saved as
			// a road of one design.
			if (designs.isEmpty()) {
				designs.add(RoadDesignManager.getInstance());
			}
			// The name is read from the field again when the result arrives. Saving replaces any
			// existing file of the same name.
			File file = new File(getRoadDirectory(), getViewText(R.id.editText_Name).trim() + ROAD_FILE_SUFFIX);
			if (!RoadDesignManager.saveRoad(file, designs)) {
				showToast(getString(R.string.string_prompt_road_save_failed));
			}
			refreshList();
		}
	}
}
