package com.melvilor.survey.road;

import com.melvilor.lineroadlib.CStakeRoadManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/// 道路设计管理
/**
 * The road design being edited (this object itself) and, for a road made of several designs, the
 * list of those designs. clear() empties both. A road file holds the designs' text forms, each
 * ended by a line "---".
 */
public class RoadDesignManager extends CStakeRoadManage {

	private static RoadDesignManager instance = null;

	private final ArrayList<CStakeRoadManage> designs = new ArrayList<CStakeRoadManage>();

	public static RoadDesignManager getInstance() {
		if (instance == null) {
			instance = new RoadDesignManager();
		}
		return instance;
	}

	/** The design being edited. */
	public static RoadDesignManager getDesignManage() {
		return getInstance();
	}

	@Override
	public void clear() {
		super.clear();
		designs.clear();
	}

	public void setCurrentDesign(CStakeRoadManage design) {
		copyFrom(design);
	}

	public void addDesign(CStakeRoadManage design) {
		CStakeRoadManage copy = new CStakeRoadManage();
		copy.copyFrom(design);
		designs.add(copy);
	}

	public int getDesignCount() {
		return designs.size();
	}

	public CStakeRoadManage getDesign(int index) {
		return designs.get(index);
	}

	public static boolean saveRoad(File file, List<? extends CStakeRoadManage> roadDesigns) {
		StringBuilder text = new StringBuilder();
		for (CStakeRoadManage design : roadDesigns) {
			text.append(design.toText()).append("---\n");
		}
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(text.toString().getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The designs of a road file; empty when it cannot be read. */
	public static ArrayList<CStakeRoadManage> loadRoad(File file) {
		ArrayList<CStakeRoadManage> list = new ArrayList<CStakeRoadManage>();
		byte[] bytes = new byte[(int) file.length()];
		try (InputStream in = new FileInputStream(file)) {
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} catch (IOException e) {
			return list;
		}
		for (String part : new String(bytes, StandardCharsets.UTF_8).split("(?m)^---$")) {
			if (part.trim().isEmpty()) {
				continue;
			}
			CStakeRoadManage design = new CStakeRoadManage();
			design.fromText(part);
			list.add(design);
		}
		return list;
	}
}
