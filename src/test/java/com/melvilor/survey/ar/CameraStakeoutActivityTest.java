/*
 * Runs CameraStakeoutActivity and its Singular variant under Robolectric, with a Gauss projection,
 * one registered back camera and a fresh project. The phone-camera cases feed a fixed solution
 * through CommandSender and set a stake point. They then read the guidance texts and what
 * DrawPanelCameraView draws on a recording canvas. The receiver-camera case answers the command
 * queue, serves one framed JPEG over a loopback socket and waits for it to reach the view. The
 * projection, work mode, stake point, projects and connected device are saved and restored.
 */
package com.melvilor.survey.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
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
import com.melvilor.device.command.CameraType2;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.DeviceCommandQueue;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.command.SingularDevice;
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

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.List;

/**
 * AR camera stake-out: the screen opens the phone camera (Robolectric's camera2), shows
 * the offsets to the stake point from a receiver fix, and records the fix as a project point.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStakeoutActivityTest {
	private static final double A = 6378137.0;
	private static final double RF = 298.257222101;
	/**
	 * The process-wide projection before the test, put back in tearDown.
	 */
	private CoordinateReferenceSystem savedCrs;

	private WorkMode savedMode;

	@Before
	public void setUp() {
		// Saved before any test changes the work mode.
		savedMode = SurveyNameManager.getInstance().getWorkMode();
		Application app = ApplicationProvider.getApplicationContext();
		// The CRS workspace is initialised before the projection is replaced.
		CoordinateTransformUtil.initCRSDefaultWorkspace(app, null);
		savedCrs = Proj.ProjectCrs;
		CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
		// Semi-minor axis A - A/RF, the same ellipsoid as the target-sender test uses.
		crs.setEllipsoid(new CoordinateReferenceSystem.Ellipsoid("CGCS2000", A, A - A / RF));
		crs.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_GAUSS.value());
		crs.getProjection().setLon0(117);
		crs.getProjection().setFalseEast(500000);
		crs.getProjection().setK0(0.9996);
		Proj.ProjectCrs = crs;

		// The phone's back camera, for camera2 and for the camera count.
		CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
		// Two YUV output sizes for camera2 to choose a preview size from.
		shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
				StreamConfigurationMapBuilder.newBuilder()
						.addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 720))
						.addOutputSize(ImageFormat.YUV_420_888, new Size(1920, 1080)).build());
		// Camera id "0" in the camera2 service.
		shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
		// Legacy camera info, so the old Camera API also counts one camera.
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// With the permission granted in advance, the screen can open the camera without asking.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

		// Recorded points need an open project.
		ProjectManager2.getInstance().createProject("AR", "", "", "", "");
	}

	@After
	public void tearDown() {
		Proj.ProjectCrs = savedCrs;
		SurveyNameManager.getInstance().setWorkMode(savedMode);
		ProjectDataSet.getInstance().setStakePoint(null);
		ProjectManager2 manager = ProjectManager2.getInstance();
		manager.close();
		for (String name : manager.getProjectList()) {
			manager.deleteProject(name);
		}
	}

	/**
	 * Reads the current text of a TextView on the screen.
	 */
	private static String text(CameraStakeoutActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Keeps the texts and bitmaps drawn on it. */
	private static class DrawnCanvas extends Canvas {
		/**
		 * Texts, circle centres and bitmaps in the order they were drawn.
		 */
		final List<String> texts = new ArrayList<>();
		final List<Bitmap> bitmaps = new ArrayList<>();
		final List<PointF> circles = new ArrayList<>();

		DrawnCanvas(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			super.drawText(text, x, y, paint);
		}

		@Override
		public void drawCircle(float cx, float cy, float radius, Paint paint) {
			// Only the centre is kept; the radius is not checked.
			circles.add(new PointF(cx, cy));
			super.drawCircle(cx, cy, radius, paint);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
			bitmaps.add(bitmap);
			super.drawBitmap(bitmap, src, dst, paint);
		}
	}

	@Test
	public void offsetsToTheStakePointShownAndTheFixRecorded() {
		// A fixed solution on the central meridian: grid east 500000, height 50.
		tagGnssLocationItem item = new tagGnssLocationItem();
		item.setLatitude(30.0);
		item.setLongitude(117.0);
		item.setAltitude(50.0);
		item.setSolutionType(FixType.FIX_TYPE_FIXED);
		// Clears earlier solutions before this fix is applied.
		SolutionLocation.getInstance().reset();
		CommandSender.getInstance().onLocation(item);
		double north = SolutionLocation.getInstance().getNEhCoord().getN();
		// On the central meridian the easting equals the false easting.
		assertEquals(500000.0, SolutionLocation.getInstance().getNEhCoord().getE(), 1e-6);

		// Stake point 3 m north, 4 m west and 0.5 m above the antenna's ground point.
		SurveyPoint target = new SurveyPoint();
		target.name = "S1";
		// 3 m north, 4 m west and 0.5 m up from the fix.
		target.north = north + 3.0;
		target.east = 500000.0 - 4.0;
		target.height = 50.5;
		ProjectDataSet.getInstance().setStakePoint(target);
		// Point stake-out mode is what makes the screen show offsets to this point.
		SurveyNameManager.getInstance().setWorkMode(WorkMode.WORK_MODE_STAKEOUT_POINT);

		ActivityController<CameraStakeoutActivity> controller =
				Robolectric.buildActivity(CameraStakeoutActivity.class).setup();
		CameraStakeoutActivity activity = controller.get();
		// Runs what the screen posted while starting.
		shadowOf(Looper.getMainLooper()).idle();

		// A FormatField event on the default EventBus, delivered by idling the main looper before
		// the texts are read.
		EventBus.getDefault().post(new FormatField());
		shadowOf(Looper.getMainLooper()).idle();

		// Forward/right guidance (the default) with no walking direction yet: forward is north.
		assertEquals(activity.getString(R.string.string_display_bar_forward), text(activity, R.id.text_des_titleX));
		// Whole and half metres are shown without trailing zeros: 3m, 4m and 0.5m.
		assertEquals("3m", text(activity, R.id.text_des_deltaX));
		assertEquals(activity.getString(R.string.string_display_bar_left), text(activity, R.id.text_des_titleY));
		assertEquals("4m", text(activity, R.id.text_des_deltaY));
		// The point lies 0.5 m above, so the height line shows the to-fill title.
		assertEquals(activity.getString(R.string.string_display_bar_to_fill), text(activity, R.id.text_des_titleH));
		assertEquals("0.5m", text(activity, R.id.text_des_deltaH));

		// A camera frame is shown with the distance to the point over it (no AR overlay on the
		// phone camera: the compass dial with the distance, 5 m = hypot(3, 4)).
		Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
		// Hands the frame to the screen with both trailing arguments 0.
		activity.showBitmap(frame, 0, 0);
		DrawPanelCameraView photoView = activity.findViewById(R.id.drawPanelPhotoView);
		// Gives the view a 540x900 size, so draw has bounds to fit the frame into.
		photoView.layout(0, 0, 540, 900);
		DrawnCanvas canvas = new DrawnCanvas(Bitmap.createBitmap(540, 900, Bitmap.Config.ARGB_8888));
		photoView.draw(canvas);
		// The frame itself reached the canvas through drawBitmap.
		assertTrue(canvas.bitmaps.contains(frame));
		assertTrue(canvas.texts.toString(), canvas.texts.contains("5m"));

		// A tap on the record button saves the fix as a point of the project.
		android.view.View record = activity.findViewById(R.id.imageButton_Record);
		// Down and up at the same point 50 ms apart make a tap the button handles as a click.
		long now = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		record.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// Runs the save the tap posted.
		shadowOf(Looper.getMainLooper()).idle();

		ArrayList<SurveyRecord> records = ProjectData.getInstance().getRecordList();
		// Exactly one record: the fix, at its own north and east.
		assertEquals(1, records.size());
		assertEquals(north, records.get(0).getNEh().getN(), 1e-6);
		assertEquals(500000.0, records.get(0).getNEh().getE(), 1e-6);
		// The record got a name of its own even though the test gave none.
		assertNotNull(records.get(0).name);
		// Tears the screen down so its camera and subscriptions do not reach the next test.
		controller.pause().stop().destroy();
	}

	@Test
	public void arTargetDrawnWherePointIsProjectedWithTheTurnPrompt() {
		tagGnssLocationItem item = new tagGnssLocationItem();
		item.setLatitude(30.0);
		item.setLongitude(117.0);
		item.setAltitude(50.0);
		item.setSolutionType(FixType.FIX_TYPE_FIXED);
		SolutionLocation.getInstance().reset();
		CommandSender.getInstance().onLocation(item);
		// The receiver's tilt/INS solution is ready (the overlay needs it).
		SolutionLocation.getInstance().setTiltState(2);
		SurveyPoint target = new SurveyPoint();
		// 3 m north and 4 m west at the same height, so the horizontal distance is again 5 m.
		target.north = SolutionLocation.getInstance().getNEhCoord().getN() + 3.0;
		target.east = 500000.0 - 4.0;
		target.height = 50.0;
		ProjectDataSet.getInstance().setStakePoint(target);
		SurveyNameManager.getInstance().setWorkMode(WorkMode.WORK_MODE_STAKEOUT_POINT);

		ActivityController<CameraStakeoutActivity> controller =
				Robolectric.buildActivity(CameraStakeoutActivity.class).setup();
		CameraStakeoutActivity activity = controller.get();
		// Delivered by the idle on the next line, before anything is drawn.
		EventBus.getDefault().post(new FormatField());
		shadowOf(Looper.getMainLooper()).idle();

		// The AR engine (a stand-in here) puts the device at image pixel (320, 300) and the target
		// 100 px to its right: the target lies 90 degrees right of straight ahead.
		ArOverlayBase overlay = new ArOverlayBase() {
			@Override
			public PointF getCurrentPixel() {
				// 100 px right of the device origin on the same row.
				return new PointF(420, 300);
			}

			@Override
			public PointF getDeviceOrigin() {
				return new PointF(320, 300);
			}
		};
		// The same 640x360 frame size as the first test.
		activity.showBitmap(Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888), 0, 0);
		DrawPanelCameraView photoView = activity.findViewById(R.id.drawPanelPhotoView);
		// Set after the frame, so this draw uses the given overlay's pixels.
		photoView.setArCameraConvert(overlay);
		photoView.layout(0, 0, 540, 900);
		DrawnCanvas canvas = new DrawnCanvas(Bitmap.createBitmap(540, 900, Bitmap.Config.ARGB_8888));
		// Draws onto the recording canvas.
		photoView.draw(canvas);

		// The 640x360 frame fills the 540 px width (scale 0.84375), centred in 900 px height
		// (top 298.125): image (420, 300) is at (354.375, 551.25) on the view.
		boolean found = false;
		for (PointF circle : canvas.circles) {
			// 640 px fitted to 540 gives scale 0.84375, and the frame becomes 303.75 px high. Top
			// = (900 - 303.75) / 2 = 298.125, so x = 420·0.84375 = 354.375 and y = 298.125 +
			// 300·0.84375 = 551.25.
			found |= Math.abs(circle.x - 354.375f) < 0.01f && Math.abs(circle.y - 551.25f) < 0.01f;
		}
		assertTrue(canvas.circles.toString(), found);
		// The spoken-direction text for right is drawn as the turn prompt.
		assertTrue(canvas.texts.toString(), canvas.texts.contains(activity.getString(R.string.speak_stakeout_direction_right)));
		assertTrue(canvas.texts.toString(), canvas.texts.contains("5m"));
		controller.pause().stop().destroy();
	}

	/** One frame of the receiver's camera stream: message 64 (pose, picture size, JPEG), CRC32. */
	private static byte[] cameraFrame(byte[] jpeg, int width, int height) {
		// The header is 28 bytes and its own length is written at byte 3; the body follows at
		// offset header.
		int header = 28;
		// Header, 146 bytes of fixed fields and the JPEG; the buffer gets 4 more bytes for the
		// CRC.
		int length = header + 146 + jpeg.length;
		ByteBuffer frame = ByteBuffer.allocate(length + 4).order(ByteOrder.LITTLE_ENDIAN);
		frame.put(0, (byte) 0xAA).put(1, (byte) 0x44).put(2, (byte) 0x18).put(3, (byte) header);
		// Message id 64 at offset 4, then the body length (146 + JPEG length) at offset 12.
		frame.putShort(4, (short) 64);
		frame.putInt(12, length - header);
		// Pose in the body: latitude and longitude as doubles at 8 and 16, height as a float at
		// 24.
		frame.putDouble(header + 8, 30.0);
		frame.putDouble(header + 16, 117.0);
		frame.putFloat(header + 24, 50.0f);
		// Picture width and height at body offsets 133 and 137, then the JPEG length at 142 and
		// the JPEG bytes at 146.
		frame.putInt(header + 133, width);
		frame.putInt(header + 137, height);
		frame.putInt(header + 142, jpeg.length);
		System.arraycopy(jpeg, 0, frame.array(), header + 146, jpeg.length);
		CRC32 crc = new CRC32();
		// CRC32 over everything before it, stored little-endian as its low 32 bits.
		crc.update(frame.array(), 0, length);
		frame.putInt(length, (int) crc.getValue());
		return frame.array();
	}

	@Test
	public void receiverCameraStreamIsShownWithItsPose() throws Exception {
		// Port 0 takes a free port; the backlog is 1 and only loopback is bound. The socket closes
		// when the test ends.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// A Singular receiver (stand-in: its AR camera is the internal camera) streaming on
			// 127.0.0.1.
			SingularDevice receiver = new SingularDevice() {
				// This receiver reports its own camera as the AR camera.
				@Override
				public CameraType2 getInternalCameraType() {
					return CameraType2.TYPE_SINGULAR;
				}
			};
			// The screen connects to the host:port written here.
			receiver.cameraAddress = "127.0.0.1:" + server.getLocalPort();
			// Restored in finally, whatever the outcome.
			DeviceConnectManager previous = DeviceConnectManager.getInstance();
			DeviceConnectManager.setDevice(receiver);
			try {
				ActivityController<CameraStakeoutActivity_Singular> controller =
						Robolectric.buildActivity(CameraStakeoutActivity_Singular.class).setup();
				CameraStakeoutActivity_Singular activity = controller.get();

				// The camera start commands (56, then 57) get the receiver's replies.
				long end = System.currentTimeMillis() + 10000;
				// Runs the main looper and answers the queued commands with both replies on every
				// pass, until the waiting layout hides and the queue stops, or 10 s pass.
				do {
					shadowOf(Looper.getMainLooper()).idle();
					DeviceCommandQueue.getInstance().onReply("@GECN38;");
					DeviceCommandQueue.getInstance().onReply("@GECN39;");
					Thread.sleep(20);
				} while ((activity.findViewById(R.id.commandWaittingLayout).getVisibility() == android.view.View.VISIBLE
						|| DeviceCommandQueue.getInstance().isRunning()) && System.currentTimeMillis() < end);
				// Advances the main looper clock by 1.3 s, so tasks posted with delays up to that
				// time run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));

				// If the screen never connects, accept fails after 10 s.
				server.setSoTimeout(10000);
				try (Socket link = server.accept()) {
					// A 64x48 picture is encoded as JPEG.
					Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
					java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
					picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
					// The frame declares 1280x960, unlike the JPEG's own size, so the two values
					// can be told apart below.
					link.getOutputStream().write(cameraFrame(jpeg.toByteArray(), 1280, 960));
					link.getOutputStream().flush();

					DrawPanelCameraView photoView = activity.findViewById(R.id.drawPanelPhotoView);
					end = System.currentTimeMillis() + 10000;
					// The frame is read and decoded off the main thread, so the test polls until
					// the view has the picture or 10 s pass.
					while (photoView.getImageWidth() != 64 && System.currentTimeMillis() < end) {
						shadowOf(Looper.getMainLooper()).idle();
						Thread.sleep(20);
					}
					// The view takes its size from the decoded JPEG, 64x48.
					assertEquals(64, photoView.getImageWidth());
					assertEquals(48, photoView.getImageHeight());
				}
				// The frame's pose went to the AR-RTK overlay, which took the picture size.
				assertTrue(activity.arCameraConvert instanceof ArRtkOverlay);
				// The declared 1280x960 went to the receiver's camera parameters.
				assertEquals(1280, receiver.cameraPara.getWidth());
				assertEquals(960, receiver.cameraPara.getHeight());
				controller.pause().stop().destroy();
			} finally {
				// Put back even when an assertion fails, so later tests see the earlier device.
				DeviceConnectManager.setDevice(previous);
			}
		}
	}
}
