package com.melvilor.survey.function;

import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.record.RecordManager;

/// 功能分派(按键、工具菜单、主菜单)
/**
 * Hands a function id to the screen that registered as function listener (the screen in front).
 * executeFunction, onFunction, handleFunction, triggerFunction and sendKey are one dispatch under
 * the names their callers use; each returns false when no listener took the function.
 */
public class GpsStatus2 {

	public interface FunctionListener {
		boolean onFunction(KeyFunction function);
	}

	private static GpsStatus2 instance = null;

	private FunctionListener functionListener = null;

	public static GpsStatus2 getInstance() {
		if (instance == null) {
			instance = new GpsStatus2();
		}
		return instance;
	}

	public void setFunctionListener(FunctionListener listener) {
		this.functionListener = listener;
	}

	/** The screen that handles functions now, or null when none is in front. */
	public FunctionListener getCurrentItem() {
		return functionListener;
	}

	public boolean executeFunction(int nFunctionId) {
		KeyFunction function = KeyFunction.fromId(nFunctionId);
		if (function == KeyFunction.FUNCTION_TYPE_NULL || functionListener == null) {
			return false;
		}
		return functionListener.onFunction(function);
	}

	public boolean onFunction(int nFunctionId) {
		return executeFunction(nFunctionId);
	}

	public boolean handleFunction(int nFunctionId) {
		return executeFunction(nFunctionId);
	}

	public boolean triggerFunction(int nFunctionId) {
		return executeFunction(nFunctionId);
	}

	public boolean sendKey(int nFunctionId) {
		return executeFunction(nFunctionId);
	}

	/** Starts a point record in the given mode. */
	public void startRecord(PointRecordMode mode) {
		RecordManager.setRecordMode(mode);
		RecordManager.getInstance().startRecord();
	}
}
