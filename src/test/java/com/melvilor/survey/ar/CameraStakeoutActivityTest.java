package com.melvilor.survey.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.core.transform.Proj;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.ProjectData;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.WorkMode;
import com.melvilor.survey.record.SurveyRecord;
import com.south.survx.R;

import core.device.event.FormatField;
import lib.survey.data.SurveyPoint;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.ArrayList;

/**
 * Job 3, AR camera stake-out: the screen opens the phone camera (Robolectric's camera2), shows
 * the offsets to the stake point from a receiver fix, and records the fix as a project point.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStakeoutActivityTest {
	private static final double A = 6378137.0;
	private static final double RF = 298.257222101;
	private CoordinateReferenceSystem savedCrs;

	@Before
	public void setUp() {
		Application app = ApplicationProvider.getApplicationContext();
		CoordinateTransformUtil.initCRSDefaultWorkspace(app, null);
		savedCrs = Proj.ProjectCrs;
		CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
		crs.setEllipsoid(new CoordinateReferenceSystem.Ellipsoid("CGCS2000", A, A - A / RF));
		crs.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_GAUSS.value());
		crs.getProjection().setLon0(117);
		crs.getProjection().setFalseEast(500000);
		crs.getProjection().setK0(0.9996);
		Proj.ProjectCrs = crs;

		// The phone's back camera, for camera2 and for the camera count.
		CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
				StreamConfigurationMapBuilder.newBuilder()
						.addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 720))
						.addOutputSize(ImageFormat.YUV_420_888, new Size(1920, 1080)).build());
		shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

		ProjectManager2.getInstance().createProject("AR", "", "", "", "");
	}

	@After
	public void tearDown() {
		Proj.ProjectCrs = savedCrs;
		ProjectDataSet.getInstance().setStakePoint(null);
		ProjectManager2 manager = ProjectManager2.getInstance();
		manager.close();
		for (String name : manager.getProjectList()) {
			manager.deleteProject(name);
		}
	}

	private static String text(CameraStakeoutActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void offsetsToTheStakePointShownAndTheFixRecorded() {
		// A fixed solution on the central meridian: grid east 500000, height 50.
		tagGnssLocationItem item = new tagGnssLocationItem();
		item.setLatitude(30.0);
		item.setLongitude(117.0);
		item.setAltitude(50.0);
		item.setSolutionType(FixType.FIX_TYPE_FIXED);
		SolutionLocation.getInstance().reset();
		CommandSender.getInstance().onLocation(item);
		double north = SolutionLocation.getInstance().getNEhCoord().getN();
		assertEquals(500000.0, SolutionLocation.getInstance().getNEhCoord().getE(), 1e-6);

		// Stake point 3 m north, 4 m west and 0.5 m above the antenna's ground point.
		SurveyPoint target = new SurveyPoint();
		target.name = "S1";
		target.north = north + 3.0;
		target.east = 500000.0 - 4.0;
		target.height = 50.5;
		ProjectDataSet.getInstance().setStakePoint(target);
		SurveyNameManager.getInstance().setWorkMode(WorkMode.WORK_MODE_STAKEOUT_POINT);

		ActivityController<CameraStakeoutActivity> controller =
				Robolectric.buildActivity(CameraStakeoutActivity.class).setup();
		CameraStakeoutActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();

		EventBus.getDefault().post(new FormatField());
		shadowOf(Looper.getMainLooper()).idle();

		// Forward/right guidance (the default) with no walking direction yet: forward is north.
		assertEquals(activity.getString(R.string.string_display_bar_forward), text(activity, R.id.text_des_titleX));
		assertEquals("3m", text(activity, R.id.text_des_deltaX));
		assertEquals(activity.getString(R.string.string_display_bar_left), text(activity, R.id.text_des_titleY));
		assertEquals("4m", text(activity, R.id.text_des_deltaY));
		assertEquals(activity.getString(R.string.string_display_bar_to_fill), text(activity, R.id.text_des_titleH));
		assertEquals("0.5m", text(activity, R.id.text_des_deltaH));

		// A tap on the record button saves the fix as a point of the project.
		android.view.View record = activity.findViewById(R.id.imageButton_Record);
		long now = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		record.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();

		ArrayList<SurveyRecord> records = ProjectData.getInstance().getRecordList();
		assertEquals(1, records.size());
		assertEquals(north, records.get(0).getNEh().getN(), 1e-6);
		assertEquals(500000.0, records.get(0).getNEh().getE(), 1e-6);
		assertNotNull(records.get(0).name);
		controller.pause().stop().destroy();
	}
}
