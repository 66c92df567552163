package com.garnovex.app.component.coordinatesystem;

/**
 * Told when a parameter group is switched on or off in an editor, so the list of groups can show
 * its new state.
 */
public interface OnEnableChangeListener {
    void onEnableChanged(boolean enabled, CoordinateSystemUIManager.Type type);
}
