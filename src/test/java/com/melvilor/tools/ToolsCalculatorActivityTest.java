/*
 * Robolectric tests that drive the calculator screen through its button views, and once through a
 * hardware key. Each test gets a fresh activity from setUp, clicks keys in order, presses equals,
 * advances the main looper and reads the answer from show_input_tv.
 */
package com.melvilor.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.south.survx.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsCalculatorActivityTest {

	private ToolsCalculatorActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ToolsCalculatorActivity.class).setup().get();
	}

	/**
	 * Clicks the views in the given order, one key per id.
	 */
	private void press(int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	private String resultAfterEquals() {
		press(R.id.button_equal);
		// Runs the work posted to the main looper in the next 400 ms of its clock, so a result
		// shown after a delay is in place before the field is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return ((EditText) activity.findViewById(R.id.show_input_tv)).getText().toString();
	}

	@Test
	public void bracketsRaisePriority() {
		// 2*(3+4) = 14, while 2*3+4 = 10.
		press(R.id.button_2, R.id.button_multiply, R.id.btn_brackets_left, R.id.button_3, R.id.button_Add,
				R.id.button_4, R.id.btn_brackets_right);
		assertEquals("14", resultAfterEquals());
	}

	@Test
	public void functionTakesItsWholeBracket() {
		// sin(1+2) = sin(3 rad) = 0.1411200080598672 (Math.sin), shown with 13 decimals at most.
		press(R.id.button_sin, R.id.button_1, R.id.button_Add, R.id.button_2);
		assertEquals("0.1411200080599", resultAfterEquals());
	}

	@Test
	public void rootAndPiWithUnclosedBracket() {
		// √(16)*π closes nothing itself: "√(16" is closed before evaluating: 4*π = 12.566370614359172.
		press(R.id.button_sqrt, R.id.btn_brackets_left, R.id.button_1, R.id.button_6, R.id.btn_brackets_right,
				R.id.button_multiply, R.id.button_pi);
		assertEquals("12.5663706143592", resultAfterEquals());
	}

	@Test
	public void leftAssociativeSubtractionAndKeys() {
		// 8-3-2 = 3 typed on the hardware keys.
		activity.onKeyDown(KeyEvent.KEYCODE_8, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_8));
		// Only the first digit comes from onKeyDown. Left to right, 8−3 = 5 and then 5−2 = 3;
		// grouping the other way would give 8−(3−2) = 7.
		press(R.id.button_sub, R.id.button_3, R.id.button_sub, R.id.button_2);
		assertEquals("3", resultAfterEquals());
	}

	@Test
	public void divisionByZeroShowsError() {
		// The error path keeps the expression on the result line and "error" on the input line.
		press(R.id.button_9, R.id.button_divide, R.id.button_0);
		assertEquals("error", resultAfterEquals());
		assertEquals("9÷0=", ((EditText) activity.findViewById(R.id.show_result_tv)).getText().toString());
	}
}
