/*
 * Works out point naming and stake-out dispatch from one current WorkMode held in a lazily created
 * singleton. setWorkMode stores the mode that the no-argument getters, isPegAddAvailable,
 * startAddPegActivity and stakeOut read. Per-mode name type lists decide which stored
 * ProjectSettings choices are honoured: a default or next-name type that the mode does not offer
 * falls back to DEFAULT_TYPE_SAME_PRE or DEFAULT_TYPE_STEP_ADD. Names are then built from the
 * project's last point, the current stake point or the road stake point. stakeOut routes a
 * position to the stake-out manager for the mode and publishes the result through
 * StakeoutResultManager.
 */
package com.melvilor.survey;

import android.content.Intent;

import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.ProjectData;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.project.setting.ElectricSurveySettings;
import com.melvilor.project.setting.NameType;
import com.melvilor.project.config.ProjectSettings;
import com.melvilor.survey.curve.CurveStakeoutManager;
import com.melvilor.survey.curve.StakeoutCurveAddPegActivity;
import com.melvilor.survey.electric.ElectricLineStakeManager;
import com.melvilor.survey.electric.ElectricPointStakeManager;
import com.melvilor.survey.electric.ElectricStakeManager;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.function.KeyFunction;
import com.melvilor.survey.piling.PilingStakeoutManager;
import com.melvilor.survey.railway.RailwayStakeoutManager;
import com.melvilor.survey.road.RoadSection;
import com.melvilor.survey.road.RoadStakePoint;
import com.melvilor.survey.road.RoadStakeoutManager;
import com.melvilor.survey.stakeout.GridStakeoutManager;
import com.melvilor.survey.stakeout.GuideStakeoutManager;
import com.melvilor.survey.stakeout.LineStakeoutManager;
import com.melvilor.survey.stakeout.ObjectStakeoutManager;
import com.melvilor.survey.stakeout.OffsetStakeoutManager;
import com.melvilor.survey.stakeout.StakeoutLineAddPegActivity;
import com.melvilor.survey.triangle.StakeTriangleManager;
import com.melvilor.survey.work.StakeoutResultManager;

import lib.survey.data.SurveyPoint;

import java.util.ArrayList;

///测量模式
public class SurveyNameManager {

	private static SurveyNameManager instance = null;

	/**
	 * Starts as WORK_MODE_NULL, which matches no case in the name type lists. So only
	 * DEFAULT_TYPE_EMPTY and DEFAULT_TYPE_SAME_PRE are offered as default types, and only
	 * DEFAULT_TYPE_STEP_ADD as a next-name type.
	 */
	private WorkMode workMode = WorkMode.WORK_MODE_NULL;

	/** Survey options the map views read: the map offset (datum shift of the map tiles) is applied unless disabled. */
	public static class SurveyConfig {
		private boolean mapOffsetDisabled = false;

		public boolean isMapOffsetDisabled() {
			return mapOffsetDisabled;
		}
	}

	private final SurveyConfig surveyConfig = new SurveyConfig();

	public SurveyConfig getSurveyConfig() {
		return surveyConfig;
	}
	
	public static SurveyNameManager getInstance() {
		if (SurveyNameManager.instance == null) {
			SurveyNameManager.instance = new SurveyNameManager();
		}

		return SurveyNameManager.instance;
	}
	
	public ArrayList<NameType> getNameTypes()
	{
		return getNameTypesForMode(workMode);
	}
	
	/**
	 * Builds a new list on every call, with DEFAULT_TYPE_EMPTY and DEFAULT_TYPE_SAME_PRE first for
	 * every mode and the extra types after them.
	 */
	public ArrayList<NameType> getNameTypesForMode(WorkMode workMode)
	{
		ArrayList<NameType> valueList = new ArrayList<NameType>();
		valueList.add(NameType.DEFAULT_TYPE_EMPTY);
		valueList.add(NameType.DEFAULT_TYPE_SAME_PRE);
		
		switch (workMode) {
			case WORK_MODE_SURVEY:
			case WORK_MODE_SURVEY_TPS:
			case WORK_MODE_CAD_EDIT:
				valueList.add(NameType.DEFAULT_TYPE_NEXT_CODE_SAME_DIRECTION);
				valueList.add(NameType.DEFAULT_TYPE_NEXT_CODE_ZIG_ZAG);
				break;
			case WORK_MODE_STAKEOUT_POINT:
				valueList.add(NameType.DEFAULT_TYPE_STAKE_POINT_NAME);
				break;
			case WORK_MODE_STAKEOUT_ROAD:
			case WORK_MODE_STAKEOUT_LINE:
			case WORK_MODE_STAKEOUT_CURVE:
			case WORK_MODE_STAKEOUT_OBJECT:
				valueList.add(NameType.DEFAULT_TYPE_TARGET_MILEAGE);
				valueList.add(NameType.DEFAULT_TYPE_STAKE_MILEAGE);
				break;
			case WORK_MODE_ELECTRIC_SURVEY:
				// Electric survey adds the center-section type only while the electric settings'
				// survey type is SURVEY_TYPE_DH, so this list can change without any mode change.
				if (ElectricSurveySettings.getInstance().getSurveyType() == ElectricSurveyType.SURVEY_TYPE_DH) {
					valueList.add(NameType.DEFAULT_TYPE_CENTER_SECTION);
				}
				break;

			default:
				break;
		}
		
		return valueList;
	}
	
	public NameType getDefaultNameType()
	{
		NameType defaultNameType = ProjectSettings.getInstance().getDefaultNameType();
		
		// A stored type that the current mode does not offer, such as
		// DEFAULT_TYPE_STAKE_POINT_NAME while in WORK_MODE_SURVEY, is reported as
		// DEFAULT_TYPE_SAME_PRE.
		if (!this.getNameTypesForMode(this.workMode).contains(defaultNameType)) {
			defaultNameType = NameType.DEFAULT_TYPE_SAME_PRE;
		}

		return defaultNameType;
	}
	
	public String getDefaultName() {
		return getDefaultNameForMode(this.workMode);
	}
	
	public String getDefaultNameForMode(WorkMode workMode) {
		NameType defaultNameType = ProjectSettings.getInstance().getDefaultNameType();
		
		if (!this.getNameTypesForMode(workMode).contains(defaultNameType)) {
			defaultNameType = NameType.DEFAULT_TYPE_SAME_PRE;
		}

		// Only two types produce text: DEFAULT_TYPE_SAME_PRE copies the code of the project's last
		// point, and DEFAULT_TYPE_STAKE_POINT_NAME copies the stake point's name. Every other
		// type, or a missing point, yields an empty string.
		String strDefault = "";
		switch (defaultNameType) {
		case DEFAULT_TYPE_SAME_PRE: {
			SurveyPoint pPreBasePoint = ProjectDataSet.getInstance().getLastPoint();
			if (pPreBasePoint != null) {
				strDefault = pPreBasePoint.code;
			}
		}
			break;
		case DEFAULT_TYPE_STAKE_POINT_NAME: {
			SurveyPoint pPreBasePoint = ProjectDataSet.getInstance().getStakePoint();
			if (pPreBasePoint != null) {
				strDefault = pPreBasePoint.name;
			}
		}
			break;
		default: {
		}
			break;
		}

		return strDefault;
	}

	public String getNextName() {
		return getNextNameForMode(this.workMode);
	}
	
	/**
	 * 获取下次测量时Name
	 * @param workMode
	 * @return
	 */
	public String getNextNameForMode(WorkMode workMode) {
		NameType nextNameType = ProjectSettings.getInstance().getNextNameType();

		// The stored next-name type is kept only if this mode's sequence list contains it;
		// otherwise step-add numbering from the last point name is used.
		if (!this.getSequenceTypesForMode(workMode).contains(nextNameType)) {
			nextNameType = NameType.DEFAULT_TYPE_STEP_ADD;
		}
		
		// This stays the result when a stake-point type finds no stake point.
		String strName = ProjectManager2.getInstance().getDefaultPointName();
		switch (nextNameType) {
		case DEFAULT_TYPE_STEP_ADD: {
			strName = StringUtils2.increaseName(ProjectDataSet.getInstance().getLastPointName(), ProjectSettings.getInstance().getNameStep());
		}
			break;
			
		case DEFAULT_TYPE_STAKE_POINT_NAME: {
			SurveyPoint pPreBasePoint = ProjectDataSet.getInstance().getStakePoint();
			if (pPreBasePoint != null) {
				strName = pPreBasePoint.name;
			}
		}
			break;
		case DEFAULT_TYPE_STAKE_POINT_NAME_ADD: {
			SurveyPoint pPreBasePoint = ProjectDataSet.getInstance().getStakePoint();
			if (pPreBasePoint != null) {
				///查询所有放样点名, 类似"2_"之类为前缀的名字
				
				int codeLast = 0;
				// Scans stakeout and check points named with the stake point's name, an underscore
				// and a number, then returns one past the largest number found. Example: for stake
				// point 2 with points 2_1 and 2_3 the result is 2_4. A point named 12_5 lacks the
				// prefix and is ignored, and with no match at all the result is 2_1.
				ArrayList<SurveyPoint> pointPtrList = ProjectDataSet.getInstance().getPointList();
				final int nPointPtrSize = pointPtrList.size();
				for (int i = 0; i < nPointPtrSize; i++) {
					if (pointPtrList.get(i).pointType.isStakeout() || pointPtrList.get(i).pointType.isCheckPoint()) {
						int indexName = pointPtrList.get(i).name.indexOf("_");
						final String strPrefix = StringUtils2.format("%s_", pPreBasePoint.name);
						if (indexName >= 0 && pointPtrList.get(i).name.startsWith(strPrefix)) {
							String strLastName = pointPtrList.get(i).name.substring(strPrefix.length());
							final int nLastSuffix = NumberParser.parseInt(strLastName);
							if (nLastSuffix > codeLast) {
								codeLast = nLastSuffix;
							}
						}
					}
				}
				
				strName = StringUtils2.format("%s_%d", pPreBasePoint.name, codeLast + 1);
			}
		}
			break;
		case DEFAULT_TYPE_STAKE_POINT_NAME_K: {
			SurveyPoint pPreBasePoint = ProjectDataSet.getInstance().getStakePoint();
			if (pPreBasePoint != null) {
				strName = StringUtils2.format("%s_K", pPreBasePoint.name);
			}
		}
			break;
		case DEFAULT_TYPE_TARGET_MILEAGE_K: {
			RoadStakePoint pStakePoint = null;
			// Only transect and cross-section road staking supply a stake point to name from;
			// other road stake types fall back to step-add naming below.
			if (RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT
					|| RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
				pStakePoint = RoadStakeoutManager.getInstance().getStakePoint();
			}
			if(pStakePoint != null){
				RoadSection pRoadSection = ProjectData.getInstance().findSection(pStakePoint.mileage, pStakePoint.offset);
				
				// Formats the stake point's mileage as a normalised name and appends 1000 plus the
				// index of the road section found at that mileage and offset. For example, section
				// index 3 gives the suffix 1003, and no section gives 1000.
				strName = StringUtils2.format("%s_%d", StringUtils2.normalizeName(ProjectManager2.getInstance().getMileageSettings().formatMileage(pStakePoint.mileage), true), (pRoadSection != null ? pRoadSection.getIndex() : 0) + 1000);
			}
			else{
				strName = StringUtils2.increaseName(ProjectDataSet.getInstance().getLastPointName(), ProjectSettings.getInstance().getNameStep());
			}
		}
			break;

		default: {
		}
			break;
		}

		return strName;
	}
	
	public ArrayList<NameType> getSequenceTypes()
	{
		return getSequenceTypesForMode(this.workMode);
	}
	
	public ArrayList<NameType> getSequenceTypesForMode(WorkMode workMode)
	{
		ArrayList<NameType> valueList = new ArrayList<NameType>();
		// Step-add is offered in every mode. The stake-point types are offered only in point
		// stake-out, and the _K variant only when the app id supports it. The mileage type is
		// offered only in road stake-out with transect or cross-section staking.
		valueList.add(NameType.DEFAULT_TYPE_STEP_ADD);
		
		switch (workMode) {
			case WORK_MODE_STAKEOUT_POINT:
				valueList.add(NameType.DEFAULT_TYPE_STAKE_POINT_NAME);
				valueList.add(NameType.DEFAULT_TYPE_STAKE_POINT_NAME_ADD);
				if (AppContext.getAppId().supportsStakeNameK()) {
					valueList.add(NameType.DEFAULT_TYPE_STAKE_POINT_NAME_K);
				}
				break;
			case WORK_MODE_STAKEOUT_ROAD:
				if (RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT || RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
					valueList.add(NameType.DEFAULT_TYPE_TARGET_MILEAGE_K);
				}
				break;
				
			default:
				break;
		}
		
		return valueList;
	}

	// 设置测量模式
	public void setWorkMode(WorkMode workMode) {
		// Stores the mode only. Every no-argument name getter and the peg and stake-out methods
		// read it on their next call.
		this.workMode = workMode;
	}
	
	public WorkMode getWorkMode() {
		return this.workMode;
	}

	/**
	 * 判断当前模式下是否可增加定义
	 * @return
	 */
	public boolean isPegAddAvailable() {
		// 按工作模式序号判断
		switch (this.workMode.ordinal()) {
		// These cases are WorkMode ordinals, so inserting or reordering WorkMode constants moves
		// modes between branches here. stakeOut uses the same numbering.
		case 14:
			return true;
		case 15:
			if (LineStakeoutManager.getInstance().canAddPeg()) {
				return true;
			}
			break;
		case 16:
			if (CurveStakeoutManager.getInstance().canAddPeg()) {
				return true;
			}
			break;
		case 17:
		case 20:
		case 28:
			// For point-type object staking, two app ids always allow a peg; otherwise a stake
			// point must already be chosen. Other object stake types defer to canAddPeg.
			if (ObjectStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
				if (AppContext.getAppId() == AppId.APP_ID_SURVEY_ART_GEO 
						|| AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP
						|| ObjectStakeoutManager.getInstance().getStakePoint() != null) {
					return true;
				}
			} else if (ObjectStakeoutManager.getInstance().canAddPeg()) {
				return true;
			}
			break;
			
		case 18:
			return true;
			
		case 19:
			return true;
		case 23:
		case 24:
			// Road staking depends on its stake type. Point staking needs a chosen stake point,
			// transect never allows a peg, cross-section needs a ready section, skew bridge allows
			// one while its step is below 6, and conical slope always does. Any other type falls
			// through to false.
			if (RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
				if (RoadStakeoutManager.getInstance().getStakePoint() != null) {
					return true;
				}
			} else if (RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT) {
				return false;
			} else if (RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
				if (RoadStakeoutManager.getInstance().isSectionReady()) {
					return true;
				}
			} else if (RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
				if (RoadStakeoutManager.getInstance().getSkewBridgeStep() < 6) {
					return true;
				}
			} else if (RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE) {
				return true;
			}

			break;

		default:
			break;
		}
		
		return false;
	}
	
	/**
	 * Launches the add-peg screen only for line and curve stake-out, with the ReturnToSurveyMain
	 * extra set to true and the add-peg function code as the request code. Other modes launch
	 * nothing and return false. Unlike the ordinal checks, this switch matches WorkMode constants
	 * by name.
	 */
	public boolean startAddPegActivity() {
		switch (this.workMode) {
		case WORK_MODE_STAKEOUT_LINE:
			{
				Intent intent = new Intent(AppContext.context, StakeoutLineAddPegActivity.class);
				intent.putExtra("ReturnToSurveyMain", true);
				AppContext.startActivityForResult(intent, KeyFunction.FUNCTION_TYPE_STAKE_ADD_PEG.getCode());
				return true;
			}
		case WORK_MODE_STAKEOUT_CURVE:
			{
				Intent intent = new Intent(AppContext.context, StakeoutCurveAddPegActivity.class);
				intent.putExtra("ReturnToSurveyMain", true);
				AppContext.startActivityForResult(intent, KeyFunction.FUNCTION_TYPE_STAKE_ADD_PEG.getCode());
				return true;
			}
		
		default:
			break;
		}
		
		return false;
	}

	public tagStakeResult stakeOut(double dPositionX, double dPositionY, double dPositionZ) {
		// A position whose absolute coordinates sum to less than 0.0001, for example all three at
		// 0.00003, returns null before StakeoutResultManager is called, so this call leaves the
		// published result as it was.
		if ((Math.abs(dPositionX) + Math.abs(dPositionY) + Math.abs(dPositionZ)) < 0.0001) {
			return null;
		}

		tagStakeResult result = null;

		// 按工作模式序号分派放样计算
		switch (this.workMode.ordinal()) {
		// Each ordinal routes to exactly one manager's updateStakeResult; an ordinal with no case
		// leaves result null.
		case 14:
			result = ProjectDataSet.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		case 23:
			result = RoadStakeoutManager.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		case 25:
			result = ElectricStakeManager.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		case 15:
			result = LineStakeoutManager.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		case 16:
			result = CurveStakeoutManager.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		case 17:
		case 20:
		case 28:
			result = ObjectStakeoutManager.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		case 18:
			result = GridStakeoutManager.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		case 19:
			result = GuideStakeoutManager.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		case 24:
			result = RailwayStakeoutManager.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		case 26:
			result = ElectricLineStakeManager.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		case 27:
			result = ElectricPointStakeManager.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		case 22:
			result = PilingStakeoutManager.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		case 13:
			result = StakeTriangleManager.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		case 8:
			result = OffsetStakeoutManager.getInstance().updateStakeResult(dPositionX, dPositionY, dPositionZ);
			break;
		default:
			break;
		}
		
		// The screens draw the result from StakeoutResultManager.
		StakeoutResultManager.getInstance().setStakeResult(result);
		// Reached for every position past the zero check, so a mode without a case both publishes
		// and returns null.
		return result;
	}
}
