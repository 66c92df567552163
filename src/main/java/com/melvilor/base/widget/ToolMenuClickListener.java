package com.melvilor.base.widget;

import android.view.View;

/**
 * Hears a click on an entry of a CustomToolMenu; the id is the entry's KeyFunction id.
 */
public interface ToolMenuClickListener {

	void onToolMenuClick(View v, int nFunctionID);
}
