package com.melvilor.project.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.survey.record.SurveyRecord;

import java.util.ArrayList;

import core.cad.view.MapDrawTransform;

import lib.survey.data.SurveyPoint;
import lib.survey.point.StakeoutPoint;

/**
 * The open project's points as the survey and stake-out screens use them, read from the data store,
 * and the point currently being staked out.
 */
public class ProjectDataSet {
	private static ProjectDataSet instance = null;

	private SurveyPoint stakePoint = null;
	private ArrayList<StakeoutPoint> stakeoutPointList = null;

	public static ProjectDataSet getInstance() {
		if (instance == null) {
			instance = new ProjectDataSet();
		}
		return instance;
	}

	/** Drops the data of the project loaded before (the stake target and stake-out points). */
	public void clear() {
		stakePoint = null;
		stakeoutPointList = null;
	}

	/** Called when a project has been opened. The point lists are read from the store when asked. */
	public void load() {
		clear();
	}

	private static SurveyPoint toPoint(SurveyRecord record) {
		SurveyPoint point = new SurveyPoint();
		point.id = (int) record.id;
		point.name = record.name;
		point.code = record.code;
		point.pointType = record.getPointType();
		point.north = record.getNEh().getNorth();
		point.east = record.getNEh().getEast();
		point.height = record.getNEh().getHeight();
		return point;
	}

	/** The stored points in the order they were measured. */
	public ArrayList<SurveyPoint> getSurveyPointList() {
		ArrayList<SurveyPoint> list = new ArrayList<>();
		for (SurveyRecord record : ProjectData.getInstance().getRecordList()) {
			list.add(toPoint(record));
		}
		return list;
	}

	/** The project's points as stake-out points, read from the store once per loaded project. */
	public ArrayList<StakeoutPoint> getStakeoutPointList() {
		if (stakeoutPointList == null) {
			stakeoutPointList = new ArrayList<>();
			for (SurveyRecord record : ProjectData.getInstance().getRecordList()) {
				StakeoutPoint point = new StakeoutPoint();
				point.id = (int) record.id;
				point.name = record.name;
				point.code = record.code;
				point.north = record.getNEh().getNorth();
				point.east = record.getNEh().getEast();
				point.height = record.getNEh().getHeight();
				stakeoutPointList.add(point);
			}
		}
		return stakeoutPointList;
	}

	public ArrayList<SurveyPoint> getPointList() {
		return getSurveyPointList();
	}

	/** The point stored last, or null in an empty project. */
	public SurveyPoint getLastPoint() {
		ArrayList<Long> ids = ProjectData.getInstance().getAllRecordIds();
		if (ids.isEmpty()) {
			return null;
		}
		return toPoint(ProjectData.getInstance().getRecord(ids.get(ids.size() - 1)));
	}

	/** Name of the point stored last; "" in an empty project. */
	public String getLastPointName() {
		SurveyPoint point = getLastPoint();
		return point == null ? "" : point.name;
	}

	public SurveyPoint getStakePoint() {
		return stakePoint;
	}

	public void setStakePoint(SurveyPoint point) {
		stakePoint = point;
	}

	/** Stake-out from the position (north, east, height) to the stake point; null without one. */
	public tagStakeResult updateStakeResult(double north, double east, double height) {
		if (stakePoint == null) {
			return null;
		}
		tagStakeResult result = new tagStakeResult();
		result.setCurrent(north, east, height);
		result.setTarget(stakePoint.north, stakePoint.east, stakePoint.height);
		result.setName(stakePoint.name);
		result.setCode(stakePoint.code);
		return result;
	}

	/**
	 * Extents (east left/right, north bottom/top) of the project's points. With hasData the extents
	 * passed in are widened, else replaced. False when neither they nor the points hold any.
	 */
	public boolean getBounds(double[] left, double[] bottom, double[] right, double[] top, boolean hasData) {
		boolean found = hasData;
		for (SurveyPoint point : getSurveyPointList()) {
			if (!found) {
				left[0] = right[0] = point.east;
				bottom[0] = top[0] = point.north;
				found = true;
			} else {
				left[0] = Math.min(left[0], point.east);
				right[0] = Math.max(right[0], point.east);
				bottom[0] = Math.min(bottom[0], point.north);
				top[0] = Math.max(top[0], point.north);
			}
		}
		return found;
	}

	/** Draws each point as a small disc with its name beside it. */
	public void draw(Canvas canvas, MapDrawTransform transform, float symbolScale) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setTextSize(12 * symbolScale);
		for (SurveyPoint point : getSurveyPointList()) {
			float x = transform.toScreenX(point.east);
			float y = transform.toScreenY(point.north);
			canvas.drawCircle(x, y, 3 * symbolScale, paint);
			canvas.drawText(point.name, x + 4 * symbolScale, y, paint);
		}
	}
}
