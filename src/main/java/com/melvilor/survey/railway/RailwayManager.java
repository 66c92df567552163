package com.melvilor.survey.railway;

import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.project.ProjectManager2;
import com.melvilor.survey.road.RoadDesignManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/// 铁路管理
/**
 * The railway lines of the open project: each railway file (*.rwy, the road file form) in the
 * project's data folder holds a line's designs. load() reads them when a project opens.
 */
public class RailwayManager {

	public static final String RAILWAY_FILE_SUFFIX = ".rwy";

	private static RailwayManager instance = null;

	private final ArrayList<CStakeRoadManage> designs = new ArrayList<CStakeRoadManage>();

	public static RailwayManager getInstance() {
		if (instance == null) {
			instance = new RailwayManager();
		}
		return instance;
	}

	public void load() {
		designs.clear();
		File[] files = new File(ProjectManager2.getInstance().getDataDirectory()).listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(RAILWAY_FILE_SUFFIX)) {
				designs.addAll(RoadDesignManager.loadRoad(file));
			}
		}
	}

	/** Forgets the loaded designs (the project is closed); load() reads them again. */
	public void clear() {
		designs.clear();
	}

	public int getDesignCount() {
		return designs.size();
	}
}
