/*
 * Draws a stakeout guidance overlay on top of the photo that ImageBitmapView paints. When
 * cameraType is positive, onDraw projects the device position (ptCamera) and the stakeout target
 * (ptTarget) into canvas pixels, using a projection back end chosen by the current command type
 * and device type. It then draws nearby alignment lines, stake nodes, a target marker, arrows, a
 * distance label and turn hints, and plays voice prompts by distance band. When cameraType is zero
 * or negative, it draws a compass dial whose arrow and flag depend on compassOffset and
 * pitchAngle. The setters only store state that the next onDraw reads, and setPhotoSize must
 * supply a positive photo size before any camera-mode overlay appears.
 */
package com.melvilor.survey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.fmi.theia.LibARCore;
import com.south.survx.R;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.sdk4business.ar.TestProjection;
import com.sxyz.arrtksdk.algo.ArRtkAlgorithm;
import com.sxyz.arrtksdk.algo.ArRtkCameraData;
import com.sxyz.arrtksdk.algo.ArRtkCameraPara;
import com.sxyz.arrtksdk.algo.ArRtkPoint2D;
import com.sxyz.arrtksdk.algo.ArRtkPoint3D;
import com.txkj.visual.surveying.VisualSurvey;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.ErrorLogger;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.UnitConverter;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CameraType2;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.command.GeoDevice;
import com.melvilor.device.command.SingularDevice;
import com.melvilor.device.command.TxDevice;
import com.melvilor.device.location.CameraHeading;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.project.data.ProjectData;
import com.melvilor.software.setting.SettingsHolder;
import com.melvilor.software.setting.SettingsManager;
import com.melvilor.software.setting.SpeechPlayer;
import com.melvilor.survey.curve.CurveStakeoutManager;
import com.melvilor.survey.road.RoadStakeoutManager;
import com.melvilor.survey.stakeout.LineStakeoutManager;
import com.melvilor.survey.stakeout.MountainStakeoutManager;
import com.melvilor.survey.stakeout.ObjectStakeoutManager;
import com.melvilor.survey.work.StakeoutResultManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joml.Quaterniond;
import org.joml.Vector2d;
import org.joml.Vector3d;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.proj4j.datum.Ellipsoid;

public class DrawPanelPhotoView extends ImageBitmapView {
	/**
	 * Point name handed to every LibARCore remap call in the LibARCore branch of onDraw. When it
	 * is empty, onDraw builds a name from the solution time instead, so a time of 14:05:09.372
	 * becomes "140509.37".
	 */
	private String pointName = "";
	/**
	 * Selects the LibARCore call in onDraw: any value of 0 or more uses posSyncRemap with this
	 * index, and the initial -1 uses posRemap.
	 */
	private int remapIndex = -1;

	/**
	 * Created on first use by the TYPE_COMMAND_SINGULAR branch and kept for later frames, together
	 * with cameraPoint.
	 */
	private ArRtkAlgorithm arRtkAlgorithm = null;
	private ArRtkPoint3D cameraPoint = null;
	/**
	 * Supplied only through setArRtkCameraData; while it is null the TYPE_COMMAND_SINGULAR branch
	 * returns without drawing a marker. Its width and height are copied into the camera parameters
	 * on every frame.
	 */
	private ArRtkCameraData cameraData = null;
	/**
	 * Built on the first frame of the GnssDeviceUtils branch from the fx, fy, u and v calibration
	 * values. setCameraType refreshes those values only once this object exists.
	 */
	private TestProjection projection = null;


	/**
	 * Records which spoken distance band was announced last, so each announcement is made once
	 * when the band is entered: 3 inside the prompt range, 2 inside twice the range, 1 inside
	 * three times the range, and 0 after the deviation message. The start value of 100 is above
	 * 10, so the deviation message stays silent until a band has been entered.
	 */
	private int		promptLevel = 100;
	/**
	 * Photo dimensions from setPhotoSize. While either is still -1, or any value of zero or less,
	 * camera mode draws nothing beyond the base photo. All pixel results are divided by these
	 * values.
	 */
	private int		photoWidth = -1;
	private int		photoHeight = -1;
	
	/**
	 * Stays empty unless AppContext.debugFlag is non-empty at construction. When set, remap
	 * responses and the layout numbers of each frame are appended to this file through
	 * ErrorLogger.
	 */
	private String debugLogFile = "";

	/**
	 * Any positive value switches onDraw to the projected overlay; zero or less draws the compass
	 * dial. The value 1 also draws the pole figure below the camera point, and the value 2 enables
	 * the off-screen arrow and off-screen hint logic.
	 */
	private int cameraType = 1; //0:none; 1. ploe; 2. target
	
	/**
	 * When non-empty, this text is drawn four text lines down in place of the camera-direction
	 * warning.
	 */
	private String debugValue = "";
	/**
	 * Comma-separated pixel record read only by the last branch of onDraw, which is taken for
	 * TYPE_COMMAND_ZX or TYPE_COMMAND_ALPHA when this is non-empty. Fields 0 and 1 hold the camera
	 * point, field 2 holds an integer flag, and fields 3 and 4 hold the target point.
	 */
	private String stakeValue = "";
	
	/**
	 * A single parser shared by every branch. Each split replaces the previous fields, so values
	 * must be read before the next split.
	 */
	private DelimitedText delimited = new DelimitedText();
	
	/**
	 * Both values are written by setOrientation and read only by the compass branch: compassOffset
	 * rotates the dial and the arrow, and pitchAngle sets the length of the flag line.
	 */
	private float compassOffset = 0.0f;		// 罗盘偏移
	private float pitchAngle = 0.0f;		// 测杆仰视角
	
	/**
	 * Time of the last invalidate issued by setOrientation, used to limit redraw requests to at
	 * most one per 50 ms.
	 */
	private long lastRefreshTime = 0;

	/**
	 * Icons are decoded on first use and kept. ploeBitmap is loaded in every style; targetBitmap
	 * and arrowBitmap are loaded only for the ArTarget style, and targetV2Bitmap only for the
	 * ArTargetV2 style. Later drawing chooses its shapes by testing which of these fields are
	 * non-null.
	 */
	private Bitmap ploeBitmap = null;
	private Bitmap targetBitmap = null;
    private Bitmap targetV2Bitmap = null;
	private Bitmap arrowBitmap = null;
	
	/**
	 * Created once and reused. Branches change color, alpha, style, stroke and path effect, so
	 * each drawing step sets the properties it depends on.
	 */
	private Paint paint = null;
	
	/**
	 * When the debug flag is set, the constructor builds a log file name stamped to the minute.
	 * For the CameraType2 device type tested below, it also directs LibARCore logging to a file in
	 * the project path.
	 */
	public DrawPanelPhotoView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		if (!AppContext.debugFlag.isEmpty())
			debugLogFile = "Stake_Debug_" + StringUtils2.formatDate("yyyyMMddHHmm", new Date(System.currentTimeMillis())) + ".txt";

		if (!debugLogFile.isEmpty() && DeviceConnectManager.getInstance().getDeviceType() == CameraType2.TYPE_FMI)
			LibARCore.getInstance().setLogFile(ProjectManager2.getInstance().getProjectPath() + "/AR_Stake_" + StringUtils2.formatDate("yyyyMMddHHmm", new Date(System.currentTimeMillis())) + ".txt");
	}

	/**
	 * Renders one frame in a fixed order. First the base photo, then early exits for a missing
	 * stake result or missing photo size. In camera mode it then computes ptCamera and ptTarget
	 * per command type, draws lines and nodes, the camera dot, the target marker, arrows, the
	 * pole, the label, and finally runs the voice prompts. Otherwise it draws the compass dial.
	 * The DrawAllocation suppression covers the Paths, Rects and lists created on each frame.
	 */
	@Override
	@SuppressLint({"DrawAllocation", "WrongCall"})
	public void onDraw(Canvas canvas) 
	{
		// The base photo is drawn only when a bitmap is set; the overlay is still drawn on an
		// empty view.
		if (imageBitmap != null)
		{
			super.onDraw(canvas);
		}
		
		// Every size on this overlay scales from the shorter canvas side divided by 240. For a
		// 1080x1920 canvas the scale is 1080 / 240 = 4.5, so the text size below is 4.5 * 14 = 63
		// pixels.
		float fFontScale = (float)(Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
		
		if (null == paint)
		{
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		
		float fTextSize = fFontScale * 14;
		paint.setTextSize(fTextSize);
		paint.setStyle(Paint.Style.FILL);

		// Without a stake result onDraw stops here, so neither camera mode nor compass mode draws
		// anything beyond the photo.
		tagStakeResult stakeResult = StakeoutResultManager.getInstance().getStakeResult();
		if (stakeResult == null)
			return;

		// Camera mode divides by photoWidth and photoHeight throughout, so the frame ends here
		// until setPhotoSize has supplied positive values.
		if (cameraType > 0 && (photoWidth <= 0 || photoHeight <= 0))
		{
			return;
		}

		UnitConverter uc = ProjectManager2.getInstance().getUnitConverter();

		// For this app id, the current north, east and elevation are shown in a translucent box on
		// the left at mid height. The box runs from 2.2 text sizes above the centre line to 1.8
		// below it, and the three text lines sit at -1.2, 0 and +1.2 text sizes.
		if (AppContext.getAppId() == AppId.APP_ID_SURVEY_K_PAD)
		{
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(0x8fffffff);

			tagNEhCoord coord = SolutionLocation.getInstance().getCurrentNEh();

			String strNorth = StringUtils2.format(StringUtils2.format("%s:%s", AppContext.getString(R.string.label_point_detail_north), StringUtils2.formatDouble(uc.convertLength(coord.getNorth())) + uc.getUnitName()));
			String strEast = StringUtils2.format(StringUtils2.format("%s:%s", AppContext.getString(R.string.label_point_detail_east), StringUtils2.formatDouble(uc.convertLength(coord.getEast())) + uc.getUnitName()));

			canvas.drawRect(paint.getTextSize() * 0.5f, canvas.getHeight() / 2 - paint.getTextSize() * 2.2f,
					Math.max(paint.measureText(strNorth), paint.measureText(strEast)) + paint.getTextSize() * 1.5f,
					paint.getTextSize() * 1.8f + canvas.getHeight() / 2, paint);

			paint.setColor(0xffff0000);
			canvas.drawText(strNorth, paint.getTextSize(), canvas.getHeight() / 2 - paint.getTextSize() * 1.2f, paint);
			canvas.drawText(strEast, paint.getTextSize(), canvas.getHeight() / 2, paint);

			String strElevation = StringUtils2.format(StringUtils2.format("%s:%s", AppContext.getString(R.string.label_point_detail_elevation), StringUtils2.formatDouble(uc.convertLength(coord.getHeight())) + uc.getUnitName()));
			canvas.drawText(strElevation, paint.getTextSize(), canvas.getHeight() / 2 + paint.getTextSize() * 1.2f, paint);
		}
		
		// The pole icon is needed in every style. Whether it loaded later decides the pole
		// drawing, the label color and whether the stake name is added to the label.
		if (null == ploeBitmap)
			ploeBitmap = BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.icon_ar_ploe);

		// Only one target icon is decoded for each app style. The marker code below tests
		// targetBitmap before targetV2Bitmap and falls back to a plain circle when neither is
		// loaded.
		if (AppContext.getAppId().isArTargetStyle())
		{
			if (null == targetBitmap)
				targetBitmap = BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.icon_ar_target);
			if (null == arrowBitmap)
				arrowBitmap = BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.icon_ar_arrow);
		}
		else if (AppContext.getAppId().isArTargetV2Style())
		{
			if (null == targetV2Bitmap)
				targetV2Bitmap = BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.icon_ar_target_v2);
			if (null == arrowBitmap)
				arrowBitmap = BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.icon_ar_arrow);
		}

		paint.setColor(0xffff0000);
		paint.setTextAlign(Paint.Align.CENTER);
		
		if (cameraType > 0)
		{
			// An INS status of 0 shows the not-ready message at the top and ends the frame before
			// any projection is done.
			if (SolutionLocation.getInstance().getInsStatus() == 0)
			{
				canvas.drawText(AppContext.getString(R.string.string_ins_status_not_Ready), canvas.getWidth() / 2, paint.getTextSize(), paint);
				return;
			}

			// Builds a rough camera bearing from the heading. By default it is heading minus 90;
			// for TYPE_COMMAND_ZX and the GnssDeviceUtils command type it is the heading itself;
			// for TYPE_COMMAND_GEO it is heading plus 180. CameraHeading.offset is then added. For
			// example, a heading of 300 with the default rule gives 210, which the loops wrap to
			// -150. This value only drives the warning below, and dAngle is reused later for the
			// screen bearing.
			double dAngle = SolutionLocation.getInstance().getHeading() - 90;

			if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX ||
					CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK)
			{
				dAngle = SolutionLocation.getInstance().getHeading();
			}
			else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEO)
			{
				dAngle = SolutionLocation.getInstance().getHeading() + 180;
			}
			dAngle += CameraHeading.offset;
			
			while (dAngle > 180)
				dAngle -= 360;
			while (dAngle < -180)
				dAngle +=360;
					
			// A debug string takes precedence. Otherwise, a bearing more than 45 degrees off
			// either side shows the camera-direction warning at 1.2 times the text size, and the
			// previous size is restored right after.
			if (!debugValue.isEmpty())
			{
				canvas.drawText(debugValue, canvas.getWidth() / 2, paint.getTextSize() * 4, paint);
			}
			else if (Math.abs(dAngle) > 45)
			{
				float textSize = paint.getTextSize();
				paint.setTextSize(textSize * 1.2f);
				canvas.drawText(AppContext.getString(R.string.string_prompt_camera_stakeout_direction), canvas.getWidth() / 2, textSize * 4, paint);
				paint.setTextSize(textSize);
			}

			// Uniform fit of the photo into the canvas. A 1920x1080 photo on a 1080x1920 canvas
			// uses min(1080/1920, 1920/1080) = 0.5625, giving 1080x607. The LibARCore,
			// TYPE_COMMAND_SINGULAR, GEO and stakeValue branches all scale by this size.
			int photoViewWidth = (int)(photoWidth * Math.min(canvas.getWidth() * 1.0 / photoWidth, canvas.getHeight() * 1.0 / photoHeight));
			int photoViewHeight = (int)(photoHeight * Math.min(canvas.getWidth() * 1.0 / photoWidth, canvas.getHeight() * 1.0 / photoHeight));
			
			// Both points start at (0,0). Each branch overwrites them, and the shared drawing
			// after the branches uses whatever values they end with.
			PointF ptCamera = new PointF();
			PointF ptTarget = new PointF();
			
			// The TYPE_COMMAND_TX branch projects the camera, the target, nearby line vertices and
			// stake nodes with VisualSurvey. For the CameraType2 device type tested next, this
			// projection block is skipped.
			if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
			{
				if (DeviceConnectManager.getInstance().getDeviceType() != CameraType2.TYPE_TX_FMI)
				{
					int photoDrawWidth;
					int photoDrawHeight;
					// The pole camera (type 1) fits the photo to the canvas height, and any other
					// type fits it to the width. A 1920x1080 photo on a 1080x2000 canvas gives
					// 3555x2000 for type 1, centred with an x offset of (1080 - 3555) / 2 = -1237.
					// For type 2 it gives 1080x607.
					if (cameraType == 1)
					{
						photoDrawWidth = (int)(photoWidth * canvas.getHeight() * 1.0 / photoHeight);
						photoDrawHeight = canvas.getHeight();
					}
					else
					{
						photoDrawWidth = canvas.getWidth();
						photoDrawHeight = (int)(photoHeight * canvas.getWidth() * 1.0 / photoWidth) ;
					}

					// Builds the antenna position from the solution latitude, longitude and
					// altitude. When the project offset is enabled, baseCoord is added component
					// by component. The position is then converted to grid north, east and height
					// using the solution date.
					tagBLHCoord blh = new tagBLHCoord();
					blh.setLatitude(SolutionLocation.getInstance().getLatitude());
					blh.setLongitude(SolutionLocation.getInstance().getLongitude());
					blh.setHeight(SolutionLocation.getInstance().getAltitude());

					if (ProjectData.getInstance().isOffsetEnabled())
					{
						blh.setLatitude(blh.getLatitude() + ProjectData.getInstance().baseCoord.getLatitude());	// 加上
						blh.setLongitude(blh.getLongitude() + ProjectData.getInstance().baseCoord.getLongitude());	// 加上
						blh.setHeight(blh.getHeight() + ProjectData.getInstance().baseCoord.getHeight());	// 加上
					}

					tagNEhCoord nehPos = new tagNEhCoord();
					tagDateTime td = SolutionLocation.getInstance().getDateTime();

					CoordSystemSettings.getInstance().blhToNEh(blh, nehPos, td.getYear(), td.getMonth(), td.getDay());

					// VisualSurvey receives the attitude in radians, so roll, pitch and heading
					// are converted from degrees here.
					double dRoll = SolutionLocation.getInstance().getRoll() * Math.PI / 180.0;
                    double dPitch = SolutionLocation.getInstance().getPitch() * Math.PI / 180.0;
                    double dHeadAngle = SolutionLocation.getInstance().getHeading() * Math.PI / 180.0;

					String value;

					// 处理摄像头标定值
					if(cameraType == 2)
					{
						// Each camera type reads its own calibration string from the TxDevice. A
						// string containing '|' after its first character is taken directly as the
						// camera pixel; any other string makes the camera pixel come from
						// VisualSurvey.
						value = ((TxDevice)DeviceConnectManager.getInstance()).targetCameraCalibration;
					}
					else
					{
						value = ((TxDevice)DeviceConnectManager.getInstance()).poleCameraCalibration;
					}
                    // The version passed to VisualSurvey also chooses the pixel axis mapping
                    // below. The target camera defaults to 1 and the pole camera to 2. Models
                    // longer than five characters override this: characters 1-2 equal to "14",
                    // "19" or "31" switch the pole camera to 1, and "91" switches the target
                    // camera to 2.
                    int version = (cameraType == 2) ? 1 : 2;
                    if (cameraType == 1)
                    {
                        String strType = DeviceConnectManager.getInstance().deviceInfo.model;
                        if (strType.length() > 5 && (strType.substring(1, 3).equals("14") || strType.substring(1, 3).equals("19") || strType.substring(1, 3).equals("31")))
                        {
                            version = 1;
                        }
                    }
                    else if (cameraType == 2)
                    {
                        String strType = DeviceConnectManager.getInstance().deviceInfo.model;
                        if (strType.length() > 5 && strType.substring(1, 3).equals("91"))
                        {
                            version = 2;
                        }
                    }

                    tagNEhCoord currentNEh = SolutionLocation.getInstance().getCurrentNEh();

                    double[] pixels;
                    // A calibration such as "512|300" is split on '|' and used as fixed camera
                    // pixel coordinates. Otherwise the current grid position is projected from the
                    // antenna pose.
                    if (value.indexOf('|') > 0)
                    {
                        pixels = new double[2];
                        delimited.split(value, "\\|");
                        pixels[0] = delimited.getDouble(0);
                        pixels[1] = delimited.getDouble(1);
                    }
                    else
                    {
                        pixels = VisualSurvey.getInstance().calculatePixelLocation(version, nehPos.getNorth(), nehPos.getEast(), nehPos.getHeight(), dPitch, dRoll, dHeadAngle, currentNEh.getNorth(), currentNEh.getEast(), currentNEh.getHeight(), photoWidth, photoHeight);
                    }

					// A missing or short pixel array ends the frame here, before any overlay,
					// prompt or voice output.
					if (pixels == null || pixels.length < 2)
					{
						return;
					}

                    // Version 1 uses pixel 0 as x and pixel 1 as y. Version 2 rotates: x is
                    // photoWidth minus pixel 1, and y is pixel 0. For example, with photoWidth
                    // 1920, photoHeight 1080 and a 1080x607 draw size, version 1 pixels (960,540)
                    // and version 2 pixels (540,960) both map to (540, 303.5).
                    if (version == 1)
                    {
                        ptCamera.x = (float)(pixels[0] / photoWidth) * photoDrawWidth + (canvas.getWidth() - photoDrawWidth) / 2;
                        ptCamera.y = (float)(pixels[1] / photoHeight) * photoDrawHeight;
                    }
                    else {
                        ptCamera.x = (float)((photoWidth - pixels[1]) / photoWidth) * photoDrawWidth + (canvas.getWidth() - photoDrawWidth) / 2;
                        ptCamera.y = (float)(pixels[0] / photoHeight) * photoDrawHeight;
                    }
                    // The target is the current position plus the stake deltas. Its height is the
                    // design target height only when the height difference is under 0.6. A delta
                    // of 0.4 therefore uses the target height, while a delta of 1.2 keeps the
                    // current height.
                    tagNEhCoord target = new tagNEhCoord();
                    target.setNorth(currentNEh.getNorth() + stakeResult.getDeltaNorth());
                    target.setEast(currentNEh.getEast() + stakeResult.getDeltaEast());
                    if (Math.abs(stakeResult.getDeltaHeight()) < 0.6)
                    {
                        target.setHeight(stakeResult.getTargetHeight());
                    } else
                    {
                        target.setHeight(currentNEh.getHeight());
                    }

					pixels = VisualSurvey.getInstance().calculatePixelLocation(version, nehPos.getNorth(), nehPos.getEast(), nehPos.getHeight(), dPitch, dRoll, dHeadAngle, target.getNorth(), target.getEast(), target.getHeight(), photoWidth, photoHeight);

					if (pixels == null || pixels.length < 2)
					{
						return;
					}

                    if (version == 1)
                    {
                        ptTarget.x = (float)(pixels[0] / photoWidth) * photoDrawWidth + (canvas.getWidth() - photoDrawWidth) / 2;
                        ptTarget.y = (float)(pixels[1] / photoHeight) * photoDrawHeight;
                    }
                    else {
                        ptTarget.x = (float)((photoWidth - pixels[1]) / photoWidth) * photoDrawWidth + (canvas.getWidth() - photoDrawWidth) / 2;
                        ptTarget.y = (float)(pixels[0] / photoHeight) * photoDrawHeight;
                    }

                    // Line segments and stake nodes are looked up in a square 10 units to each
                    // side of the target, in grid east and north.
                    tagRect rectStakePoint = new tagRect();
                    rectStakePoint.setMinEast(target.getEast() - 10);
                    rectStakePoint.setMaxEast(target.getEast() + 10);
                    rectStakePoint.setMinNorth(target.getNorth() - 10);
                    rectStakePoint.setMaxNorth(target.getNorth() + 10);

                    VectorNodeNE vectorStakeEle = new VectorNodeNE();
                    List<tagStakeNode> stakeNodes = new ArrayList<tagStakeNode>();

                    // The work mode picks which stakeout manager fills the vertex list and the
                    // node list. Any other mode leaves both empty, so only the camera and target
                    // are drawn.
                    switch (SurveyNameManager.getInstance().getWorkMode())
                    {
                        case WORK_MODE_STAKEOUT_LINE:
                        {
                            LineStakeoutManager.getInstance().getLinesInRect(rectStakePoint, vectorStakeEle);
                            LineStakeoutManager.getInstance().getStakeNodes(stakeNodes);
                        }break;
                        case WORK_MODE_STAKEOUT_MOUNTAIN:
                        {
                            MountainStakeoutManager.getInstance().getLinesInRect(rectStakePoint, vectorStakeEle);
                            MountainStakeoutManager.getInstance().getStakeNodes(stakeNodes);
                        }break;
                        case WORK_MODE_STAKEOUT_CURVE:
                        {
                            CurveStakeoutManager.getInstance().getLinesInRect(rectStakePoint, vectorStakeEle);
                            CurveStakeoutManager.getInstance().getStakeNodes(stakeNodes);
                        }break;
                        case WORK_MODE_STAKEOUT_OBJECT:
                        {
                            ObjectStakeoutManager.getInstance().getLinesInRect(rectStakePoint, vectorStakeEle);
                            ObjectStakeoutManager.getInstance().getStakeNodes(stakeNodes);
                        }break;
                        case WORK_MODE_STAKEOUT_ROAD:
                        {
                            RoadStakeoutManager.getInstance().getLinesInRect(rectStakePoint, vectorStakeEle);
                            RoadStakeoutManager.getInstance().getStakeNodes(stakeNodes);
                        }break;
                        default:
                            break;
                    }

                    // Each vertex is projected at the target height. One failed projection sets
                    // count to 0 and breaks out, so no segment is drawn for that frame. The line
                    // is green when the line offset is under 0.02 and blue otherwise, drawn 4 dp
                    // wide.
                    if (vectorStakeEle.size() >= 2)
                    {
                        int count = vectorStakeEle.size();
                        PointF[] lineBeforePointF = new PointF[count];

                        for (int k = 0; k < vectorStakeEle.size(); k++)
                        {
                            lineBeforePointF[k]=new PointF();

                            tagNodeNE node = vectorStakeEle.get(k);
                            double[] lineBeforePixels = VisualSurvey.getInstance().calculatePixelLocation(version, nehPos.getNorth(), nehPos.getEast(), nehPos.getHeight(), dPitch, dRoll, dHeadAngle, node.getNorth(), node.getEast(), target.getHeight(), photoWidth, photoHeight);
                            if (lineBeforePixels == null || lineBeforePixels.length < 2)
                            {
                                count = 0;
                                break;
                            }
                            if (version == 1)
                            {
                                lineBeforePointF[k].x = (float)(lineBeforePixels[0] / photoWidth) * photoDrawWidth + (canvas.getWidth() - photoDrawWidth) / 2;
                                lineBeforePointF[k].y = (float)(lineBeforePixels[1] / photoHeight) * photoDrawHeight;
                            }
                            else {
                                lineBeforePointF[k].x = (float)((photoWidth - lineBeforePixels[1]) / photoWidth) * photoDrawWidth + (canvas.getWidth() - photoDrawWidth) / 2;
                                lineBeforePointF[k].y = (float)(lineBeforePixels[0] / photoHeight) * photoDrawHeight;
                            }
                        }

                        paint.setColor(Math.abs(stakeResult.getLineOffset()) < 0.02 ? 0xff00ff00 : 0xff0000ff);

                        paint.setStrokeWidth(AppContext.dpToPx(4));
                        for (int k = 1; k < count; k++)
                        {
                            canvas.drawLine(lineBeforePointF[k-1].x, lineBeforePointF[k-1].y, lineBeforePointF[k].x, lineBeforePointF[k].y, paint);
                        }
                    }

                    // 绘制纵断面点名线
                    if (stakeNodes.size() > 0)
                    {
                        // Nodes outside the search square, or whose projection fails, are skipped
                        // one at a time. Each remaining node becomes a 4 dp red dot.
                        paint.setColor(0xffff0000);
                        PointF ptRedFrench = new PointF();
                        for (int i = 0; i < stakeNodes.size(); i++)
                        {
                            tagStakeNode stakeNode = stakeNodes.get(i);

                            if (stakeNode.getEast() < rectStakePoint.getMinEast() || stakeNode.getEast() > rectStakePoint.getMaxEast() || stakeNode.getNorth() < rectStakePoint.getMinNorth() || stakeNode.getNorth() > rectStakePoint.getMaxNorth()) {
                                continue;
                            }

                            double[] lineBeforePixels = VisualSurvey.getInstance().calculatePixelLocation(version, nehPos.getNorth(), nehPos.getEast(), nehPos.getHeight(), dPitch, dRoll, dHeadAngle, stakeNode.getNorth(), stakeNode.getEast(), target.getHeight(), photoWidth, photoHeight);
                            if (lineBeforePixels == null || lineBeforePixels.length < 2)
                            {
                                continue;
                            }

                            if (version == 1)
                            {
                                ptRedFrench.x = (float)(lineBeforePixels[0] / photoWidth) * photoDrawWidth + (canvas.getWidth() - photoDrawWidth) / 2;
                                ptRedFrench.y = (float)(lineBeforePixels[1] / photoHeight) * photoDrawHeight;
                            }
                            else {
                                ptRedFrench.x = (float)((photoWidth - lineBeforePixels[1]) / photoWidth) * photoDrawWidth + (canvas.getWidth() - photoDrawWidth) / 2;
                                ptRedFrench.y = (float)(lineBeforePixels[0] / photoHeight) * photoDrawHeight;
                            }

                            canvas.drawCircle(ptRedFrench.x, ptRedFrench.y, AppContext.dpToPx(4), paint);
                        }
                    }
				}
					
				// Screen bearing from the camera point to the target, measured clockwise from
				// straight up because canvas y grows downward. A target directly to the right
				// gives atan2(dx, 0) = 90, and one directly below gives 180.
				dAngle = NumberParser.normalizeAngle(Math.atan2(ptTarget.x - ptCamera.x, ptCamera.y - ptTarget.y) * 180 / Math.PI);
				
				// The difference between the stake azimuth and this screen bearing is published
				// through the static CameraHeading.deviation for other code to read.
				CameraHeading.deviation = stakeResult.getAzimuth() - dAngle;
				
				// Turn hints are given only beyond 0.1. The first matching band wins: back for
				// 155-205, back-right for 105-160 beyond 0.2, back-left for 200-255 beyond 0.2,
				// right for 80-110 beyond 0.5, left for 250-280 beyond 0.5. A bearing of 158 at
				// 0.3 is reported as back. For example, 120 at 0.15 gives no hint. The last case
				// applies to type 2 when the camera point is below the canvas, and uses the
				// target's side of the screen.
				if (stakeResult.getDistance() > 0.1)
				{
					// 转向判断
					paint.setColor(0xffff0000);
					if (dAngle > 155 && dAngle < 205)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (dAngle > 105 && dAngle < 160 && stakeResult.getDistance() > 0.2)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (dAngle > 200 && dAngle < 255 && stakeResult.getDistance() > 0.2)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (dAngle > 80 && dAngle < 110 && stakeResult.getDistance() > 0.5)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (dAngle > 250 && dAngle < 280 && stakeResult.getDistance() > 0.5)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (cameraType == 2 && ptCamera.y > canvas.getHeight())
					{
						if (ptTarget.x > canvas.getWidth())
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_right), canvas.getWidth() / 2, paint.getTextSize(), paint);	
						} else if (ptTarget.x < 0)
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_left), canvas.getWidth() / 2, paint.getTextSize(), paint);	
						}
					}
				}
			}
			else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
			{
				// The TYPE_COMMAND_SINGULAR branch projects through ArRtkAlgorithm. It needs INS
				// readiness and cameraData, and creates the algorithm and camera point on first
				// use.
				if (SolutionLocation.getInstance().getInsStatus() == 0)
				{
					canvas.drawText(AppContext.getString(R.string.string_ins_status_not_Ready), canvas.getWidth() / 2, paint.getTextSize(), paint);
					return;
				}

                if (cameraData == null)
                {
                    return;
                }

                if (arRtkAlgorithm == null) {
                    arRtkAlgorithm = new ArRtkAlgorithm();
                }

                if (cameraPoint == null) {
                    cameraPoint = new ArRtkPoint3D();
                }

                // The device's camera parameters receive the current frame size before they are
                // set on the algorithm, so every projection call below uses this frame's
                // dimensions.
                ArRtkCameraPara para = ((SingularDevice) DeviceConnectManager.getInstance()).getCameraPara();
                para.setWidth(cameraData.getWidth());
                para.setHeight(cameraData.getHeight());
                arRtkAlgorithm.setCameraPara(para);

                // Positions for this algorithm are relative to the project base: latitude and
                // longitude differences converted from degrees to radians, and height as a plain
                // difference. A latitude difference of 0.0001 degrees becomes about 1.745e-6.
                tagBLHCoord baseBLH = ProjectData.getInstance().baseCoord;

                tagNEhCoord ne = SolutionLocation.getInstance().getDeviceNEh();
                tagNEhCoord stakePoint = new tagNEhCoord();
                stakePoint.setNorth(ne.getNorth() + stakeResult.getDeltaNorth());
                stakePoint.setEast(ne.getEast() + stakeResult.getDeltaEast());

                if (Math.abs(stakeResult.getDeltaHeight()) < 0.6) {
                    stakePoint.setHeight(stakeResult.getTargetHeight());
                } else {
                    stakePoint.setHeight(ne.getHeight());
                }

                tagBLHCoord stakeBLH = CoordSystemSettings.getInstance().nehToBLH(stakePoint.getNorth(), stakePoint.getEast(), stakePoint.getHeight());

                // 当前坐标
                ArRtkPoint3D crdDevice = new ArRtkPoint3D(0.0, 0.0, SettingsHolder.getInstance().getAntennaHeight());
                // The device point is the origin raised by the antenna height in the device frame,
                // and it is projected with calcDev2Pix. The stake point is projected with
                // calcBlh2Pix using cameraData.
                ArRtkPoint2D pixDevice = arRtkAlgorithm.calcDev2Pix(para, crdDevice);

                ArRtkPoint3D crdStake = new ArRtkPoint3D((stakeBLH.getLatitude() - baseBLH.getLatitude()) * Math.PI / 180, (stakeBLH.getLongitude() - baseBLH.getLongitude()) * Math.PI / 180, stakeBLH.getHeight() - baseBLH.getHeight());
                ArRtkPoint2D pixStake = arRtkAlgorithm.calcBlh2Pix(para, cameraData, crdStake);

                // Algorithm pixels are rotated onto the canvas. Pixel Y, mirrored from the right
                // edge, becomes screen x, and pixel X becomes screen y; both are centred in the
                // fitted view. With a 1920x1080 photo in a 1080x607 view on a 1080x1920 canvas,
                // pixel (540,960) maps to x = 1080 - 540 = 540 and y = 303.5 + 656 = 959.5.
                int cameraDrawWidth = photoViewWidth;
                int cameraDrawHeight = photoViewHeight;

                // 绘制相机的位置
                ptCamera.x = canvas.getWidth() - ((float) (pixDevice.getY() / photoWidth) * cameraDrawWidth + (canvas.getWidth() - cameraDrawWidth) / 2);
                ptCamera.y = (float) (pixDevice.getX() / photoHeight) * cameraDrawHeight + (canvas.getHeight() - cameraDrawHeight) / 2;
                // 绘制桩点的位置
                ptTarget.x = canvas.getWidth() - ((float) (pixStake.getY() / photoWidth) * cameraDrawWidth + (canvas.getWidth() - cameraDrawWidth) / 2);
                ptTarget.y = (float) (pixStake.getX() / photoHeight) * cameraDrawHeight + (canvas.getHeight() - cameraDrawHeight) / 2;

                // Same 10-unit search square and work-mode lookup as the TX branch, centred on the
                // stake point.
                tagRect rect = new tagRect();
                rect.setMinEast(stakePoint.getEast() - 10);
                rect.setMaxEast(stakePoint.getEast() + 10);
                rect.setMinNorth(stakePoint.getNorth() - 10);
                rect.setMaxNorth(stakePoint.getNorth() + 10);

                VectorNodeNE bottomLineRoad = new VectorNodeNE();
                List<tagStakeNode> stakeNodes = new ArrayList<tagStakeNode>();

                switch (SurveyNameManager.getInstance().getWorkMode())
                {
                    case WORK_MODE_STAKEOUT_LINE:
                    {
                        LineStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
                        LineStakeoutManager.getInstance().getStakeNodes(stakeNodes);
                    }
                    break;
                    case WORK_MODE_STAKEOUT_MOUNTAIN:
                    {
                        MountainStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
                        MountainStakeoutManager.getInstance().getStakeNodes(stakeNodes);
                    }
                    break;
                    case WORK_MODE_STAKEOUT_CURVE:
                    {
                        CurveStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
                        CurveStakeoutManager.getInstance().getStakeNodes(stakeNodes);
                    }
                    break;
                    case WORK_MODE_STAKEOUT_OBJECT:
                    {
                        ObjectStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
                        ObjectStakeoutManager.getInstance().getStakeNodes(stakeNodes);
                    }
                    break;
                    case WORK_MODE_STAKEOUT_ROAD:
                    {
                        RoadStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
                        RoadStakeoutManager.getInstance().getStakeNodes(stakeNodes);
                    }
                    break;
                    default:
                        break;
                }

                if (bottomLineRoad.size() >= 2)
                {
                    // Vertices are converted to base-relative radians at the stake height and
                    // projected in a single calcBlh2Pixs call. The number of drawn points follows
                    // the size of the returned list.
                    List<ArRtkPoint3D> listFarPos = new ArrayList<>();
                    for (int k = 0; k < bottomLineRoad.size(); k++) {

                        tagNodeNE node = bottomLineRoad.get(k);
                        tagBLHCoord roadFarPoint = CoordSystemSettings.getInstance().nehToBLH(node.getNorth(), node.getEast(), stakePoint.getHeight());

                        listFarPos.add(new ArRtkPoint3D((roadFarPoint.getLatitude() - baseBLH.getLatitude()) * Math.PI / 180, (roadFarPoint.getLongitude() - baseBLH.getLongitude()) * Math.PI / 180, roadFarPoint.getHeight() - baseBLH.getHeight()));
                    }

                    List<ArRtkPoint2D> listFarPix = arRtkAlgorithm.calcBlh2Pixs(para, cameraData, listFarPos);

                    int count = listFarPix.size();
                    PointF[] lineBeforePointF = new PointF[count];
                    for (int k = 0; k < listFarPix.size(); k++) {
                        lineBeforePointF[k] = new PointF();

                        ArRtkPoint2D nearPoint = listFarPix.get(k);

                        lineBeforePointF[k].x = canvas.getWidth() - ((float) (nearPoint.getY() / photoWidth) * cameraDrawWidth + (canvas.getWidth() - cameraDrawWidth) / 2);
                        lineBeforePointF[k].y = (float) (nearPoint.getX() / photoHeight) * cameraDrawHeight + (canvas.getHeight() - cameraDrawHeight) / 2;
                    }

                    paint.setColor(Math.abs(stakeResult.getLineOffset()) < 0.02 ? 0xff00ff00 : 0xff0000ff);

                    paint.setStrokeWidth(AppContext.dpToPx(4));
                    for (int k = 1; k < count; k++) {
                        canvas.drawLine(lineBeforePointF[k - 1].x, lineBeforePointF[k - 1].y, lineBeforePointF[k].x, lineBeforePointF[k].y, paint);
                    }
                }

                // 绘制纵断面点名线
                if (stakeNodes.size() > 0) {
                    // Each node inside the square is projected on its own and drawn as a 4 dp red
                    // dot, with the same axis rotation as above.
                    paint.setColor(0xffff0000);

                    PointF ptRedFrench = new PointF();
                    for (int i = 0; i < stakeNodes.size(); i++) {
                        tagStakeNode stakeNode = stakeNodes.get(i);

                        if (stakeNode.getEast() < rect.getMinEast() || stakeNode.getEast() > rect.getMaxEast() || stakeNode.getNorth() < rect.getMinNorth() || stakeNode.getNorth() > rect.getMaxNorth()) {
                            continue;
                        }

                        tagBLHCoord frenchBLH = CoordSystemSettings.getInstance().nehToBLH(stakeNode.getNorth(), stakeNode.getEast(), stakePoint.getHeight());
                        ArRtkPoint3D crdFrench = new ArRtkPoint3D((frenchBLH.getLatitude() - baseBLH.getLatitude()) * Math.PI / 180, (frenchBLH.getLongitude() - baseBLH.getLongitude()) * Math.PI / 180, frenchBLH.getHeight() - baseBLH.getHeight());
                        ArRtkPoint2D pixFrench = arRtkAlgorithm.calcBlh2Pix(para, cameraData, crdFrench);

                        ptRedFrench.x = canvas.getWidth() - ((float) (pixFrench.getY() / photoWidth) * cameraDrawWidth + (canvas.getWidth() - cameraDrawWidth) / 2);
                        ptRedFrench.y = (float) (pixFrench.getX() / photoHeight) * cameraDrawHeight + (canvas.getHeight() - cameraDrawHeight) / 2;

                        canvas.drawCircle(ptRedFrench.x, ptRedFrench.y, AppContext.dpToPx(4), paint);
                    }
                }

                // Same screen bearing, deviation and turn bands as the TX branch. The off-screen
                // fallback at the end of this branch does not check cameraType.
                dAngle = NumberParser.normalizeAngle(Math.atan2(ptTarget.x - ptCamera.x, ptCamera.y - ptTarget.y) * 180 / Math.PI);

                CameraHeading.deviation = stakeResult.getAzimuth() - dAngle;

                if (stakeResult.getDistance() > 0.1) {
                    // 转向判断
                    paint.setColor(0xffff0000);
                    if (dAngle > 155 && dAngle < 205) {
                        canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back), canvas.getWidth() / 2, paint.getTextSize(), paint);
                    } else if (dAngle > 105 && dAngle < 160 && stakeResult.getDistance() > 0.2) {
                        canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
                    } else if (dAngle > 200 && dAngle < 255 && stakeResult.getDistance() > 0.2) {
                        canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
                    } else if (dAngle > 80 && dAngle < 110 && stakeResult.getDistance() > 0.5) {
                        canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
                    } else if (dAngle > 250 && dAngle < 280 && stakeResult.getDistance() > 0.5) {
                        canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
                    } else if (ptCamera.y > canvas.getHeight()) {
                        if (ptTarget.x > canvas.getWidth()) {
                            canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
                        } else if (ptTarget.x < 0) {
                            canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
                        }
                    }
                }
			}
			else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK)
			{
				// The GnssDeviceUtils branch reads the camera orientation quaternion and position
				// from the latest NMEA data. Without data the frame ends here. The projection is
				// created on first use from the calibration values.
				Nmea0183Data data = GnssDeviceUtils.getNmea0183Data();

				if (null == data)
					return;

				if (null == projection)
				{
					GpsDefaultContent content = (GpsDefaultContent) GnssDeviceUtils.getGnss().getContent();
					projection = new TestProjection(content.getCameraCalibrationParaFx(),
							content.getCameraCalibrationParaFy(), content.getCameraCalibrationParaU(),
							content.getCameraCalibrationParaV());
				}

				// BLH2Camera receives the conjugate quaternion. getPointInEnu uses the original
				// quaternion, and its z component becomes the camera height when heights are
				// ignored.
				Quaterniond qConj = new Quaterniond(data.cameraTrueQuaterniondX, data.cameraTrueQuaterniondY, data.cameraTrueQuaterniondZ, data.cameraTrueQuaterniondW).conjugate();

				Vector3d obs = projection.getPointInEnu(new Quaterniond(data.cameraTrueQuaterniondX, data.cameraTrueQuaterniondY, data.cameraTrueQuaterniondZ, data.cameraTrueQuaterniondW));

				tagBLHCoord baseBLH = ProjectData.getInstance().baseCoord;

				tagNEhCoord ne = SolutionLocation.getInstance().getDeviceNEh();
				tagNEhCoord stakePoint = new tagNEhCoord();
				stakePoint.setNorth(ne.getNorth() + stakeResult.getDeltaNorth());
				stakePoint.setEast(ne.getEast() + stakeResult.getDeltaEast());
				// Unlike the other branches, the stake height here is always the current height
				// plus the height delta; the 0.6 rule is applied to the projected coordinates
				// below instead.
				stakePoint.setHeight(ne.getHeight() + stakeResult.getDeltaHeight());

				tagBLHCoord stakeBLH = CoordSystemSettings.getInstance().nehToBLH(stakePoint.getNorth(), stakePoint.getEast(), stakePoint.getHeight());

				// Both coordinates use x = longitude, y = latitude, z = height. The target is
				// expressed relative to the project base in degrees; the camera uses its absolute
				// longitude, latitude and altitude from the NMEA data.
				Coordinate pt = new Coordinate(stakeBLH.getLongitude() - baseBLH.getLongitude(), stakeBLH.getLatitude() - baseBLH.getLatitude(), stakeBLH.getHeight() - baseBLH.getHeight());
				Coordinate l = new Coordinate(data.cameraLon, data.cameraLat, data.cameraAlt);

				// 非高程放样时忽略高差
				if (Math.abs(stakeResult.getDeltaHeight()) > 0.6)
				{
					// For height differences above 0.6, the target z becomes 0 and the camera z
					// becomes minus the ENU height, so only horizontal position affects the
					// projection.
					pt.z = 0;
					l.z = -obs.z;
				}

				Vector2d center = projection.BLH2Camera2();
				Vector3d pos = projection.BLH2Camera(Ellipsoid.WGS84, l, pt, qConj);
				// For type 2, the camera point is fixed at mid width and three view heights down,
				// below the screen. Target coordinates are scaled by the photo size against the
				// constants 1920 and 1080, and the y value is centred. A negative camera-space z
				// doubles both values. For example, with photoWidth 1080, pos.x = 960 gives 540.
				// Other types scale the BLH2Camera2 centre and the target against 640 and 960.
				if (cameraType == 2)
				{
					ptCamera.x = getWidth() / 2;
					ptCamera.y = getHeight() * 3;
					ptTarget.x = (float)(photoWidth * pos.x / 1920);
					ptTarget.y = (float)(photoHeight * pos.y / 1080) + (getHeight() - photoHeight) / 2;
					if (pos.z < 0)
					{
						ptTarget.x *= 2;
						ptTarget.y *= 2;
					}
				}
				else
				{
					ptCamera.x = (float)(photoWidth * center.x / 640);
					ptCamera.y = (float)(photoHeight * center.y / 960);
					ptTarget.x = (float)(photoWidth * pos.x / 640);
					ptTarget.y = (float)(photoHeight * pos.y / 960);
				}

				tagRect rect = new tagRect();
				rect.setMinEast(stakePoint.getEast() - 10);
				rect.setMaxEast(stakePoint.getEast() + 10);
				rect.setMinNorth(stakePoint.getNorth() - 10);
				rect.setMaxNorth(stakePoint.getNorth() + 10);

				VectorNodeNE bottomLineRoad = new VectorNodeNE();
				List<tagStakeNode> stakeNodes = new ArrayList<tagStakeNode>();

				switch (SurveyNameManager.getInstance().getWorkMode()) {
					case WORK_MODE_STAKEOUT_LINE: {
						LineStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
						LineStakeoutManager.getInstance().getStakeNodes(stakeNodes);
					}
					break;
					case WORK_MODE_STAKEOUT_MOUNTAIN: {
						MountainStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
						MountainStakeoutManager.getInstance().getStakeNodes(stakeNodes);
					}
					break;
					case WORK_MODE_STAKEOUT_CURVE: {
						CurveStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
						CurveStakeoutManager.getInstance().getStakeNodes(stakeNodes);
					}
					break;
					case WORK_MODE_STAKEOUT_OBJECT: {
						ObjectStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
						ObjectStakeoutManager.getInstance().getStakeNodes(stakeNodes);
					}
					break;
					case WORK_MODE_STAKEOUT_ROAD: {
						RoadStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
						RoadStakeoutManager.getInstance().getStakeNodes(stakeNodes);
					}
					break;
					default:
						break;
				}

				// Vertices are converted at the current height plus the delta, with z zeroed under
				// the same 0.6 rule. Each is scaled exactly like the target, including the
				// doubling when z is negative for type 2.
				if (bottomLineRoad.size() >= 2) {

					int count = bottomLineRoad.size();
					PointF[] lineBeforePointF = new PointF[count];

					for (int k = 0; k < bottomLineRoad.size(); k++) {
						lineBeforePointF[k] = new PointF();

						tagNodeNE node = bottomLineRoad.get(k);
						tagBLHCoord roadFarPoint = CoordSystemSettings.getInstance().nehToBLH(node.getNorth(), node.getEast(), ne.getHeight() + stakeResult.getDeltaHeight());

						Coordinate ptRoute = new Coordinate(roadFarPoint.getLongitude() - baseBLH.getLongitude(), roadFarPoint.getLatitude() - baseBLH.getLatitude(), roadFarPoint.getHeight() - baseBLH.getHeight());
						if (Math.abs(stakeResult.getDeltaHeight()) > 0.6)
							ptRoute.z = 0;

						Vector3d posPt = projection.BLH2Camera(Ellipsoid.WGS84, l, ptRoute, qConj);

						if (cameraType == 2)
						{
							lineBeforePointF[k].x = (float)(photoWidth * posPt.x / 1920);
							lineBeforePointF[k].y = (float)(photoHeight * posPt.y / 1080) + (getHeight() - photoHeight) / 2;
							if (posPt.z < 0)
							{
								lineBeforePointF[k].x *= 2;
								lineBeforePointF[k].y *= 2;
							}
						}
						else
						{
							lineBeforePointF[k].x = (float)(photoWidth * posPt.x / 640);
							lineBeforePointF[k].y = (float)(photoHeight * posPt.y / 960);
						}
					}

					paint.setColor(Math.abs(stakeResult.getLineOffset()) < 0.02 ? 0xff00ff00 : 0xff0000ff);

					paint.setStrokeWidth(AppContext.dpToPx(4));
					for (int k = 1; k < count; k++) {
						canvas.drawLine(lineBeforePointF[k-1].x, lineBeforePointF[k-1].y, lineBeforePointF[k].x, lineBeforePointF[k].y, paint);
					}
				}

				// 绘制纵断面点名线
				if (stakeNodes.size() > 0)
				{
					paint.setColor(0xffff0000);
					PointF ptRedFrench = new PointF();
					// Stake nodes inside the square go through the same conversion, zeroing and
					// scaling as the line vertices before being drawn as red dots.
					for (int i = 0; i < stakeNodes.size(); i++) {
						tagStakeNode stakeNode = stakeNodes.get(i);

						if (stakeNode.getEast() < rect.getMinEast() || stakeNode.getEast() > rect.getMaxEast() || stakeNode.getNorth() < rect.getMinNorth() || stakeNode.getNorth() > rect.getMaxNorth()) {
							continue;
						}

						tagBLHCoord frenchBLH = CoordSystemSettings.getInstance().nehToBLH(stakeNode.getNorth(), stakeNode.getEast(), ne.getHeight() + stakeResult.getDeltaHeight());
						Coordinate ptFrench = new Coordinate(frenchBLH.getLongitude() - baseBLH.getLongitude(), frenchBLH.getLatitude() - baseBLH.getLatitude(), frenchBLH.getHeight() - baseBLH.getHeight());
						if (Math.abs(stakeResult.getDeltaHeight()) > 0.6)
							ptFrench.z = 0;

						Vector3d posPt2 = projection.BLH2Camera(Ellipsoid.WGS84, l, ptFrench, qConj);

						if (cameraType == 2)
						{
							ptRedFrench.x = (float)(photoWidth * posPt2.x / 1920);
							ptRedFrench.y = (float)(photoHeight * posPt2.y / 1080) + (getHeight() - photoHeight) / 2;
							if (posPt2.z < 0)
							{
								ptRedFrench.x *= 2;
								ptRedFrench.y *= 2;
							}
						}
						else
						{
							ptRedFrench.x = (float)(photoWidth * posPt2.x / 640);
							ptRedFrench.y = (float)(photoHeight * posPt2.y / 960);
						}

						canvas.drawCircle(ptRedFrench.x, ptRedFrench.y, AppContext.dpToPx(4), paint);
					}
				}

				// Same screen bearing, deviation and turn bands as the TX branch.
				dAngle = NumberParser.normalizeAngle(Math.atan2(ptTarget.x - ptCamera.x, ptCamera.y - ptTarget.y) * 180 / Math.PI);

				CameraHeading.deviation = stakeResult.getAzimuth() - dAngle;

				if (stakeResult.getDistance() > 0.1)
				{
					// 转向判断
					paint.setColor(0xffff0000);
					if (dAngle > 155 && dAngle < 205)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (dAngle > 105 && dAngle < 160 && stakeResult.getDistance() > 0.2)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (dAngle > 200 && dAngle < 255 && stakeResult.getDistance() > 0.2)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (dAngle > 80 && dAngle < 110 && stakeResult.getDistance() > 0.5)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (dAngle > 250 && dAngle < 280 && stakeResult.getDistance() > 0.5)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (ptCamera.y > canvas.getHeight())
					{
						if (ptTarget.x > canvas.getWidth())
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
						} else if (ptTarget.x < 0)
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
						}
					}
				}
			}
			else if ((CommandManager.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ZX && CommandManager.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ALPHA)
					|| stakeValue.isEmpty())
			{
				if (DeviceConnectManager.getInstance().getDeviceType() == CameraType2.TYPE_FMI || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX)
				{
					if (SolutionLocation.getInstance().getInsStatus() == 0)
					{
						canvas.drawText(AppContext.getString(R.string.string_ins_status_not_Ready), canvas.getWidth() / 2, paint.getTextSize(), paint);
						return;
					}
					
					// The solution time is read only to build a point name when pointName is
					// empty.
					tagDateTime td = SolutionLocation.getInstance().getDateTime();

					tagBLHCoord baseBLH = ProjectData.getInstance().baseCoord;

					tagNEhCoord ne = SolutionLocation.getInstance().getDeviceNEh();
					tagNEhCoord stakePoint = new tagNEhCoord();
					stakePoint.setNorth(ne.getNorth() + stakeResult.getDeltaNorth());
					stakePoint.setEast(ne.getEast() + stakeResult.getDeltaEast());
					
					// 时候作高程放样
					if (Math.abs(stakeResult.getDeltaHeight()) < 0.6)
						stakePoint.setHeight(ne.getHeight() + stakeResult.getDeltaHeight());
					else
						stakePoint.setHeight(ne.getHeight());

					tagBLHCoord stakeBLH = CoordSystemSettings.getInstance().nehToBLH(stakePoint.getNorth(), stakePoint.getEast(), stakePoint.getHeight());

					// LibARCore receives base-relative latitude and longitude in degrees, not
					// radians, plus the height difference. The same array is refilled for every
					// line vertex and node below.
					double ptTarget3D[] = {stakeBLH.getLatitude() - baseBLH.getLatitude(), stakeBLH.getLongitude() - baseBLH.getLongitude(), stakeBLH.getHeight() - baseBLH.getHeight()};
					String strPointName = pointName;
					if (strPointName.isEmpty())
					{
						// The generated name is HHMMSS followed by hundredths; a millisecond value
						// of 372 gives 37.
						strPointName = StringUtils2.format("%02d%02d%02d.%02d", td.getHour(), td.getMinute(), td.getSecond(), td.getMillisecond() / 10);
					}

					String strRe;
					// The remap response is a comma-separated string; fields 2 to 5 are read below
					// as pixel coordinates.
					if (remapIndex >= 0)
						strRe = LibARCore.getInstance().posSyncRemap(ptTarget3D, true, strPointName, remapIndex);
					else
						strRe = LibARCore.getInstance().posRemap(ptTarget3D, true, strPointName);
					
					if (!debugLogFile.isEmpty())
						ErrorLogger.appendLine(debugLogFile, strRe);
						
					// The camera and target pixels must be read right after this split, because
					// the vertex and node loops below split new responses into the same parser.
					delimited.split(strRe, ",");

					// Every pixel is first corrected with CalibrationValues (value times scale
					// plus offset), then mapped into the fitted view. For TYPE_COMMAND_ZX the axes
					// are swapped and x is mirrored: target x comes from field 3 and y from field
					// 2; camera x from field 5 and y from field 4. Otherwise fields 2 and 3 are
					// the target and fields 4 and 5 are the camera. With scale 1 and offset 0,
					// field 2 = 960, photoWidth 1920 and a view width of 1080 on a 1080-wide
					// canvas, the target x is 540.
					if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX)
					{
						ptCamera.x = canvas.getWidth() - ((float)((delimited.getDouble(5) * CalibrationValues.scaleX + CalibrationValues.offsetX) / photoWidth) * photoViewWidth + (canvas.getWidth() - photoViewWidth) / 2);
						ptCamera.y = (float)((delimited.getDouble(4) * CalibrationValues.scaleY + CalibrationValues.offsetY) / photoHeight) * photoViewHeight + (canvas.getHeight() - photoViewHeight) / 2;
						ptTarget.x = canvas.getWidth() - ((float)((delimited.getDouble(3) * CalibrationValues.scaleX + CalibrationValues.offsetX) / photoWidth) * photoViewWidth + (canvas.getWidth() - photoViewWidth) / 2);
						ptTarget.y = (float)((delimited.getDouble(2) * CalibrationValues.scaleY + CalibrationValues.offsetY) / photoHeight) * photoViewHeight + (canvas.getHeight() - photoViewHeight) / 2;
					}
					else
					{
						// When the camera fields sum to 0.0001 or less in absolute value, the
						// response is treated as having no camera pixel and the frame ends.
						if (Math.abs(delimited.getDouble(4)) + Math.abs(delimited.getDouble(5)) <= 0.0001)
						{
							return;
						}
						
						ptCamera.x = (float)((delimited.getDouble(4) * CalibrationValues.scaleX + CalibrationValues.offsetX) / photoWidth) * photoViewWidth + (canvas.getWidth() - photoViewWidth) / 2;
						ptCamera.y = (float)((delimited.getDouble(5) * CalibrationValues.scaleY + CalibrationValues.offsetY) / photoHeight) * photoViewHeight + (canvas.getHeight() - photoViewHeight) / 2;
						ptTarget.x = (float)((delimited.getDouble(2) * CalibrationValues.scaleX + CalibrationValues.offsetX) / photoWidth) * photoViewWidth + (canvas.getWidth() - photoViewWidth) / 2;
						ptTarget.y = (float)((delimited.getDouble(3) * CalibrationValues.scaleY + CalibrationValues.offsetY) / photoHeight) * photoViewHeight + (canvas.getHeight() - photoViewHeight) / 2;
					}

					// The debug line records the photo, view and canvas sizes, the raw and mapped
					// target pixels, the deltas, the stake latitude and longitude, and the
					// solution accuracy.
					if (!debugLogFile.isEmpty())
						ErrorLogger.appendLine(debugLogFile, StringUtils2.format("%s,Photo:%d,%d,%d,%d,view:%d,%d,canvas:%d,%d,%.1f,%.1f, %.1f,%.1f, %.4f,%.4f, %.10f,%.10f,%.4f", 
								strPointName, 
								photoWidth, photoHeight, photoViewWidth, photoViewHeight, getWidth(), getHeight(), 
								canvas.getWidth(), canvas.getHeight(),
								delimited.getDouble(2), delimited.getDouble(3), ptTarget.x, ptTarget.y,
								stakeResult.getDeltaNorth(), stakeResult.getDeltaEast(),
								stakeBLH.getLatitude(), stakeBLH.getLongitude(), SolutionLocation.getInstance().getAccuracy()));
					
					tagRect rect = new tagRect();
					rect.setMinEast(stakePoint.getEast() - 10);
					rect.setMaxEast(stakePoint.getEast() + 10);
					rect.setMinNorth(stakePoint.getNorth() - 10);
					rect.setMaxNorth(stakePoint.getNorth() + 10);

					VectorNodeNE bottomLineRoad = new VectorNodeNE();
					List<tagStakeNode> stakeNodes = new ArrayList<tagStakeNode>();

					switch (SurveyNameManager.getInstance().getWorkMode())
					{
						case WORK_MODE_STAKEOUT_LINE:
						{
							LineStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
							LineStakeoutManager.getInstance().getStakeNodes(stakeNodes);
						}break;
						case WORK_MODE_STAKEOUT_MOUNTAIN:
						{
							MountainStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
							MountainStakeoutManager.getInstance().getStakeNodes(stakeNodes);
						}break;
						case WORK_MODE_STAKEOUT_CURVE:
						{
							CurveStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
							CurveStakeoutManager.getInstance().getStakeNodes(stakeNodes);
						}break;
						case WORK_MODE_STAKEOUT_OBJECT:
						{
							ObjectStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
							ObjectStakeoutManager.getInstance().getStakeNodes(stakeNodes);
						}break;
						case WORK_MODE_STAKEOUT_ROAD:
						{
							RoadStakeoutManager.getInstance().getLinesInRect(rect, bottomLineRoad);
							RoadStakeoutManager.getInstance().getStakeNodes(stakeNodes);
						}break;
						default:
							break;
					}

					if (bottomLineRoad.size() >= 2)
					{
						int count = bottomLineRoad.size();
						PointF[] lineBeforePointF = new PointF[count];
						// Each vertex is remapped at the stake height under the same point name
						// and index, and its fields 2 and 3 are mapped with the same axis rule as
						// the target.
						for (int k = 0; k < bottomLineRoad.size(); k++)
						{
							lineBeforePointF[k] = new PointF();
							
							tagNodeNE node = bottomLineRoad.get(k);
							tagBLHCoord routeBLH = CoordSystemSettings.getInstance().nehToBLH(node.getNorth(), node.getEast(), stakePoint.getHeight());
							ptTarget3D[0] = routeBLH.getLatitude() - baseBLH.getLatitude();
							ptTarget3D[1] = routeBLH.getLongitude() - baseBLH.getLongitude();
							ptTarget3D[2] = routeBLH.getHeight() - baseBLH.getHeight();

							String strBeforeRoute;
							if (remapIndex >= 0)
								strBeforeRoute = LibARCore.getInstance().posSyncRemap(ptTarget3D, true, strPointName, remapIndex);
							else
								strBeforeRoute = LibARCore.getInstance().posRemap(ptTarget3D, true, strPointName);

							delimited.split(strBeforeRoute, ",");
							
							if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX)
							{
								lineBeforePointF[k].x = canvas.getWidth() - ((float)((delimited.getDouble(3) * CalibrationValues.scaleX + CalibrationValues.offsetX) / photoWidth) * photoViewWidth + (canvas.getWidth() - photoViewWidth) / 2);
								lineBeforePointF[k].y = (float)((delimited.getDouble(2) * CalibrationValues.scaleY + CalibrationValues.offsetY) / photoHeight) * photoViewHeight + (canvas.getHeight() - photoViewHeight) / 2;
							}
							else
							{
								lineBeforePointF[k].x = (float)((delimited.getDouble(2) * CalibrationValues.scaleX + CalibrationValues.offsetX) / photoWidth) * photoViewWidth + (canvas.getWidth() - photoViewWidth) / 2;
								lineBeforePointF[k].y = (float)((delimited.getDouble(3) * CalibrationValues.scaleY + CalibrationValues.offsetY) / photoHeight) * photoViewHeight + (canvas.getHeight() - photoViewHeight) / 2;
							}
						}
						
						paint.setColor(Math.abs(stakeResult.getLineOffset()) < 0.02 ? 0xff00ff00 : 0xff0000ff);
						
						paint.setStrokeWidth(AppContext.dpToPx(4));
						for (int k = 1; k < count; k++)
						{
							canvas.drawLine(lineBeforePointF[k-1].x, lineBeforePointF[k-1].y, lineBeforePointF[k].x, lineBeforePointF[k].y, paint);
						}
					}
					
					// 绘制纵断面点名线
					if (stakeNodes.size() > 0)
					{
						paint.setColor(0xffff0000);
						PointF ptRedFrench = new PointF();
						for (int i =0; i < stakeNodes.size(); i++)
						{
							// Nodes inside the square are remapped one by one and drawn as red
							// dots. Any node outside is skipped before a remap call is made.
							tagStakeNode stakeNode = stakeNodes.get(i);
							
							if (stakeNode.getEast() < rect.getMinEast() || stakeNode.getEast() > rect.getMaxEast() || stakeNode.getNorth() < rect.getMinNorth() || stakeNode.getNorth() > rect.getMaxNorth())
							{
								continue;
							}

                            tagBLHCoord frenchBLH = CoordSystemSettings.getInstance().nehToBLH(stakeNode.getNorth(), stakeNode.getEast(), stakePoint.getHeight());
                            ptTarget3D[0] = frenchBLH.getLatitude() - baseBLH.getLatitude();
                            ptTarget3D[1] = frenchBLH.getLongitude() - baseBLH.getLongitude();
                            ptTarget3D[2] = frenchBLH.getHeight() - baseBLH.getHeight();
                            String strRoute;
                            if (remapIndex >= 0)
                                strRoute = LibARCore.getInstance().posSyncRemap(ptTarget3D, true, strPointName, remapIndex);
                            else
                                strRoute = LibARCore.getInstance().posRemap(ptTarget3D, true, strPointName);

                            delimited.split(strRoute, ",");

							if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX)
							{
								ptRedFrench.x = canvas.getWidth() - ((float)((delimited.getDouble(3) * CalibrationValues.scaleX + CalibrationValues.offsetX) / photoWidth) * photoViewWidth + (canvas.getWidth() - photoViewWidth) / 2);
								ptRedFrench.y = (float)((delimited.getDouble(2) * CalibrationValues.scaleY + CalibrationValues.offsetY) / photoHeight) * photoViewHeight + (canvas.getHeight() - photoViewHeight) / 2;
							}
							else
							{
								ptRedFrench.x = (float)((delimited.getDouble(2) * CalibrationValues.scaleX + CalibrationValues.offsetX) / photoWidth) * photoViewWidth + (canvas.getWidth() - photoViewWidth) / 2;
								ptRedFrench.y = (float)((delimited.getDouble(3) * CalibrationValues.scaleY + CalibrationValues.offsetY) / photoHeight) * photoViewHeight + (canvas.getHeight() - photoViewHeight) / 2;
							}

							canvas.drawCircle(ptRedFrench.x, ptRedFrench.y, AppContext.dpToPx(4), paint);
						}
					}
					
					// Same screen bearing, deviation and turn bands as the TX branch.
					dAngle = NumberParser.normalizeAngle(Math.atan2(ptTarget.x - ptCamera.x, ptCamera.y - ptTarget.y) * 180 / Math.PI);
					
					CameraHeading.deviation = stakeResult.getAzimuth() - dAngle;
					
					if (stakeResult.getDistance() > 0.1)
					{
						// 转向判断
						paint.setColor(0xffff0000);
						if (dAngle > 155 && dAngle < 205)
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back), canvas.getWidth() / 2, paint.getTextSize(), paint);
						}
						else if (dAngle > 105 && dAngle < 160 && stakeResult.getDistance() > 0.2)
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
						}
						else if (dAngle > 200 && dAngle < 255 && stakeResult.getDistance() > 0.2)
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
						}
						else if (dAngle > 80 && dAngle < 110 && stakeResult.getDistance() > 0.5)
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
						}
						else if (dAngle > 250 && dAngle < 280 && stakeResult.getDistance() > 0.5)
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
						}
						else if (ptCamera.y > canvas.getHeight())
						{
							if (ptTarget.x > canvas.getWidth())
							{
								canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_right), canvas.getWidth() / 2, paint.getTextSize(), paint);	
							} else if (ptTarget.x < 0)
							{
								canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_left), canvas.getWidth() / 2, paint.getTextSize(), paint);	
							}
						}
					}
				}
				else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEO)
				{
					String cameraPosText;
					String cameraAngleText;
					// The GEO branch computes the target position geometrically instead of calling
					// a projection library. The camera pixel and offsets come from the connected
					// GeoDevice when there is one; otherwise fixed strings are used.
					if (DeviceConnectManager.getInstance() instanceof GeoDevice)
					{
						cameraPosText = ((GeoDevice) DeviceConnectManager.getInstance()).cameraPixel;
						cameraAngleText = ((GeoDevice) DeviceConnectManager.getInstance()).cameraOffset;
					}
					else {
						cameraPosText = "342|615";
						cameraAngleText = "0.0|47.83|-53.3";
					}

					// The camera point defaults to mid width and 0.63 of the height. A "x|y" pixel
					// string moves it by its distance from (360, 615), scaled by the view-to-photo
					// ratio. For example, x = 400 with a ratio of 0.5625 gives mid width plus
					// 22.5.
					ptCamera.x = getWidth() / 2;
					ptCamera.y = getHeight() * 0.63f;

					if (cameraPosText.indexOf('|') > 0)
					{
						delimited.split(cameraPosText, "\\|");
						ptCamera.x = getWidth() / 2 + (float)(delimited.getDouble(0) - 360.0) * photoViewWidth / photoWidth;
						ptCamera.y = getHeight() * 0.63f + (float)(delimited.getDouble(1) - 615.0) * photoViewHeight / photoHeight;
					}

					// Offset fields 1 and 2 are scaled by 0.001. Field 2 is added to the antenna
					// height to give the length dis, and field 1 is the camera distance used
					// below.
					delimited.split(cameraAngleText, "\\|");
					tagNEhCoord dpos = SolutionLocation.getInstance().getCurrentNEh();
					double dis = SolutionLocation.getInstance().getAntennaHeight() + delimited.getDouble(2) * 0.001;
					double tilt = SolutionLocation.getInstance().getTiltAngle() * Math.PI / 180.0;
					double tiltAzimuth = SolutionLocation.getInstance().getTiltAzimuth() * Math.PI / 180.0;
					// 测杆顶部位置
					tagNEhCoord dhead = new tagNEhCoord();
					// Pole top position: the point is moved from the current position by dis along
					// the tilt. Horizontally it moves sin(tilt) * dis in the tilt azimuth
					// direction, and vertically cos(tilt) * dis. With zero tilt it sits straight
					// up by dis.
					dhead.setNorth(dpos.getNorth() + Math.sin(tilt) * dis * Math.cos(tiltAzimuth));
					dhead.setEast(dpos.getEast() + Math.sin(tilt) * dis * Math.sin(tiltAzimuth));
					dhead.setHeight(dpos.getHeight() + Math.cos(tilt) * dis);
					delimited.split(cameraAngleText, "\\|");
					// turn is the heading plus 180 degrees, in radians, and relative is its angle
					// from the tilt azimuth. dx1 and dy1 split the camera distance along and
					// across that angle, and their length dxy1 moves the camera away from the pole
					// top along turn.
					double turn = (SolutionLocation.getInstance().getHeading() + 180) * Math.PI / 180.0;
					double cameraDistance = delimited.getDouble(1) * 0.001;
					double relative = turn - tiltAzimuth;

					double dx1 = Math.cos(tilt) * cameraDistance * Math.cos(relative);
					double dy1 = cameraDistance * Math.sin(relative);

					double dxy1 = Math.sqrt(dx1 * dx1 + dy1 * dy1);
					// 相机位置
					tagNEhCoord cameraPos = new tagNEhCoord();
					cameraPos.setNorth(dhead.getNorth() + Math.cos(turn) * dxy1);
					cameraPos.setEast(dhead.getEast() + Math.sin(turn) * dxy1);
					cameraPos.setHeight(dhead.getHeight() - dxy1 * Math.sin(tilt) * Math.cos(relative));

					// The camera height above the current ground point. The angle formulas below
					// divide by this value.
					double dHRoute = cameraPos.getHeight() - dpos.getHeight();

					// Target azimuth relative to turn, with 2π added when it is zero or negative.
					// For example, an azimuth of 10 with a turn of 190 gives -180 degrees, which
					// becomes 180. dtagx and dtagy split the distance along and across that
					// direction.
					double dtag = stakeResult.getAzimuth() * Math.PI / 180.0 - turn;
					if (!(dtag > 0))
						dtag += Math.PI * 2;

					double dtagx = stakeResult.getDistance() * Math.cos(dtag);
					double dtagy = stakeResult.getDistance() * Math.sin(dtag);
					// The bands match the other branches, but here a back, back-right or back-left
					// hint returns immediately, so that frame draws no marker, label or prompt.
					// Right and left hints continue to the drawing.
					if (stakeResult.getDistance() > 0.1)
					{
						// 转向判断
						double dFlag = NumberParser.normalizeAngle(Math.atan2(dtagy, dtagx) * 180 / Math.PI);
						if (dFlag > 155 && dFlag < 205)
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back), canvas.getWidth() / 2,
									paint.getTextSize(), paint);
							return;
						}
						if (dFlag > 105 && dFlag < 160 && stakeResult.getDistance() > 0.2)
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_right),
									canvas.getWidth() / 2, paint.getTextSize(), paint);
							return;
						}
						if (dFlag > 200 && dFlag < 255 && stakeResult.getDistance() > 0.2)
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_left), canvas.getWidth() / 2,
									paint.getTextSize(), paint);
							return;
						}
						if (dFlag > 80 && dFlag < 110 && stakeResult.getDistance() > 0.5)
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_right), canvas.getWidth() / 2,
									paint.getTextSize(), paint);
						}
						else if (dFlag > 250 && dFlag < 280 && stakeResult.getDistance() > 0.5)
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_left), canvas.getWidth() / 2,
									paint.getTextSize(), paint);
						}
					}

					// 按测杆倾斜修正目标点的屏幕位置（常数为47°、54°、52°、28°的弧度值）
					double tiltX = Math.cos(relative) * tilt;
					// The tilt is split into components along (tiltX) and across (tiltY) the
					// camera direction. h2 and hy are the camera offsets extended by the tilt over
					// the camera height, and h0 is the forward target distance corrected for the
					// tilt.
					double tiltY = tilt * Math.sin(relative);
					double h2 = dx1 + Math.tan(tiltX) * dHRoute;
					double hy = dy1 + Math.tan(tiltY) * dHRoute;
					double h0 = dtagx * Math.cos(tiltX) - Math.abs(Math.sin(tiltX) * dtagy);
					float targetY;
					// targetY scales the camera's screen y by one minus the ratio of the target's
					// vertical angle to a fixed span. A target nearer than h2 uses one span; a
					// farther target uses a span that depends on the sign of tiltX.
					if (h0 < h2)
					{
						double angleY = tiltX - Math.atan((h2 - h0) / dHRoute);
						targetY = (float)(ptCamera.y * (1.0 - angleY / (Math.atan(dx1 / dis) + 0.8203047484373349)));
					}
					else
					{
						double ratio = dx1 / dis;
						double angleY = tiltX + Math.atan(ratio) + Math.atan((h0 - h2) / dHRoute);
						if (tiltX > 0)
							targetY = (float)(ptCamera.y * (1.0 - angleY / (0.9424777960769379 - Math.atan(ratio))));
						else
							targetY = (float)(ptCamera.y * (1.0 - angleY / (Math.atan(ratio) + 0.9075712110370514)));
					}
					// The lateral angle is damped by cos(tiltX) when tiltX is positive, and by
					// cos(tiltX) to the seventh power otherwise. The resulting target x is the
					// camera x times one plus angleX over a fixed span, so angleX = 0 puts the
					// target straight above the camera.
					double angleX = (dtagy < hy ? tiltY - Math.atan((hy - dtagy) / dHRoute)
							: tiltY + Math.atan((dtagy - hy) / dHRoute)) * (tiltX > 0 ? Math.cos(tiltX)
							: Math.cos(tiltX) * Math.cos(tiltX) * Math.cos(tiltX) * Math.cos(tiltX)
									* Math.cos(tiltX) * Math.cos(tiltX) * Math.cos(tiltX));
					
					ptTarget.x = (float)(ptCamera.x * (angleX / 0.4886921905584123 + 1.0));
					ptTarget.y = targetY;
				}
			}
			else
			{
				if (!debugLogFile.isEmpty())
					ErrorLogger.appendLine(debugLogFile, StringUtils2.format("%s:Photo:%d,%d,%d,%d,canvas:%d,%d, %d,%d", 
							stakeValue,
							photoWidth, photoHeight, photoViewWidth, photoViewHeight,
							getWidth(), getHeight(), canvas.getWidth(), canvas.getHeight()));
				
				// A separate parser keeps the shared one untouched. A value such as
				// "960,540,1,900,300" gives the camera at (960,540), flag 1 and the target at
				// (900,300).
				DelimitedText stakeFields = new DelimitedText();	// 临时
				stakeFields.split(stakeValue, ",");
				// TYPE_COMMAND_ZX records get the CalibrationValues correction with the axes
				// swapped and x mirrored: camera x from field 1 and y from field 0, target x from
				// field 4 and y from field 3. Other command types map the raw pixels into the
				// fitted view without correction.
				if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX)
				{
					ptCamera.x = canvas.getWidth() - ((float)((stakeFields.getDouble(1) * CalibrationValues.scaleX + CalibrationValues.offsetX) / photoWidth) * photoViewWidth + (canvas.getWidth() - photoViewWidth) / 2);
					ptCamera.y = (float)((stakeFields.getDouble(0) * CalibrationValues.scaleY + CalibrationValues.offsetY) / photoHeight) * photoViewHeight + (canvas.getHeight() - photoViewHeight) / 2;
				}
				else
				{
					ptCamera.x = (float)(stakeFields.getDouble(0) / photoWidth) * photoViewWidth + (canvas.getWidth() - photoViewWidth) / 2;
					ptCamera.y = (float)(stakeFields.getDouble(1) / photoHeight) * photoViewHeight + (canvas.getHeight() - photoViewHeight) / 2;
				}
				// 绘制打桩点
				if (stakeFields.getInt(2) <= 0)
				{
					if (cameraType == 1 && null != ploeBitmap)
					{
						Rect src = new Rect(0, 0, ploeBitmap.getWidth(), ploeBitmap.getHeight());
						
						// The pole icon is 140 times the font scale tall, with its width following
						// the icon's aspect ratio, and hangs down from the camera point.
						int photoUnitHeight = (int)(fFontScale * 140);
						int photoUnitWidth = ploeBitmap.getWidth() * photoUnitHeight / ploeBitmap.getHeight();
						
						Rect dst = new Rect((int)(ptCamera.x - photoUnitWidth / 2), (int)ptCamera.y, (int)(ptCamera.x + photoUnitWidth / 2), (int)(ptCamera.y + photoUnitHeight));
						
						canvas.drawBitmap(ploeBitmap, src, dst, paint);
					}
					
					return;
				}
				
				if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX)
				{
					ptTarget.x = canvas.getWidth() - ((float)((stakeFields.getDouble(4) * CalibrationValues.scaleX + CalibrationValues.offsetX) / photoWidth) * photoViewWidth + (canvas.getWidth() - photoViewWidth) / 2);
					ptTarget.y = (float)((stakeFields.getDouble(3) * CalibrationValues.scaleY + CalibrationValues.offsetY) / photoHeight) * photoViewHeight + (canvas.getHeight() - photoViewHeight) / 2;
				}
				else
				{
					ptTarget.x = (float)(stakeFields.getDouble(3) / photoWidth) * photoViewWidth + (canvas.getWidth() - photoViewWidth) / 2;
					ptTarget.y = (float)(stakeFields.getDouble(4) / photoHeight) * photoViewHeight + (canvas.getHeight() - photoViewHeight) / 2;
				}
				
				// Same screen bearing, deviation and turn bands as the TX branch.
				dAngle = NumberParser.normalizeAngle(Math.atan2(ptTarget.x - ptCamera.x, ptCamera.y - ptTarget.y) * 180 / Math.PI);

				CameraHeading.deviation = stakeResult.getAzimuth() - dAngle;
				
				if (stakeResult.getDistance() > 0.1)
				{
					// 转向判断
					paint.setColor(0xffff0000);
					if (dAngle > 155 && dAngle < 205)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (dAngle > 105 && dAngle < 160 && stakeResult.getDistance() > 0.2)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (dAngle > 200 && dAngle < 255 && stakeResult.getDistance() > 0.2)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (dAngle > 80 && dAngle < 110 && stakeResult.getDistance() > 0.5)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (dAngle > 250 && dAngle < 280 && stakeResult.getDistance() > 0.5)
					{
						canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
					}
					else if (ptCamera.y > canvas.getHeight())
					{
						if (ptTarget.x > canvas.getWidth())
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_right), canvas.getWidth() / 2, paint.getTextSize(), paint);	
						} else if (ptTarget.x < 0)
						{
							canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_left), canvas.getWidth() / 2, paint.getTextSize(), paint);	
						}
					}
				}
			}

			// 相机位置
			canvas.drawCircle(ptCamera.x, ptCamera.y, fFontScale, paint);
			// The formatted distance is used both on the arrow pill and in the label above the
			// target.
			String strDistance = StringUtils2.formatDouble(uc.convertLength(stakeResult.getDistance())) + uc.getUnitName();
			float fTargetRadius;
			// Below 0.05 the target counts as reached. It is drawn as a translucent green disc
			// with a radius of 20 times the scale and a dark ring with a radius of 6 times the
			// scale. fTargetRadius is set to 9 times the scale for the label placement below.
			if (stakeResult.getDistance() < 0.05)
			{
				// 已到达目标点
				paint.setColor(0x7f00ff00);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(ptTarget.x, ptTarget.y, 20 * fFontScale, paint);
				fTargetRadius = 9 * fFontScale;
				paint.setColor(Color.rgb(136, 0, 21));
				paint.setStrokeWidth(6 * fFontScale);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(ptTarget.x, ptTarget.y, 6 * fFontScale, paint);
				paint.setStrokeWidth(1);
			}
			else
			{
				// Otherwise, a dashed line joins the camera to the target. The path effect is
				// cleared right after so that later strokes stay solid.
				if (AppContext.getAppId().isArTargetV2Style())
					paint.setColor(Color.rgb(140, 201, 147));
				else
					paint.setColor(Color.rgb(40, 138, 239));
				paint.setStrokeWidth(AppContext.dpToPx(3));
				paint.setPathEffect(new DashPathEffect(new float[]{15, 10}, 0));
				canvas.drawLine(ptCamera.x, ptCamera.y, ptTarget.x, ptTarget.y, paint);
				paint.setPathEffect(null);

				// Pixel distance between the two points. It drives the marker size, the number of
				// arrows and whether the distance pill fits.
				float fDistance = (float)Math.sqrt((ptTarget.x - ptCamera.x) * (ptTarget.x - ptCamera.x) + (ptTarget.y - ptCamera.y) * (ptTarget.y - ptCamera.y));
				paint.setColor(Color.rgb(136, 0, 21));
				paint.setStrokeWidth(1);
				paint.setStyle(Paint.Style.FILL);
				// Marker radius in scale units: 4 for type 2. For other types without the V2 icon,
				// it grows linearly from 4 to 10 up to 0.6 of the canvas height and is capped at
				// 10 beyond that; with the V2 icon it is 10. For a 1920 canvas, a distance of 576
				// gives 576 / 1152 * 6 + 4 = 7, which is 31.5 pixels at scale 4.5.
				float fRadius = fFontScale * (cameraType == 2 ? 4
						: !(fDistance > canvas.getHeight() * 0.6) && targetV2Bitmap == null
						? fDistance / (canvas.getHeight() * 0.6f) * 6 + 4 : 10);
				// The ArTarget icon fills a square of twice the radius. The V2 icon triples the
				// radius, sits with its bottom on the target and takes its width from its aspect
				// ratio. Without either icon a filled circle is drawn.
				if (targetBitmap != null)
				{
					Rect src = new Rect(0, 0, targetBitmap.getWidth(), targetBitmap.getHeight());
					Rect dst = new Rect((int)(ptTarget.x - fRadius), (int)(ptTarget.y - fRadius), (int)(ptTarget.x + fRadius), (int)(ptTarget.y + fRadius));
					canvas.drawBitmap(targetBitmap, src, dst, paint);
				}
				else if (targetV2Bitmap != null)
				{
					fRadius *= 3;
					Rect src = new Rect(0, 0, targetV2Bitmap.getWidth(), targetV2Bitmap.getHeight());
					float fHalfWidth = targetV2Bitmap.getWidth() * fRadius / targetV2Bitmap.getHeight() / 2;
					Rect dst = new Rect((int)(ptTarget.x - fHalfWidth), (int)(ptTarget.y - fRadius), (int)(ptTarget.x + fHalfWidth), (int)ptTarget.y);
					canvas.drawBitmap(targetV2Bitmap, src, dst, paint);
				}
				else
				{
					canvas.drawCircle(ptTarget.x, ptTarget.y, fRadius, paint);
				}
				fTargetRadius = fRadius;

				// Angle used to rotate the canvas so that up points from the camera toward the
				// target. A target straight above gives 0, and a target to the right gives -90,
				// which the rotation by its negative turns up into right.
				double dArrowAngle = Math.atan2(ptCamera.x - ptTarget.x, ptCamera.y - ptTarget.y) * 180 / Math.PI;
				if (dArrowAngle > 180)
					dArrowAngle -= 360;
				else if (dArrowAngle < -180)
					dArrowAngle += 360;

				// Guide arrows are drawn only when the target is not mostly behind (within 135
				// degrees of up) and is more than 12 times the scale away.
				if (Math.abs(dArrowAngle) < 135 && fDistance > 12 * fFontScale)
				{
					// In the TX style the chevron size starts at 8 times the scale and shrinks by
					// 0.8 until 3.5 chevrons fit. At scale 4.5 and a distance of 100, it goes from
					// 36 to 28.8 to 23.04.
					if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
					{
						paint.setColor(Color.rgb(255, 87, 34));
						paint.setAlpha(175);
						float fArrowSize = 8 * fFontScale;
						while (fDistance < 3.5f * fArrowSize)
							fArrowSize *= 0.8f;
						float fOffsetY;
						// For type 2 with the camera below the screen: when the target is off
						// screen both horizontally and vertically, three chevrons at the screen
						// centre point toward it, and fArrowSize becomes four times their size.
						// fOffsetY then shifts the main arrows up to just above the bottom edge.
						if (cameraType == 2 && ptCamera.y > canvas.getHeight())
						{
							// 目标在屏幕外时，在屏幕中心绘制指向目标的箭头
							if ((ptTarget.x < 0 || ptTarget.x > canvas.getWidth()) && (ptTarget.y < 0 || ptTarget.y > canvas.getHeight()))
							{
								double dCenterAngle = Math.atan2(canvas.getWidth() / 2 - ptTarget.x, canvas.getHeight() / 2 - ptTarget.y) * 180 / Math.PI;
								canvas.save();
								canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
								canvas.rotate((float) -dCenterAngle);
								float fSize = fArrowSize * 4;
								Path path = new Path();
								path.moveTo(0, -fSize);
								path.lineTo(0 - fSize, -fSize * 0.2f);
								path.lineTo(0, -fSize * 0.5f);
								path.lineTo(fSize + 0, -fSize * 0.2f);
								path.close();
								canvas.drawPath(path, paint);
								Path path1 = new Path();
								path1.moveTo(0, -fSize * 1.8f);
								path1.lineTo(0 - fSize * 0.8f, -fSize * 1.1f);
								path1.lineTo(0, -fSize * 1.35f);
								path1.lineTo(fSize * 0.8f + 0, -fSize * 1.1f);
								path1.close();
								canvas.drawPath(path1, paint);
								Path path2 = new Path();
								path2.moveTo(0, -fSize * 2.5f);
								path2.lineTo(0 - fSize * 0.6f, -fSize * 1.9f);
								path2.lineTo(0, -fSize * 2.15f);
								path2.lineTo(fSize * 0.6f + 0, -fSize * 1.9f);
								path2.close();
								canvas.drawPath(path2, paint);
								fArrowSize = fSize * 4;
								canvas.restore();
							}
							if (ptCamera.y > canvas.getHeight())
								fOffsetY = canvas.getHeight() - ptCamera.y - fArrowSize * 2;
							else
								fOffsetY = 0;
						}
						else
						{
							fOffsetY = 0;
						}

						canvas.save();
						canvas.translate(ptCamera.x, ptCamera.y);
						canvas.rotate((float) -dArrowAngle);
						float fHalf = 1.5f * fArrowSize;
						Path path = new Path();
						path.moveTo(0, fOffsetY - 2 * fArrowSize);
						path.lineTo(0 - fHalf, fOffsetY - fArrowSize * 0.5f);
						path.lineTo(0 - fHalf, fOffsetY - fHalf);
						path.lineTo(0, fOffsetY - 3 * fArrowSize);
						path.lineTo(fHalf + 0, fOffsetY - fHalf);
						path.lineTo(fHalf + 0, fOffsetY - fArrowSize * 0.5f);
						path.close();
						// The visible length is the pixel distance plus the (negative or zero)
						// offset. One, two or three chevrons are drawn once it exceeds 3.5, 5.5
						// and 7.5 arrow sizes. The distance pill, rotated to run along the arrow,
						// needs 8 arrow sizes plus the text width.
						float fLength = fDistance + fOffsetY;
						if (fLength > 3.5f * fArrowSize)
							canvas.drawPath(path, paint);
						if (fLength > 5.5f * fArrowSize)
						{
							Path path1 = new Path();
							path1.moveTo(0, fOffsetY - 4 * fArrowSize);
							path1.lineTo(0 - fHalf, fOffsetY - 2.5f * fArrowSize);
							path1.lineTo(0 - fHalf, fOffsetY - 3.5f * fArrowSize);
							path1.lineTo(0, fOffsetY - 5 * fArrowSize);
							path1.lineTo(fHalf + 0, fOffsetY - 3.5f * fArrowSize);
							path1.lineTo(fHalf + 0, fOffsetY - 2.5f * fArrowSize);
							path1.close();
							canvas.drawPath(path1, paint);
							if (fLength > 7.5f * fArrowSize)
							{
								Path path2 = new Path();
								path2.moveTo(0, fOffsetY - 6 * fArrowSize);
								path2.lineTo(0 - fHalf, fOffsetY - 4.5f * fArrowSize);
								path2.lineTo(0 - fHalf, fOffsetY - 5.5f * fArrowSize);
								path2.lineTo(0, fOffsetY - 7 * fArrowSize);
								path2.lineTo(fHalf + 0, fOffsetY - 5.5f * fArrowSize);
								path2.lineTo(fHalf + 0, fOffsetY - 4.5f * fArrowSize);
								path2.close();
								canvas.drawPath(path2, paint);
							}
						}
						float measureText = paint.measureText(strDistance);
						float fTextWidth = measureText * 1.2f;
						if (fLength > 8 * fArrowSize + fTextWidth)
						{
							canvas.save();
							canvas.translate(0, fOffsetY - fArrowSize * 7.8f);
							canvas.rotate(-90);
							paint.setColor(Color.rgb(40, 138, 239));
							paint.setAlpha(207);
							canvas.drawRoundRect(0, 0.75f * -paint.getTextSize(), fTextWidth, paint.getTextSize() * 0.75f, 90, 90, paint);
							paint.setColor(Color.WHITE);
							canvas.drawText(strDistance, measureText * 0.6f, paint.getTextSize() * 0.4f, paint);
							canvas.restore();
						}
						canvas.restore();
					}
					else
					{
						// In the other styles the arrow length is 35 times the scale, reduced in
						// proportion below half the canvas height and never below 15 times the
						// scale. For a 1920 canvas and a distance of 480, it becomes 17.5 times
						// the scale.
						canvas.save();
						canvas.translate(ptCamera.x, ptCamera.y);
						canvas.rotate((float) -dArrowAngle);
						float fArrowLength = 35 * fFontScale;
						if (fDistance < canvas.getHeight() * 0.5f)
						{
							fArrowLength = fDistance / (canvas.getHeight() * 0.5f) * 35 * fFontScale;
							if (fArrowLength < 15 * fFontScale)
								fArrowLength = 15 * fFontScale;
						}
						// With the arrow icon, up to three copies are stacked end to end, added
						// once the distance exceeds two and three arrow lengths. Without it, drawn
						// chevrons are colored green under 30 degrees, yellow under 90, red
						// otherwise.
						if (arrowBitmap != null)
						{
							float fArrowWidth = arrowBitmap.getWidth() * fArrowLength / arrowBitmap.getHeight();
							Rect src = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
							int left = (int)(-fArrowWidth / 2);
							int top = (int)(0.8f * -fArrowLength);
							int right = (int)(fArrowWidth / 2);
							canvas.drawBitmap(arrowBitmap, src, new Rect(left, top, right, (int)(0.2f * fArrowLength)), paint);
							if (fDistance > 2 * fArrowLength)
							{
								int top2 = (int)(1.8f * -fArrowLength);
								canvas.drawBitmap(arrowBitmap, src, new Rect(left, top2, right, top), paint);
								if (fDistance > 3 * fArrowLength)
								{
									canvas.drawBitmap(arrowBitmap, src, new Rect(left, (int)(-fArrowLength * 2.8f), right, top2), paint);
								}
							}
						}
						else
						{
							paint.setColor(Math.abs(dArrowAngle) < 30 ? Color.GREEN : Math.abs(dArrowAngle) < 90 ? Color.YELLOW : Color.RED);
							paint.setAlpha(143);
							Path path = new Path();
							path.moveTo(0, -fArrowLength);
							path.lineTo(0 - fArrowLength, -fArrowLength * 0.2f);
							path.lineTo(0, -fArrowLength * 0.5f);
							path.lineTo(fArrowLength + 0, -fArrowLength * 0.2f);
							path.close();
							canvas.drawPath(path, paint);
							if (fDistance > 2 * fArrowLength)
							{
								Path path1 = new Path();
								path1.moveTo(0, -fArrowLength * 1.8f);
								path1.lineTo(0 - fArrowLength * 0.8f, -fArrowLength * 1.1f);
								path1.lineTo(0, -fArrowLength * 1.35f);
								path1.lineTo(fArrowLength * 0.8f + 0, -fArrowLength * 1.1f);
								path1.close();
								canvas.drawPath(path1, paint);
								if (fDistance > 3 * fArrowLength)
								{
									Path path2 = new Path();
									path2.moveTo(0, -fArrowLength * 2.5f);
									path2.lineTo(0 - fArrowLength * 0.6f, -fArrowLength * 1.9f);
									path2.lineTo(0, -fArrowLength * 2.15f);
									path2.lineTo(fArrowLength * 0.6f + 0, -fArrowLength * 1.9f);
									path2.close();
									canvas.drawPath(path2, paint);
								}
							}
						}
						float measureText = paint.measureText(strDistance);
						float fTextWidth = measureText * 1.2f;
						// The distance pill is drawn rotated along the arrow only when the
						// distance exceeds 2.8 arrow lengths plus the padded text width. Its color
						// follows the app style.
						if (fDistance > 2.8f * fArrowLength + fTextWidth)
						{
							canvas.save();
							canvas.translate(0, -fArrowLength * 2.7f);
							canvas.rotate(-90);
							paint.setAlpha(207);
							if (AppContext.getAppId().isArTargetV2Style())
							{
								paint.setColor(Color.rgb(140, 201, 147));
								canvas.drawRoundRect(0, 0.75f * -paint.getTextSize(), fTextWidth, paint.getTextSize() * 0.75f, 30, 30, paint);
							}
							else
							{
								paint.setColor(Color.rgb(40, 138, 239));
								canvas.drawRoundRect(0, 0.75f * -paint.getTextSize(), fTextWidth, paint.getTextSize() * 0.75f, 90, 90, paint);
							}
							paint.setColor(Color.WHITE);
							canvas.drawText(strDistance, measureText * 0.6f, paint.getTextSize() * 0.4f, paint);
							canvas.restore();
						}
						canvas.restore();
					}
				}
			}

			// 绘制测杆
			if (cameraType == 1)
			{
				// The pole figure for type 1 hangs from the camera point. It is the icon when
				// loaded; otherwise a black tip and a grey shaft reaching 130 times the scale
				// below the point.
				if (ploeBitmap != null)
				{
					Rect src = new Rect(0, 0, ploeBitmap.getWidth(), ploeBitmap.getHeight());
					int photoUnitHeight = (int)(140 * fFontScale);
					int photoUnitWidth = ploeBitmap.getWidth() * photoUnitHeight / ploeBitmap.getHeight();
					float fHalfWidth = photoUnitWidth / 2;
					Rect dst = new Rect((int)(ptCamera.x - fHalfWidth), (int)ptCamera.y, (int)(ptCamera.x + fHalfWidth), (int)(ptCamera.y + photoUnitHeight));
					canvas.drawBitmap(ploeBitmap, src, dst, paint);
				}
				else
				{
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.FILL);
					float fTip = 1.5f * fFontScale;
					canvas.drawCircle(ptCamera.x, ptCamera.y + fTip, fTip, paint);
					Path path = new Path();
					path.moveTo(ptCamera.x + fTip, ptCamera.y + fTip);
					path.lineTo(ptCamera.x - fTip, ptCamera.y + fTip);
					float fHalfWidth = 12 * fFontScale;
					float fTipHeight = 50 * fFontScale;
					path.lineTo(ptCamera.x - fHalfWidth, ptCamera.y + fTipHeight);
					path.lineTo(ptCamera.x + fHalfWidth, ptCamera.y + fTipHeight);
					path.close();
					canvas.drawPath(path, paint);
					paint.setColor(0xff888888);
					Path path1 = new Path();
					path1.moveTo(ptCamera.x + fHalfWidth, ptCamera.y + fTipHeight);
					path1.lineTo(ptCamera.x - fHalfWidth, ptCamera.y + fTipHeight);
					float fHalfWidth2 = 20 * fFontScale;
					float fPoleHeight = 130 * fFontScale;
					path1.lineTo(ptCamera.x - fHalfWidth2, ptCamera.y + fPoleHeight);
					path1.lineTo(ptCamera.x + fHalfWidth2, ptCamera.y + fPoleHeight);
					path1.close();
					canvas.drawPath(path1, paint);
				}
			}

			paint.setStyle(Paint.Style.FILL);
			float fArrowHeight;
			// The small arrow above the target is skipped while the V2 icon is showing an
			// unreached target. fArrowHeight records the space it takes so the label sits above
			// it.
			if (targetV2Bitmap != null && !(stakeResult.getDistance() < 0.05))
			{
				fArrowHeight = 0;
			}
			else
			{
				// 目标点上方的指示箭头
				float fHeight = fFontScale * 20;
				if (ploeBitmap != null)
				{
					paint.setAlpha(255);
					paint.setColor(Color.rgb(0, 129, 204));
				}
				else
				{
					paint.setAlpha(207);
					paint.setColor(Color.rgb(40, 138, 239));
				}
				float fOffset = fTargetRadius * 1.2f;
				Path path = new Path();
				path.moveTo(ptTarget.x, ptTarget.y - fOffset);
				path.lineTo(ptTarget.x - 8 * fFontScale, ptTarget.y - fOffset - 9 * fFontScale);
				path.lineTo(ptTarget.x - 5 * fFontScale, ptTarget.y - fOffset - 9 * fFontScale);
				path.lineTo(ptTarget.x - 5 * fFontScale, ptTarget.y - fOffset - fHeight);
				path.lineTo(ptTarget.x + 5 * fFontScale, ptTarget.y - fOffset - fHeight);
				path.lineTo(ptTarget.x + 5 * fFontScale, ptTarget.y - fOffset - 9 * fFontScale);
				path.lineTo(ptTarget.x + 8 * fFontScale, ptTarget.y - fOffset - 9 * fFontScale);
				path.close();
				canvas.drawPath(path, paint);
				fArrowHeight = fHeight;
			}

			paint.setTextSize(fTextSize);
			if (AppContext.getAppId().isArTargetV2Style())
			{
				paint.setColor(Color.rgb(140, 201, 147));
				paint.setAlpha(191);
			}
			else
			{
				paint.setColor(Color.rgb(40, 138, 239));
				paint.setAlpha(127);
			}
			String strLabel;
			// The stake name goes into the label only when the pole icon loaded and the name is
			// non-empty. In that case the name is also drawn in red at the bottom centre.
			if (ploeBitmap != null && !stakeResult.getName().isEmpty())
				strLabel = stakeResult.getName() + ":" + strDistance;
			else
				strLabel = strDistance;
			// The label pill is 1.2 times the text width, centred on the target and placed above
			// the marker radius and the arrow.
			float fHalfLabel = paint.measureText(strLabel) * 0.6f;
			float fOffset = fTargetRadius * 1.2f;
			canvas.drawRoundRect(ptTarget.x - fHalfLabel, ptTarget.y - fOffset - fArrowHeight - paint.getTextSize() * 1.6f, ptTarget.x + fHalfLabel,
					ptTarget.y - fOffset - fArrowHeight - paint.getTextSize() * 0.2f, 80, 80, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(strLabel, ptTarget.x, ptTarget.y - fOffset - fArrowHeight - paint.getTextSize() * 0.5f, paint);
			if (!strLabel.equals(strDistance) && !stakeResult.getName().isEmpty())
			{
				paint.setColor(Color.RED);
				canvas.drawText(stakeResult.getName(), canvas.getWidth() / 2, canvas.getHeight() - paint.getTextSize(), paint);
			}

			// 提示音及语音播报
			double dPromptRange = SettingsManager.getInstance().getPromptRange();
			// Within tolerance, the timed beep interval shortens with distance: 3500 ms above
			// 0.05, 2500 ms above 0.02, 1500 ms above 0.01, and 500 ms otherwise. A distance of
			// 0.03 gives 2500 ms. promptLevel is left unchanged here.
			if (stakeResult.getDistance() < SettingsManager.getInstance().getTolerance())
			{
				int interval = 500;
				if (stakeResult.getDistance() > 0.05)
					interval = 3500;
				else if (stakeResult.getDistance() > 0.02)
					interval = 2500;
				else if (stakeResult.getDistance() > 0.01)
					interval = 1500;
				SurveyVoicePrompt.getInstance().playTimedPromptInterval(10, interval);
			}
			else if (stakeResult.getDistance() < dPromptRange)
			{
				int interval = 2500;
				if (stakeResult.getDistance() > 0.5)
					interval = 10000;
				else if (stakeResult.getDistance() > 0.2)
					interval = 6000;
				else if (stakeResult.getDistance() > 0.1)
					interval = 4500;
				else if (stakeResult.getDistance() > 0.05)
					interval = 3500;
				SurveyVoicePrompt.getInstance().playTimedPrompt(10, interval);
				if (promptLevel != 3)
					SpeechPlayer.getInstance().speak(AppContext.getString(R.string.speak_stakeout_close_to_target));
				promptLevel = 3;
			}
			else if (stakeResult.getDistance() < 2.0 * dPromptRange)
			{
				if (promptLevel != 2)
				{
					String strSpeak = AppContext.getString(R.string.string_speak_stakeout_into) + uc.convertLength(2.0 * dPromptRange) + uc.getUnitName() + AppContext.getString(R.string.string_stakeout_prompt_range);
					SpeechPlayer.getInstance().speak(strSpeak);
				}
				promptLevel = 2;
			}
			else if (stakeResult.getDistance() < dPromptRange * 3.0)
			{
				if (promptLevel != 1)
				{
					String strSpeak = AppContext.getString(R.string.string_speak_stakeout_into) + uc.convertLength(dPromptRange * 3.0) + uc.getUnitName() + AppContext.getString(R.string.string_stakeout_prompt_range);
					SpeechPlayer.getInstance().speak(strSpeak);
				}
				promptLevel = 1;
			}
			else
			{
				// Beyond three times the range, the deviation message is spoken once when coming
				// from a band (levels 1 to 3). After that, every frame asks the SpeechPlayer for
				// front/side or north/east guidance, depending on the setting.
				if (promptLevel != 0 && promptLevel < 10)
				{
					SpeechPlayer.getInstance().speak(AppContext.getString(R.string.speak_stakeout_deviate_target));
					promptLevel = 0;
				}
				if (SettingsManager.getInstance().isFrontSidePrompt())
					SpeechPlayer.getInstance().speakFrontSide(stakeResult.getFrontDistance(), stakeResult.getSideDistance());
				else
					SpeechPlayer.getInstance().speakNorthEast(stakeResult.getDeltaNorth(), stakeResult.getDeltaEast());
			}
		}
		else
		{
			// Compass mode draws a dial with a radius of 40 times the scale, centred horizontally
			// with its centre 1.4 radii above the bottom edge.
			paint.setColor(0xff0000ff);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(AppContext.dpToPx(2));
			
			float fRadius = fFontScale * 40;

			PointF fOrigin = new PointF();
			fOrigin.x = canvas.getWidth() / 2;
			fOrigin.y = canvas.getHeight() - fRadius * 1.4f;

			canvas.drawCircle(fOrigin.x, fOrigin.y, fRadius, paint);
			
			double dAzimuth = 0;
			double dDiff = 0;
			if (stakeResult != null)
			{
				dAzimuth = stakeResult.getAzimuth();
				dDiff = dAzimuth - stakeResult.getHeading();
			}
			// The arrow angle is twice the azimuth minus the stake heading, plus compassOffset,
			// wrapped into (-180, 180]. An azimuth of 30 with a heading of 20 and no offset gives
			// 40, which is yellow. Green means under 30 degrees, red means 90 or more.
			double dAngle = dAzimuth + dDiff + compassOffset;
			while (dAngle > 180)
				dAngle -= 360;
			while (dAngle <= -180)
				dAngle +=360;

			int arrowColor; 
			if (Math.abs(dAngle) < 30)
				arrowColor = Color.GREEN; 
			else if (Math.abs(dAngle) < 90)
				arrowColor = Color.YELLOW; 
			else
				arrowColor = Color.RED;

			paint.setColor(arrowColor);
			// The arc starts at the top of the dial (-90 degrees on the canvas) and sweeps
			// clockwise by the arrow angle, or counter-clockwise when it is negative.
			canvas.drawArc(fOrigin.x - fRadius, fOrigin.y - fRadius, fOrigin.x + fRadius, fOrigin.y + fRadius, -90, (float)dAngle, false, paint);
			
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setStrokeWidth(AppContext.dpToPx(1));

			canvas.save();
			canvas.translate(fOrigin.x, fOrigin.y);
			
			paint.setColor(Color.RED);
			paint.setTextSize(fTextSize);
			
			// Cardinal letters follow compassOffset. N is drawn first; E, S and W are then placed
			// after successive 90-degree turns inside one save/restore pair.
			canvas.rotate(compassOffset);
			canvas.drawText(AppContext.getString(R.string.string_eswn_n), 0, -fRadius * 1.1f, paint);
			paint.setColor(Color.BLUE);
			paint.setTextSize(fFontScale * 12);
			canvas.rotate(90);
			canvas.drawText(AppContext.getString(R.string.string_eswn_e), 0, -fRadius * 1.07f, paint);
			canvas.rotate(90);
			canvas.drawText(AppContext.getString(R.string.string_eswn_s), 0, -fRadius * 1.07f, paint);
			canvas.rotate(90);
			canvas.drawText(AppContext.getString(R.string.string_eswn_w), 0, -fRadius * 1.07f, paint);
			
			canvas.restore();
			
			if (stakeResult == null)
				return;

			// 根据仰角修改箭头长度
			float length;
			// The flag line length depends on the pitch band. Below -30 it is full length. From
			// -30 to 30 it is a fraction of the height (1/2, 3/5 or 2/3) times distance over step,
			// plus the gap to that fraction, with step = 1.2 / cos(pitch + 30). At pitch 0 the
			// step is 1.386, so a distance of 1.386 reaches exactly half the height. From 30 up,
			// the step uses smaller angle additions and the length is scaled from the dial centre.
			if (pitchAngle < -30)
			{
				length = Math.max(canvas.getWidth(), canvas.getHeight());
			}
			else if (pitchAngle < 10)
			{
				double step = 1.2 / Math.cos((pitchAngle + 30) * Math.PI / 180) ;
				length = (float)(canvas.getHeight() / 2 * stakeResult.getDistance() / step) + (fOrigin.y - canvas.getHeight() / 2); 
			}
			else if (pitchAngle < 20)
			{
				double step = 1.2 / Math.cos((pitchAngle + 30) * Math.PI / 180) ;
				length = (float)(canvas.getHeight() * 3 / 5 * stakeResult.getDistance() / step) + (fOrigin.y - canvas.getHeight() * 3 / 5); 
			}
			else if (!(pitchAngle < 30))
			{
				double step;
				if (pitchAngle < 50)
					step = 1.2 / Math.cos((pitchAngle + 25) * Math.PI / 180) ;
				else if (pitchAngle < 65)
					step = 1.2 / Math.cos((pitchAngle + 20) * Math.PI / 180) ;
				else if (pitchAngle < 75)
					step = 1.2 / Math.cos((pitchAngle + 15) * Math.PI / 180) ;
				else
					step = 1.2 / Math.cos(pitchAngle * Math.PI / 180) ;
				length = (float)(fOrigin.y * stakeResult.getDistance() / step); 
			}
			else
			{
				double step = 1.2 / Math.cos((pitchAngle + 30) * Math.PI / 180) ;
				length = (float)(canvas.getHeight() * 2 / 3 * stakeResult.getDistance() / step) + (fOrigin.y - canvas.getHeight() * 2 / 3); 
			}
			
			// The length is capped at the larger canvas side, so the flag line never runs past one
			// screen dimension.
			if (length > Math.max(canvas.getWidth(), canvas.getHeight()))
			{
				length = Math.max(canvas.getWidth(), canvas.getHeight());
			}
			
			paint.setColor(Color.RED);
			paint.setStrokeWidth(AppContext.dpToPx(2));
			PointF ptFlag = new PointF();
			// The flag point lies along the arrow angle, clockwise from up: an angle of 90 puts it
			// straight to the right of the dial centre.
			ptFlag.x = fOrigin.x + (float)Math.sin(dAngle * Math.PI / 180) * length;
			ptFlag.y = fOrigin.y - (float)Math.cos(dAngle * Math.PI / 180) * length;
			canvas.drawLine(fOrigin.x, fOrigin.y, ptFlag.x, ptFlag.y, paint);
			
			paint.setColor(arrowColor);
			paint.setAlpha(127);
			paint.setStyle(Paint.Style.FILL);
			
			// The inner arrow is flattened vertically by cos(pitch): at 60 degrees of pitch it is
			// half its normal height.
			float fPitchScale = (float)Math.cos(pitchAngle * Math.PI / 180);
			Path path = new Path();
			path.moveTo(fOrigin.x, fOrigin.y - 0.8f * fRadius * fPitchScale);
			path.lineTo(fOrigin.x - fRadius * 0.6f, fOrigin.y + fRadius * 0.6f * fPitchScale);
			path.lineTo(fOrigin.x, fOrigin.y + fRadius * 0.2f * fPitchScale);
			path.lineTo(fOrigin.x + fRadius * 0.6f, fOrigin.y + fRadius * 0.6f * fPitchScale);
			path.close();
			canvas.drawPath(path, paint);
			
			// Three chevrons rotated by the arrow angle are added only when the angle is within 90
			// degrees of straight ahead.
			if (Math.abs(dAngle) < 90)
			{
				canvas.save();
				canvas.translate(fOrigin.x, fOrigin.y);
				canvas.rotate((float)dAngle);
				
				path = new Path();
				path.moveTo(0, -fRadius * 3);
				path.lineTo(0 -fRadius * 1, -fRadius * 2.2f);
				path.lineTo(0, -fRadius * 2.5f);
				path.lineTo(0 + fRadius * 1, -fRadius * 2.2f);
				path.close();
				canvas.drawPath(path, paint);
				
				path = new Path();
				path.moveTo(0, -fRadius * 3.8f);
				path.lineTo(0 -fRadius * 0.8f, -fRadius * 3.1f);
				path.lineTo(0, -fRadius * 3.35f);
				path.lineTo(0 + fRadius * 0.8f, -fRadius * 3.1f);
				path.close();
				canvas.drawPath(path, paint);

				path = new Path();
				path.moveTo(0, -fRadius * 4.5f);
				path.lineTo(0 -fRadius * 0.6f, -fRadius * 3.9f);
				path.lineTo(0, -fRadius * 4.15f);
				path.lineTo(0 + fRadius * 0.6f, -fRadius * 3.9f);
				path.close();
				canvas.drawPath(path, paint);
				
				canvas.restore();
			}
			
			paint.setAlpha(0xff);
			// The flag icon is placed so that its base lands near the flag point, shifted by 5 and
			// 7 times the integer half of the scale.
			Bitmap flagBitmap = BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.stakeout_flag_red_48);
			canvas.drawBitmap(flagBitmap, ptFlag.x - 5 * (int)(fFontScale / 2), ptFlag.y - flagBitmap.getHeight() + 7 * (int)(fFontScale / 2), paint);
			
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(fFontScale * 12);
			// The stake name goes inside the dial below the centre, and the distance goes above
			// the dial.
			canvas.drawText(stakeResult.getName(), fOrigin.x, fOrigin.y + fRadius * 0.8f, paint);
			paint.setTextSize(fTextSize);
			canvas.drawText(StringUtils2.formatDouble(uc.convertLength(stakeResult.getDistance())) + uc.getUnitName(), fOrigin.x, fOrigin.y - fRadius * 1.5f, paint);
		}	
	}

	/**
	 * 	设置点名
	 * @param pointName
	 * @param index
     */
	public void setRemapConfig(String pointName, int index)
	{
		// Both values take effect on the next LibARCore frame. No redraw is requested here, and an
		// index below 0 selects posRemap.
		this.pointName = pointName;
		this.remapIndex = index;
	}
	
	/**
	 * 图片大小
	 * @param width
	 * @param height
	 */
	public void setPhotoSize(int width, int height)
	{
		// No redraw is requested. Until both values are positive, camera mode draws only the base
		// photo.
		photoWidth = width;
		photoHeight = height;
	}

	/**
	 * 姿态解（罗盘及测杆仰视角）
	 * @param compass
	 * @param angle
	 */
	public void setOrientation(float compass, float angle)
	{
		// Both values are stored on every call, but a redraw is requested only when more than 50
		// ms have passed since the last one. Calls arriving every 20 ms therefore invalidate on
		// every third call.
		compassOffset = compass;	// 罗盘偏移
		pitchAngle = angle;		// 测杆仰视角		
		if (System.currentTimeMillis() - lastRefreshTime > 50)
		{
			lastRefreshTime = System.currentTimeMillis();
			invalidate();
		}
	}

	/**
	 * AR图像重要参数
	 * @param ar
     */
	public void setArRtkCameraData(ArRtkCameraData ar)
    {
        // Needed by the TYPE_COMMAND_SINGULAR branch, which returns without a marker while this is
        // null. No redraw is requested.
        this.cameraData = ar;
    }

    /**
	 * 设置图片类型
	 * @param type 0:none; 1. ploe; 2. target
	 */
	public void setCameraType(int type)
	{
		// When the projection already exists, its calibration is refreshed from the current GNSS
		// content. Otherwise it is built from those values on the next frame of its branch.
		cameraType = type;

		if (projection != null)
		{
			GpsDefaultContent content = (GpsDefaultContent) GnssDeviceUtils.getGnss().getContent();
			if (content != null)
			{
				projection.refreshCameraParam(content.getCameraCalibrationParaFx(),
						content.getCameraCalibrationParaFy(), content.getCameraCalibrationParaU(),
						content.getCameraCalibrationParaV());
			}
		}
	}
	
	/**
	 * 设置调试提示文字
	 * @param value
	 */
	public void setDebugValue(String value)
	{
		// An empty value brings back the camera-direction warning; a redraw is requested at once.
		debugValue = value;
		invalidate();
	}
	
	/**
	 * 设置放样位置
	 * @param value
	 */
	public void setStakeValue(String value)
	{
		// Read on the next draw only by the final branch of onDraw, using the five-field layout
		// described at the field. No redraw is requested.
		stakeValue = value;
	}	
}
