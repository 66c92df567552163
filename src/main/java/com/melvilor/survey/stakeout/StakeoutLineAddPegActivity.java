/*
 * Reads the peg's name, mileage, offset and height, and has the stake-out manager place the peg on
 * its line. On success it returns RESULT_OK and closes; on failure it shows a prompt and stays
 * open.
 */
package com.melvilor.survey.stakeout;

import android.os.Bundle;
import android.view.View;

import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

/// 直线放样加桩
/**
 * Adds a peg to the stake line: name, mileage, offset (right positive) and height, placed on the
 * line by the stake-out manager. RESULT_OK once added.
 */
public class StakeoutLineAddPegActivity extends CommonBaseActivity implements View.OnClickListener {

	/**
	 * Subclasses can override this to add pegs to another mode's line.
	 */
	protected LineStakeoutBase getManager() {
		return LineStakeoutManager.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stakeout_add_peg);
		setTitle(R.string.title_stakeout_add_peg);
		bindClickListener(R.id.button_OK, this);
	}

	/**
	 * Unparseable text, including an empty field, gives NaN, which onClick rejects.
	 */
	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.button_OK) {
			return;
		}
		double mileage = number(getViewText(R.id.editText_Mileage));
		// A blank offset or height counts as 0, so a blank offset puts the peg on the line itself.
		double offset = getViewText(R.id.editText_Offset).trim().isEmpty() ? 0.0 : number(getViewText(R.id.editText_Offset));
		double height = getViewText(R.id.editText_Height).trim().isEmpty() ? 0.0 : number(getViewText(R.id.editText_Height));
		// A bad number and a peg that cannot be placed share one prompt. addPeg refuses a line of
		// fewer than two nodes, or a mileage before the line start or past its end.
		if (Double.isNaN(mileage) || Double.isNaN(offset) || Double.isNaN(height)
				|| !getManager().addPeg(getViewText(R.id.editText_Name).trim(), mileage, offset, height)) {
			showToast(getString(R.string.string_prompt_peg_off_line));
			return;
		}
		setResult(RESULT_OK);
		finish();
	}
}
