package com.melvilor.survey.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.device.location.SurveyLocator;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.software.setting.SurveyMath;
import com.melvilor.software.setting.TargetSetting;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.WorkMode;
import com.south.survx.R;

import lib.survey.data.SurveyPoint;
import survey.intersection.CoordinateHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Total-station image view: over the instrument's picture it draws the crosshair and turns
 * the telescope toward the stake point (left/right from the horizontal circle reading, up/down
 * from the zenith angle), whichever face the reading was taken on.
 */
@RunWith(RobolectricTestRunner.class)
public class TpsImageBitmapViewTest {
	private final Context context = ApplicationProvider.getApplicationContext();

	/** Keeps the texts drawn on it. */
	private static class TextCanvas extends Canvas {
		final List<String> texts = new ArrayList<>();

		TextCanvas(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			super.drawText(text, x, y, paint);
		}
	}

	private WorkMode savedMode;

	@Before
	public void setUp() {
		// Station at (1000, 2000, 10), instrument 1.5 m; the set-up was made on face left.
		savedMode = SurveyNameManager.getInstance().getWorkMode();
		SurveyMath math = SurveyMath.getInstance();
		math.stationPoint.north = 1000.0;
		math.stationPoint.east = 2000.0;
		math.stationPoint.height = 10.0;
		math.instrumentHeight = 1.5;
		math.face = 1;

		// Stake point 100 m away at azimuth 10 degrees, 2 degrees above the line of sight's
		// horizontal (height difference as the view reckons it: station + instrument - target).
		double azimuth = Math.toRadians(10.0);
		SurveyPoint target = new SurveyPoint();
		target.name = "S7";
		target.north = 1000.0 + 100.0 * Math.cos(azimuth);
		target.east = 2000.0 + 100.0 * Math.sin(azimuth);
		target.height = 10.0 + 1.5 - TargetSetting.getInstance().getHeight() + 100.0 * Math.tan(Math.toRadians(2.0));
		ProjectDataSet.getInstance().setStakePoint(target);
		SurveyNameManager.getInstance().setWorkMode(WorkMode.WORK_MODE_STAKEOUT_POINT);
	}

	@After
	public void tearDown() {
		ProjectDataSet.getInstance().setStakePoint(null);
		SurveyNameManager.getInstance().setWorkMode(savedMode);
	}

	private List<String> drawWithTelescopeAt(double circleReading, double zenith) {
		CoordinateHolder observation = SurveyLocator.getInstance().getSurveyRecord().observation;
		observation.rawAngle = circleReading;
		observation.verticalAngle = zenith;

		TpsImageBitmapView view = new TpsImageBitmapView(context, null);
		view.setFallbackSize(800, 600);
		view.setPointOffset(2, 0, 0);
		view.layout(0, 0, 800, 600);
		TextCanvas canvas = new TextCanvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return canvas.texts;
	}

	@Test
	public void telescopeIsTurnedTowardTheStakePointOnEitherFace() {
		String right = context.getString(R.string.string_display_bar_right);
		String left = context.getString(R.string.string_display_bar_left);
		String down = context.getString(R.string.string_display_bar_to_down_move);
		String up = context.getString(R.string.string_display_bar_to_up_move);

		// Face left, reading 350: the point is 20 degrees to the right, 2 degrees higher.
		List<String> texts = drawWithTelescopeAt(350.0, 90.0);
		assertTrue(texts.toString(), texts.contains(right));
		assertFalse(texts.contains(left));
		assertTrue(texts.toString(), texts.contains(up));
		assertFalse(texts.contains(down));

		// The same pointing on face right reads 170 on the circle and 270 zenith.
		texts = drawWithTelescopeAt(170.0, 270.0);
		assertTrue(texts.toString(), texts.contains(right));
		assertTrue(texts.toString(), texts.contains(up));

		// Reading 30 on face left: the point is 20 degrees to the left; zenith 87 is above it.
		texts = drawWithTelescopeAt(30.0, 87.0);
		assertTrue(texts.toString(), texts.contains(left));
		assertFalse(texts.contains(right));
		assertTrue(texts.toString(), texts.contains(down));

		// On the point (within half a degree both ways): no turn prompt.
		texts = drawWithTelescopeAt(10.2, 88.2);
		assertEquals(0, count(texts, right, left, up, down));
	}

	private static int count(List<String> texts, String... prompts) {
		int n = 0;
		for (String prompt : prompts) {
			if (texts.contains(prompt)) {
				n++;
			}
		}
		return n;
	}
}
