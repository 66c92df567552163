/*
 * Each test starts a layer editor through Robolectric with an Intent holding the layer's current
 * values, edits its views, clicks OK and reads the result code and extras from the activity's
 * shadow. A first OK with a bad value must leave the screen open, and only the second, valid OK is
 * expected to answer 998. The Position extra is passed in and expected back unchanged, so the
 * caller can tell which layer the answer belongs to.
 */
package com.melvilor.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.layer.wfs.WfsLayerConfigActivity;
import com.south.survx.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The layer editors the layer screens open (request 441/473) answer 998 with what was entered. */
@RunWith(RobolectricTestRunner.class)
public class LayerEditScreensTest {

	@Test
	public void cadLayerEditorAnswersTheEditedLayer() {
		Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CreateCadLayerActivity.class);
		intent.putExtra("Position", 3);
		intent.putExtra("LayerName", "ROAD");
		intent.putExtra("LayerColor", 0xFFFF0000);
		intent.putExtra("ConstantWidth", 0.5);
		intent.putExtra("LineStyle", (short) 2);
		Activity activity = Robolectric.buildActivity(CreateCadLayerActivity.class, intent).setup().get();
		// The colour int 0xFFFF0000 is shown as eight hex digits after a '#', alpha byte first.
		assertEquals("#FFFF0000", ((EditText) activity.findViewById(R.id.editText_Color)).getText().toString());

		// A colour that is not one stays on the screen.
		((EditText) activity.findViewById(R.id.editText_Color)).setText("red-ish");
		activity.findViewById(R.id.button_OK).performClick();
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.editText_Name)).setText("KERB");
		((EditText) activity.findViewById(R.id.editText_Color)).setText("#FF00FF00");
		activity.findViewById(R.id.button_OK).performClick();
		assertEquals(998, Shadows.shadowOf(activity).getResultCode());
		Intent result = Shadows.shadowOf(activity).getResultIntent();
		assertEquals("KERB", result.getStringExtra("LayerName"));
		// The text "#FF00FF00" is read back into the int 0xFF00FF00, alpha byte first.
		assertEquals(0xFF00FF00, result.getIntExtra("LayerColor", 0));
		// Width and line style were not touched on screen, so they are expected back as passed in:
		// 0.5 and 2.
		assertEquals(0.5, result.getDoubleExtra("ConstantWidth", 0), 0);
		assertEquals(2, result.getShortExtra("LineStyle", (short) 0));
		assertEquals(3, result.getIntExtra("Position", -1));
	}

	@Test
	public void wfsLayerEditorAnswersColoursAndLabelField() {
		Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WfsLayerConfigActivity.class);
		intent.putExtra("Position", 1);
		intent.putExtra("LayerName", "roads");
		intent.putExtra("LayerColor", 0xFF0000FF);
		intent.putExtra("LabelIndex", 1);
		intent.putStringArrayListExtra("FieldNameList", new ArrayList<String>(Arrays.asList("name", "class")));
		Activity activity = Robolectric.buildActivity(WfsLayerConfigActivity.class, intent).setup().get();
		Spinner label = (Spinner) activity.findViewById(R.id.spinner_Label);
		// LabelIndex 1 picks the second name of FieldNameList, so the spinner opens on "class".
		assertEquals("class", label.getSelectedItem());

		((EditText) activity.findViewById(R.id.editText_FillTransparency)).setText("150");
		activity.findViewById(R.id.button_OK).performClick();
		// A fill transparency of 150 is refused here, while 30 below is accepted and finishes the
		// screen.
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.editText_FillTransparency)).setText("30");
		label.setSelection(0);
		activity.findViewById(R.id.button_OK).performClick();
		assertTrue(activity.isFinishing());
		Intent result = Shadows.shadowOf(activity).getResultIntent();
		assertEquals(998, Shadows.shadowOf(activity).getResultCode());
		assertEquals(0xFF0000FF, result.getIntExtra("LayerColor", 0));
		assertEquals(30, result.getIntExtra("FillTransparency", 0));
		// With spinner position 0 chosen the answer carries -1; the default 5 given to getIntExtra
		// would only show if the extra were missing.
		assertEquals(-1, result.getIntExtra("LabelIndex", 5));
		assertEquals(1, result.getIntExtra("Position", -1));
	}
}
