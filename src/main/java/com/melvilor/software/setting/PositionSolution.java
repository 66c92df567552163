package com.melvilor.software.setting;

import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;

/**
 * A position correction: while enabled, blhCorrection (degrees, degrees, metres) is added to the
 * received positions; nehCorrection is the same shift in grid north/east/height, as recorded with
 * an observation.
 */
public class PositionSolution {

	public final tagBLHCoord blhCorrection = new tagBLHCoord();
	public final tagBLHCoord offset = blhCorrection;
	private final tagNEhCoord nehCorrection = new tagNEhCoord();
	private boolean enabled = false;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	public tagNEhCoord getNehCorrection() {
		return nehCorrection;
	}

	public tagNEhCoord getCoord() {
		return nehCorrection;
	}
}
