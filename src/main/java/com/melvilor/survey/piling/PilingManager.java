package com.melvilor.survey.piling;

import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagStakeNode;

import java.util.Collections;

/// 打桩管理
/**
 * Life of the piling module with the program: init() at start gives piling stake-out a clean
 * state (no piles loaded, none selected); release() at exit drops what was loaded.
 */
public class PilingManager {

	public static void init() {
		PilingStakeoutManager.getInstance().setLine(Collections.<tagNodeNE>emptyList(), 0.0);
		PilingStakeoutManager.getInstance().setStakeNodes(Collections.<tagStakeNode>emptyList(), -1);
	}

	public static void release() {
		init();
	}
}
