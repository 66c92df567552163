/*
 * Draws an augmented-reality stakeout overlay on top of the camera frame that the ImageBitmapView
 * base class paints. onDraw first draws the base image, or a "camera starting" box while there is
 * neither a frame nor a known size. It then reads the shared stake result from
 * StakeoutResultManager and passes it to drawStakeout; on request it repeats that drawing into a
 * double-size off-screen bitmap whose JPEG bytes go to DrawLaserBitmapView.captureData. With an
 * ArOverlayBase set through setArCameraConvert, drawStakeout projects the station, target, design
 * line and stake nodes to screen pixels and draws arrows, labels and voice prompts. Without one it
 * draws a compass dial driven by setHeadingAndPitch. In both modes a small heading gauge follows
 * in the top-right corner while the target is more than 0.05 away, unless the AR branch returned
 * early.
 */
package com.melvilor.survey.ar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.UnitConverter;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.HeadingState;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager2;
import com.melvilor.software.setting.SettingsManager;
import com.melvilor.software.setting.SpeechPlayer;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.SurveyVoicePrompt;
import com.melvilor.survey.curve.CurveStakeoutManager;
import com.melvilor.survey.work.StakeoutResultManager;
import com.melvilor.survey.road.RoadStakeoutManager;
import com.melvilor.survey.stakeout.LineStakeoutManager;
import com.melvilor.survey.stakeout.MountainStakeoutManager;
import com.melvilor.survey.stakeout.ObjectStakeoutManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Reads and writes members inherited from ImageBitmapView (imageBitmap, basePaint, viewRect,
 * rotation, drawEnabled, redrawEnabled, lastScale, mapPoint, drawImage). All overlay graphics are
 * rebuilt on every onDraw from the shared stake result, so nothing drawn here persists between
 * frames.
 */
public class DrawPanelCameraView extends ImageBitmapView 
{
    /**
     * Projection from world coordinates to image pixels. Null selects the compass-dial branch of
     * drawStakeout and any other value selects the projected AR overlay.
     */
    private ArOverlayBase arCameraConvert = null;

	/**
	 * Frame size given by setImageSize. It is used by the size getters and the startup check only
	 * while imageBitmap is null, and a zero or negative value in either one keeps the placeholder
	 * box on screen.
	 */
	private int nImageWidth = 0;
	private int nImageHeight = 0;

    /**
     * Last proximity band announced by voice: 3 inside the prompt range, 2 up to twice it, 1 up to
     * three times it, 0 after the deviation message. It starts at 100, which no band uses, so the
     * first band entered is always spoken. The deviation message needs a previous value below 10,
     * so it cannot fire before one of bands 1 to 3 has been reached.
     */
    private int speakLevel                      = 100;  // 语音提示等级

	/**
	 * In AR mode a non-empty value is drawn in place of the "turn toward target" prompt.
	 * setDebugValue changes it.
	 */
	private String m_strDebugPrompt = "";

    /**
     * Degrees from setHeadingAndPitch. They are read only in the compass-dial branch: the heading
     * turns the dial letters and pointer, and the pitch picks how the pointer length is scaled.
     */
    private float m_fHeadingOffset = 0.0f;
    private float m_fPitchOffset = 0.0f;

    /**
     * Icons are decoded on the first AR-mode draw and then kept. Which target icon is loaded
     * depends on the app family, and a null icon makes the code below fall back to circles, vector
     * arrows or a drawn pole shape.
     */
    private Bitmap m_bitmapPlOE = null;
    private Bitmap m_bitmapTarget = null;
    private Bitmap m_bitmapTargetV2 = null;
    private Bitmap m_bitmapArrow = null;

	/**
	 * Overlay paint, created once and reused. Its colour, alpha, style, stroke, text size and
	 * alignment are changed piecemeal through drawStakeout, so each step inherits whatever the
	 * previous step left unless it sets the value itself.
	 */
	private Paint   paint = null;

	public DrawPanelCameraView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Black fills the view wherever no frame is drawn; getBackgroundColor reads this value
		// back.
		setBackgroundColor(Color.BLACK);
	}
	
	// 相机画面是实时画面 (the camera's frames are the live picture)
	@Override
	public boolean isLiveMode()
	{
		return true;
	}

	// 仅在实时模式下允许绘制
	@Override
	public void setDrawEnabled(boolean enable)
	{
		// isLiveMode is always true in this class, so the argument is stored unchanged; the false
		// branch only takes effect if isLiveMode is overridden.
		drawEnabled = !isLiveMode() ? false : enable;
	}

    @Override
    public int getImageHeight()
    {
        // Before any frame bitmap exists, the size from setImageSize is reported instead of the
        // base-class value, so the view can map points from the known camera size.
        if (imageBitmap == null)
        {
            return nImageHeight;
        }

        return super.getImageHeight();
    }

    @Override
    public int getImageWidth()
    {
        if (imageBitmap == null)
        {
            return nImageWidth;
        }

        return super.getImageWidth();
    }


	@Override
	@SuppressLint({"DrawAllocation", "WrongCall"})
	public void onDraw(Canvas canvas) 
	{
		// The base class paints the frame first, so everything below lands on top of it.
		super.onDraw(canvas);

		// 相机尚未启动
        if (imageBitmap == null && (nImageWidth <= 0 || nImageHeight <= 0))
        {
            // The placeholder box measures 0.8 by 0.6 of the shorter clip side and is centred. For
            // a 1080 × 1920 clip that gives an 864 × 648 px box.
            Rect rectClip = canvas.getClipBounds();

            basePaint.setStyle(Paint.Style.FILL);

            basePaint.setColor(Color.parseColor("#A0C9CACB"));
            float  fWidth = Math.min(rectClip.width(), rectClip.height());
            canvas.drawRoundRect(rectClip.centerX() - 0.4f * fWidth, rectClip.centerY() - 0.3f * fWidth, rectClip.centerX() + 0.4f * fWidth, rectClip.centerY() + 0.3f * fWidth, 20, 20, basePaint);

            basePaint.setColor(Color.RED);
            basePaint.setTextSize(AppContext.dp(22));
            basePaint.setTextAlign(Align.CENTER);
            // The baseline is pushed down by 0.2 of the text size so the centre-aligned text sits
            // roughly on the box centre.
            canvas.drawText(AppContext.getString(R.string.toast_camera_starting_up), rectClip.centerX(), rectClip.centerY() + basePaint.getTextSize() * 0.2f, basePaint);

            return;
        }

		// With no stake result nothing is overlaid, and a pending capture request stays pending
		// because the method returns before checking it.
		tagStakeResult stakeResult = StakeoutResultManager.getInstance().getStakeResult();
		if (stakeResult == null)
		{
			return;
		}

		drawStakeout(canvas, stakeResult);

        // Clearing the flag before rendering makes each request produce exactly one JPEG. The
        // off-screen bitmap is twice the canvas size in each direction, and drawStakeout derives
        // its sizes from the shorter canvas side, so the overlay is scaled for that larger canvas.
        if (DrawLaserBitmapView.captureRequested)
        {
            DrawLaserBitmapView.captureRequested = false;

            Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth() * 2, canvas.getHeight() * 2, Bitmap.Config.RGB_565);
            Canvas boxCanvas = new Canvas(bitmap);
            drawImage(boxCanvas);

            drawStakeout(boxCanvas, stakeResult);

            // JPEG at quality 100. The bytes replace any earlier captureData, and the bitmap is
            // recycled once it has been compressed.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            DrawLaserBitmapView.captureData = output.toByteArray();

            if (!bitmap.isRecycled())
            {
                bitmap.recycle();
            }
        }
	}

	private void drawStakeout(Canvas canvas, tagStakeResult stakeResult)
	{
        // Turns internal distance and coordinate values into display values and supplies the unit
        // suffix for every distance text in both branches.
        UnitConverter unitConverter = ProjectManager2.getCurrentProject().getUnitConverter();

		// Every size is a multiple of fScale, which is the shorter canvas side divided by 240. A
		// 1080 × 1920 canvas gives fScale 4.5, so the 14-unit text becomes 63 px.
		float fScale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
		
		if (paint == null)
		{
			paint = new Paint();
			paint.setAntiAlias(true);
		}
        // The text size is reset here on every draw because later steps change it on the shared
        // paint.
        paint.setTextSize(14 * fScale);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);

		double dHeadingValue;

		if (arCameraConvert != null)
		{

            // A solution status of 0 prints only the not-ready notice. Returning here also skips
            // the corner gauge at the end of the method.
            if (SolutionLocation.getInstance().getRtkSolution() == 0)
            {
                canvas.drawText(AppContext.getString(R.string.string_ins_status_not_Ready), canvas.getWidth() / 2,  paint.getTextSize(), paint);

                return ;
            }

            // Only APP_ID_SURVEY_K_PAD shows the live N, E and elevation of the current position
            // in a translucent box centred vertically at the left edge.
            if (AppContext.getCurrentApp() == AppId.APP_ID_SURVEY_K_PAD)
            {
                // 图像左侧实时显示坐标
                paint.setTextAlign(Align.LEFT);
                paint.setColor(0x8FFFFFFF);
                tagNEhCoord coord = SolutionLocation.getInstance().getCoord();
                String strNorth = StringUtils2.format(StringUtils2.format("%s:%s", AppContext.getString(R.string.label_point_detail_north), StringUtils2.formatNumber(unitConverter.convert(coord.getN())) + unitConverter.getUnitName()));
                String strEast = StringUtils2.format(StringUtils2.format("%s:%s", AppContext.getString(R.string.label_point_detail_east), StringUtils2.formatNumber(unitConverter.convert(coord.getE())) + unitConverter.getUnitName()));

                // The box spans from half a text size to the wider of the N and E strings plus 1.5
                // text sizes. Vertically it runs from 2.2 text sizes above the middle to 1.8
                // below, enclosing the three rows drawn at -1.2, 0 and +1.2 text sizes.
                float fleftMargin = 0.5f * paint.getTextSize();
                float fRight = Math.max(paint.measureText(strNorth), paint.measureText(strEast)) + 1.5f * paint.getTextSize();
                canvas.drawRect(fleftMargin, canvas.getHeight() / 2 - 2.2f * paint.getTextSize(), fRight, 1.8f * paint.getTextSize() + canvas.getHeight() / 2, paint);

                paint.setColor(Color.RED);
                canvas.drawText(strNorth, paint.getTextSize(), canvas.getHeight() / 2  - 1.2f * paint.getTextSize(), paint);
                canvas.drawText(strEast, paint.getTextSize(), canvas.getHeight() / 2, paint);
                String strCoord = StringUtils2.format(StringUtils2.format("%s:%s", AppContext.getString(R.string.label_point_detail_elevation), StringUtils2.formatNumber(unitConverter.convert(coord.getH())) + unitConverter.getUnitName()));
                canvas.drawText(strCoord, paint.getTextSize(), canvas.getHeight() / 2 + 1.2f * paint.getTextSize(), paint);
            }

		    // Each resource is decoded once and cached. isSurmap apps load the square target and
		    // the arrow, isSingularFamily apps load the V2 target and the arrow, and other apps
		    // load neither, so they get a plain circle marker and vector arrows.
		    if (m_bitmapPlOE == null)
            {
                m_bitmapPlOE = BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.icon_ar_ploe);
            }

            if (AppContext.getCurrentApp().isSurmap())
            {
                if (null == m_bitmapTarget)
                {
                    m_bitmapTarget = BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.icon_ar_target);
                }

                if (null == m_bitmapArrow)
                {
                    m_bitmapArrow = BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.icon_ar_arrow);
                }
            }
            else if (AppContext.getCurrentApp().isSingularFamily())
            {
                if (null == m_bitmapTargetV2)
                {
                    m_bitmapTargetV2 = BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.icon_ar_target_v2);
                }

                if (null == m_bitmapArrow)
                {
                    m_bitmapArrow = BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.icon_ar_arrow);
                }
            }

			paint.setColor(Color.RED);
			paint.setTextAlign(Align.CENTER);
			
			// 目标点世界坐标转换为屏幕坐标
			PointF pointTarget = toScreenPoint(arCameraConvert.getTargetPixel(), arCameraConvert.getTargetEast());

			// 测站点世界坐标转换为屏幕坐标
			PointF pointBase = toScreenPoint(arCameraConvert.getDeviceOrigin(), arCameraConvert.getTargetEast());
			// Without a station point nothing can be laid out, so prompts, arrows, speech and the
			// corner gauge are all skipped.
			if (pointBase == null)
			{
				return ;
			}

			// 方向角数值用于显示
			dHeadingValue = arCameraConvert.getBearing();
			// A bearing below the small negative tolerance skips the direction prompt. Otherwise
			// the declination is added and the result is wrapped into [-180, 180]; for example 170
			// plus 20 gives 190, which becomes -170.
			if (dHeadingValue >= -0.0001)
			{
				dHeadingValue = dHeadingValue + HeadingState.headingDeclination;
				while (dHeadingValue > 180.0)
				{
					dHeadingValue -= 360.0;
				}

				while (dHeadingValue < -180.0)
				{
					dHeadingValue += 360.0;
				}

				// The "turn" prompt appears only when the wrapped bearing is more than 45° to
				// either side. It is drawn at 1.2 times the text size, and the size is then
				// restored so later text is unaffected.
				if (!m_strDebugPrompt.isEmpty())
				{
					canvas.drawText(m_strDebugPrompt, canvas.getWidth() / 2, 4 * paint.getTextSize(), paint);
				}
				else
                {
					if (Math.abs(dHeadingValue) > 45)
					{
					    float fTextSize = paint.getTextSize();
                        paint.setTextSize(fTextSize * 1.2f);

						canvas.drawText(AppContext.getString(R.string.string_prompt_camera_stakeout_direction), canvas.getWidth() / 2, 4 * fTextSize, paint);

						paint.setTextSize(fTextSize);
					}
				}

			}
			else
			{
				if (!m_strDebugPrompt.isEmpty())
				{
					canvas.drawText(m_strDebugPrompt, canvas.getWidth() / 2, 4 * paint.getTextSize(), paint);
				}
			}

			// 目标点不在可视区
			if (pointTarget == null)
			{
				// 测站点在可视区
                if ((pointBase != null) && (m_bitmapPlOE != null))
                {
                    Rect rectSrc = new Rect(0, 0, m_bitmapPlOE.getWidth(), m_bitmapPlOE.getHeight());
                    // The icon is 140 × fScale tall, with its width taken from the bitmap's aspect
                    // ratio in integer arithmetic, and it hangs downward from the station point. A
                    // 100 × 400 bitmap at fScale 4.5 gives a height of 630 and a width of 157 px.
                    int height = (int) (140 * fScale);
                    int width = m_bitmapPlOE.getWidth() * height / m_bitmapPlOE.getHeight();
                    Rect rectDest = new Rect((int) (pointBase.x - width / 2), (int) pointBase.y,
                            (int) (pointBase.x + width / 2), (int) (pointBase.y + height));
                    canvas.drawBitmap(m_bitmapPlOE, rectSrc, rectDest, paint);
                }

				// Everything after this point needs pointTarget, so drawing, prompts, speech and
				// the corner gauge all stop here when the target cannot be placed.
				return ;
			}

			// Design geometry is searched in a box of ±10 in N and E around the stake result. Only
			// the listed work modes fill the two lists; any other mode leaves them empty, and no
			// line or nodes are drawn.
			if (arCameraConvert.hasStakeNodes())
			{
				tagRect tmpRect = new tagRect();
				tmpRect.setMinE(stakeResult.getE() - 10.0);
				tmpRect.setMaxE(stakeResult.getE() + 10.0);
				tmpRect.setMinN(stakeResult.getN() - 10.0);
				tmpRect.setMaxN(stakeResult.getN() + 10.0);
				
				VectorNodeNE foundNodes = new VectorNodeNE();
				ArrayList<tagStakeNode> arNodes = new ArrayList<tagStakeNode>();
				switch (SurveyNameManager.getInstance().getWorkMode())
				{
				case WORK_MODE_STAKEOUT_LINE:
					LineStakeoutManager.getInstance().findNodesInRect(tmpRect, foundNodes);
					LineStakeoutManager.getInstance().collectStakeNodes(arNodes);
					break;

				case WORK_MODE_STAKEOUT_MOUNTAIN:
					MountainStakeoutManager.getInstance().findNodesInRect(tmpRect, foundNodes);
					MountainStakeoutManager.getInstance().collectStakeNodes(arNodes);
					break;
				case WORK_MODE_STAKEOUT_CURVE:
					CurveStakeoutManager.getInstance().findNodesInRect(tmpRect, foundNodes);
					CurveStakeoutManager.getInstance().collectStakeNodes(arNodes);
					break;
				case WORK_MODE_STAKEOUT_OBJECT:
					ObjectStakeoutManager.getInstance().findNodesInRect(tmpRect, foundNodes);
					ObjectStakeoutManager.getInstance().collectStakeNodes(arNodes);
					break;
				case WORK_MODE_STAKEOUT_ROAD:
					RoadStakeoutManager.getInstance().findNodesInRect(tmpRect, foundNodes);
					RoadStakeoutManager.getInstance().collectStakeNodes(arNodes);
					break;
				default:
					break;
				}
				
				// 绘制AR设计线
				if (foundNodes.size() >= 2)
				{
					// Every vertex takes the stake result's elevation, so the whole design line is
					// projected at the height of the target.
					ArrayList<tagNEhCoord> coordList = new ArrayList<tagNEhCoord>();
					for (int i = 0; i < foundNodes.size(); ++i)
					{
						tagNodeNE nodeNE = foundNodes.get(i);

						tagNEhCoord coord = new tagNEhCoord();
						coord.setN(nodeNE.getN());
						coord.setE(nodeNE.getE());
						coord.setH(stakeResult.getH());

						coordList.add(coord);
					}

					// The polyline is drawn only if every vertex projects, because toScreenPoints
					// returns null otherwise. It is green when the stake result's line offset is
					// under 0.02 and blue otherwise.
					PointF[] pointArray = toScreenPoints(arCameraConvert.toPixels(coordList), arCameraConvert.getTargetEast());
					if (pointArray != null)
					{
						paint.setColor(Math.abs(stakeResult.getLineOffset()) < 0.02 ? Color.GREEN : Color.BLUE);

						paint.setStrokeWidth(AppContext.dp(4));
						for (int i = 1; i < pointArray.length; ++i)
						{
							canvas.drawLine(pointArray[i - 1].x, pointArray[i - 1].y, pointArray[i].x, pointArray[i].y, paint);
						}
					}
				}
				
				// 绘制转点
				if (arNodes.size() > 0)
				{
					// The manager returns all of its stake nodes, so each node is checked against
					// the same ±10 box before it is projected. A node that fails to project is
					// skipped on its own.
					paint.setColor(Color.RED);
					
					for (int i = 0; i < arNodes.size(); ++i)
					{
						tagStakeNode node = arNodes.get(i);
						// 不在显示区域
						if (node.getE() < tmpRect.getMinE())
						{
							continue;
						}
						if (node.getE() > tmpRect.getMaxE())
						{
							continue;
						}
						if (node.getN() < tmpRect.getMinN())
						{
							continue;
						}
						if (node.getN() > tmpRect.getMaxN())
						{
							continue;
						}
						
						PointF pointNode = toScreenPoint(arCameraConvert.toPixel(node.getN(), node.getE(), stakeResult.getH()), arCameraConvert.getTargetEast());
						if (pointNode != null)
						{
							canvas.drawCircle(pointNode.x, pointNode.y, AppContext.dp(4), paint);
						}
					}
				}
			}
			
			// 设备朝向角
			dHeadingValue = arCameraConvert.getHeadingValue();
			// The target azimuth minus the device heading is stored in the shared
			// HeadingState.headingDelta.
			HeadingState.headingDelta = stakeResult.getAzimuth() - dHeadingValue;


			// 前后左右的偏差
			if (stakeResult.getDistance() > 0.1)
			{
				paint.setColor(Color.RED);
				
				// Beyond 0.1 of distance, a text prompt is chosen from the heading in this order:
				// back for 155–205, back-right for 105–160 and back-left for 200–255 when beyond
				// 0.2, right for 80–110 and left for 250–280 when beyond 0.5. A heading of 157
				// matches the first test, even though it also falls in 105–160.
				if ((dHeadingValue > 155) && (dHeadingValue < 205))
				{
					// 提示方向
					canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back), canvas.getWidth() / 2, paint.getTextSize(), paint);
				}
				else if ((dHeadingValue > 105) && (dHeadingValue < 160) && (stakeResult.getDistance() > 0.2))
				{
					// 提示方向
					canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
				}
				else if ((dHeadingValue > 200) && (dHeadingValue < 255) && (stakeResult.getDistance() > 0.2))
				{
					// 提示方向
					canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_back_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
				}
				else if ((dHeadingValue > 80) && (dHeadingValue < 110) && (stakeResult.getDistance() > 0.5))
				{
					// 提示方向
					canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
				}
				else if ((dHeadingValue > 250) && (dHeadingValue < 280) && (stakeResult.getDistance() > 0.5))
				{
					// 提示方向
					canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
				}
                else if (pointBase.y > canvas.getHeight())
				{
                    // Otherwise, if the station projects below the canvas, the side on which the
                    // target lies off screen picks the hint, tested right, left, up, then down.
                    if (pointTarget.x > canvas.getWidth())
                    {
                        canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_right), canvas.getWidth() / 2, paint.getTextSize(), paint);
                    }
                    else if (pointTarget.x < 0)
                    {
                        canvas.drawText(AppContext.getString(R.string.speak_stakeout_direction_left), canvas.getWidth() / 2, paint.getTextSize(), paint);
                    }
                    else if (pointTarget.y < 0)
                    {
                        canvas.drawText(AppContext.getString(R.string.string_display_bar_to_up), canvas.getWidth() / 2, paint.getTextSize(), paint);
                    }
                    else if (pointTarget.y > canvas.getHeight())
                    {
                        canvas.drawText(AppContext.getString(R.string.string_display_bar_to_down), canvas.getWidth() / 2, paint.getTextSize(), paint);
                    }

                    // The heading is replaced by the image angle from a point two canvas heights
                    // down at the horizontal centre toward the target, normalised by NumberParser.
                    // The corner gauge at the end displays this value.
                    dHeadingValue = NumberParser.normalizeAngle(Math.atan2(pointTarget.x - canvas.getWidth() / 2, 2 * canvas.getHeight() - pointTarget.y) * 180.0 / Math.PI);
				}
			}

			// 绘制测站点
			canvas.drawCircle(pointBase.x, pointBase.y, fScale, paint);
			
			// 距离文字
            String strDistance = StringUtils2.formatNumber(unitConverter.convert(stakeResult.getDistance())) + unitConverter.getUnitName();

            // Set in every branch below. It also lifts the pole marker and the label above the
            // target.
            float fTargetRadius;

			// 已到目标点
            if (stakeResult.getDistance() < 0.05)
            {
                // Within 0.05 the target gets a translucent green disc of 20 × fScale and a
                // dark-red ring, and no guide line or arrows are drawn.
                paint.setColor(0x7F00FF00);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(pointTarget.x, pointTarget.y, fScale * 20, paint);

                // This 9 × fScale radius is what lifts the pole and label clear of the arrival
                // ring.
                fTargetRadius = 9 * fScale;
                
                paint.setColor(Color.rgb(136, 0, 21));
                paint.setStrokeWidth(6 * fScale);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(pointTarget.x, pointTarget.y, 6 * fScale, paint);
                
                // Only the stroke width is reset; the style remains STROKE until the fill reset
                // after the arrows.
                paint.setStrokeWidth(1);
            }
            else
            {
                // 绘制测站-目标点连线
                if (AppContext.getCurrentApp().isSingularFamily())
                {
                    paint.setColor(Color.rgb(140, 201, 147));
                }
                else
                {
                    paint.setColor(Color.rgb(40, 138, 239));
                }
                // The guide line is dashed 15 on, 10 off. The path effect is cleared right
                // afterwards so that later strokes are solid.
                paint.setStrokeWidth(AppContext.dp(3));
                paint.setPathEffect(new DashPathEffect(new float[]{15, 10}, 0));
                canvas.drawLine(pointBase.x, pointBase.y, pointTarget.x, pointTarget.y, paint);
                paint.setPathEffect(null);

                // The on-screen distance between station and target drives the marker size, the
                // number of arrows and whether the distance badge fits.
                float fBaseTargetPixels = (float)Math.sqrt((pointTarget.x - pointBase.x) * (pointTarget.x - pointBase.x)
                                        + (pointTarget.y - pointBase.y) * (pointTarget.y - pointBase.y));

                // 绘制木桩点
                paint.setColor(Color.rgb(136, 0, 21));
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);

                // Radius is 4 × fScale when the overlay reports the target out of view, 10 ×
                // fScale when the separation is large or the V2 icon is loaded, and otherwise 4 to
                // 10 scaled by separation over 0.6 of the height. With height 1920 and separation
                // 576: 576/1152 × 6 + 4 = 7, times 4.5 gives 31.5 px.
                if (arCameraConvert.isOutOfView())
                {
                    fTargetRadius = 4 * fScale;
                }
                else if ((fBaseTargetPixels > canvas.getHeight() * 0.6) || (null != m_bitmapTargetV2))
                {
                    fTargetRadius = 10 * fScale;
                }
                else
                {
                    // 限制最小半径
                    fTargetRadius = (fBaseTargetPixels / (canvas.getHeight() * 0.6f)) * 6.0f + 4.0f;
                    fTargetRadius *= fScale;
                }

                // The square icon fills a box of twice the radius centred on the target. The V2
                // icon is three times the radius tall with its bottom edge on the target, and the
                // tripled radius also raises the label drawn later. With no icon a filled circle
                // is drawn.
                if (m_bitmapTarget != null)
                {
                    Rect rectSrc = new Rect(0, 0, m_bitmapTarget.getWidth(), m_bitmapTarget.getHeight());
                    Rect rectDest = new Rect((int) (pointTarget.x - fTargetRadius), (int) (pointTarget.y - fTargetRadius),
                            (int) (pointTarget.x + fTargetRadius), (int) (pointTarget.y + fTargetRadius));
                    canvas.drawBitmap(m_bitmapTarget, rectSrc, rectDest, paint);
                }
                else if (m_bitmapTargetV2 != null)
                {
                    fTargetRadius *= 3;
                    Rect rectSrc = new Rect(0, 0, m_bitmapTargetV2.getWidth(), m_bitmapTargetV2.getHeight());
                    float fWidth = m_bitmapTargetV2.getWidth() * fTargetRadius / m_bitmapTargetV2.getHeight();
                    Rect rectDest = new Rect((int) (pointTarget.x - fWidth / 2), (int) (pointTarget.y - fTargetRadius),
                            (int) (pointTarget.x + fWidth / 2), (int) (pointTarget.y));
                    canvas.drawBitmap(m_bitmapTargetV2, rectSrc, rectDest, paint);
                }
                else
                {
                    canvas.drawCircle(pointTarget.x, pointTarget.y, fTargetRadius, paint);
                }

                // 绘制方向指示箭头
                double dBaseTargetAzimuth = Math.atan2(pointBase.x - pointTarget.x, pointBase.y - pointTarget.y) * 180.0 / Math.PI;
                if (dBaseTargetAzimuth > 180.0)
                {
                    dBaseTargetAzimuth -= 360.0;
                }
                else if (dBaseTargetAzimuth < -180.0)
                {
                    dBaseTargetAzimuth += 360.0;
                }

                // Arrows appear only when the target is within 135° of straight up from the
                // station and more than 12 × fScale away on screen.
                if ((Math.abs(dBaseTargetAzimuth) < 135.0) && (fBaseTargetPixels > 12 * fScale))
                {
                    // With the TX command type the arrows are translucent orange chevron paths;
                    // otherwise the arrow icon or the vector darts below are used.
                    if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
                    {
                        int color = Color.rgb(255, 87, 34);
                        paint.setColor(color);
                        paint.setAlpha(175);

                        // The tick starts at 8 × fScale and shrinks by 0.8 until 3.5 ticks fit in
                        // the separation. At fScale 4.5 and 100 px it goes 36, then 28.8, then
                        // 23.04. The loop ends because the separation is known to be positive.
                        float fTickLength = 8 * fScale;
                        while (fBaseTargetPixels < 3.5f * fTickLength)
                        {
                            fTickLength *= 0.8f;
                        }
                        float fHeadTailDistance = 0;

                        // If the station is below the canvas and the target lies outside both the
                        // horizontal and the vertical bounds, three darts at the canvas centre
                        // point toward the target.
                        if (arCameraConvert.isOutOfView() && (pointBase.y > canvas.getHeight()))
                        {
                            if ((pointTarget.x < 0) || (pointTarget.x > canvas.getWidth()))
                            {
                                if ((pointTarget.y < 0) || (pointTarget.y > canvas.getHeight()))
                                {
                                    // Measured from the canvas centre in the same form as
                                    // dBaseTargetAzimuth, so rotating by its negation aims the
                                    // centre darts at the target.
                                    double dBaseTargetImageAzimuth = Math.atan2(canvas.getWidth() / 2 - pointTarget.x, canvas.getHeight() / 2 - pointTarget.y) * 180.0 / Math.PI;
                                    canvas.save();
                                    canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
                                    canvas.rotate((float) -dBaseTargetImageAzimuth);

                                    // The three darts have tips 1.0, 1.8 and 2.5 arrow lengths
                                    // ahead and half-widths narrowing from 1.0 to 0.6, so they
                                    // read as one arrow tapering toward the target.
                                    float fArrowLength = 4 * fTickLength;
                                    Path path = new Path();
                                    path.moveTo(0, -1.0f * fArrowLength);
                                    path.lineTo(0 - 1.0f * fArrowLength, -0.2f * fArrowLength);
                                    path.lineTo(0, -0.5f * fArrowLength);
                                    path.lineTo(0 + 1.0f * fArrowLength, -0.2f * fArrowLength);
                                    path.close();
                                    canvas.drawPath(path, paint);

                                    path = new Path();
                                    path.moveTo(0, -1.8f * fArrowLength);
                                    path.lineTo(0 - 0.8f * fArrowLength, -1.1f * fArrowLength);
                                    path.lineTo(0, -1.35f * fArrowLength);
                                    path.lineTo(0 + 0.8f * fArrowLength, -1.1f * fArrowLength);
                                    path.close();
                                    canvas.drawPath(path, paint);

                                    path = new Path();
                                    path.moveTo(0, -2.5f * fArrowLength);
                                    path.lineTo(0 - 0.6f * fArrowLength, -1.9f * fArrowLength);
                                    path.lineTo(0, -2.15f * fArrowLength);
                                    path.lineTo(0 + 0.6f * fArrowLength, -1.9f * fArrowLength);
                                    path.close();
                                    canvas.drawPath(path, paint);

                                    // The tick becomes 16 times its earlier value, so the station
                                    // chevrons drawn next are enlarged as well.
                                    fTickLength = 4 * fArrowLength;
                                    canvas.restore();
                                }
                            }

                            if (pointBase.y > canvas.getHeight())
                            {
                                // The value is negative and moves the chevrons forward past the
                                // bottom edge plus two ticks. With height 1920, station y 2400 and
                                // tick 20 it is -520.
                                fHeadTailDistance = canvas.getHeight() - pointBase.y - 2.0f * fTickLength;
                            }
                        }

                        // Each chevron is two ticks long. The first is drawn when more than 3.5
                        // ticks remain after the offset, a second beyond 5.5 and a third beyond
                        // 7.5, so more distant targets show more chevrons.
                        canvas.save();
                        canvas.translate(pointBase.x, pointBase.y);
                        canvas.rotate((float) -dBaseTargetAzimuth);

                        Path path = new Path();
                        path.moveTo(0, fHeadTailDistance - 2.0f * fTickLength);
                        path.lineTo(0 - 1.5f * fTickLength, fHeadTailDistance - 0.5f * fTickLength);
                        path.lineTo(0 - 1.5f * fTickLength, fHeadTailDistance - 1.5f * fTickLength);
                        path.lineTo(0, fHeadTailDistance - 3.0f * fTickLength);
                        path.lineTo(0 + 1.5f * fTickLength, fHeadTailDistance - 1.5f * fTickLength);
                        path.lineTo(0 + 1.5f * fTickLength, fHeadTailDistance - 0.5f * fTickLength);
                        path.close();
                        if (fBaseTargetPixels + fHeadTailDistance > 3.5f * fTickLength)
                        {
                            canvas.drawPath(path, paint);
                        }
                        
                        if (fBaseTargetPixels + fHeadTailDistance > 5.5f * fTickLength)
                        {
                            path = new Path();
                            path.moveTo(0, fHeadTailDistance - 4.0f * fTickLength);
                            path.lineTo(0 - 1.5f * fTickLength, fHeadTailDistance - 2.5f * fTickLength);
                            path.lineTo(0 - 1.5f * fTickLength, fHeadTailDistance - 3.5f * fTickLength);
                            path.lineTo(0, fHeadTailDistance - 5.0f * fTickLength);
                            path.lineTo(0 + 1.5f * fTickLength, fHeadTailDistance - 3.5f * fTickLength);
                            path.lineTo(0 + 1.5f * fTickLength, fHeadTailDistance - 2.5f * fTickLength);
                            path.close();   
                            
                            canvas.drawPath(path, paint);
                            
                            if (fBaseTargetPixels + fHeadTailDistance > 7.5f * fTickLength)
                            {
                                path = new Path();
                                path.moveTo(0, fHeadTailDistance - 6.0f * fTickLength);
                                path.lineTo(0 - 1.5f * fTickLength, fHeadTailDistance - 4.5f * fTickLength);
                                path.lineTo(0 - 1.5f * fTickLength, fHeadTailDistance - 5.5f * fTickLength);
                                path.lineTo(0, fHeadTailDistance - 7.0f * fTickLength);
                                path.lineTo(0 + 1.5f * fTickLength, fHeadTailDistance - 5.5f * fTickLength);
                                path.lineTo(0 + 1.5f * fTickLength, fHeadTailDistance - 4.5f * fTickLength);
                                path.close();   
                                
                                canvas.drawPath(path, paint);
                            }
                        }

                        // The distance badge sits past the third chevron, turned -90° so the text
                        // runs along the arrow. It is drawn only if 1.2 times the text width also
                        // fits.
                        if (fBaseTargetPixels + fHeadTailDistance > 8.0f * fTickLength + paint.measureText(strDistance) * 1.2f)
                        {
                            canvas.save();
                            canvas.translate(0, fHeadTailDistance - 7.8f * fTickLength);
                            canvas.rotate(-90.0f);

                            paint.setColor(Color.rgb(40, 138, 239));
                            paint.setAlpha(207);
                            canvas.drawRoundRect(0, -0.75f * paint.getTextSize(), paint.measureText(strDistance) * 1.2f, 0.75f * paint.getTextSize(), 90, 90, paint);
                            paint.setColor(Color.WHITE);
                            canvas.drawText(strDistance, paint.measureText(strDistance) * 0.6f, 0.4f * paint.getTextSize(), paint);

                            canvas.restore();
                        }

                        canvas.restore();
                    }
                    else
                    {
                        canvas.save();
                        canvas.translate(pointBase.x, pointBase.y);
                        canvas.rotate((float) -dBaseTargetAzimuth);

                        // 绘制方向指示箭头数量(基于大小)
                        float fArrowSize = 35 * fScale;
                        // The arrow size is 35 × fScale when the separation is more than half the
                        // canvas height; below that it shrinks in proportion, with a floor of 15 ×
                        // fScale. At fScale 4.5, height 1920 and separation 480: 0.5 × 157.5 =
                        // 78.75 px, above the 67.5 floor.
                        if (fBaseTargetPixels < canvas.getHeight() * 0.5f)
                        {
                            fArrowSize = fBaseTargetPixels / (canvas.getHeight() * 0.5f) * 35 * fScale;
                            // 限制最小尺寸
                            if (fArrowSize < 15 * fScale)
                            {
                                fArrowSize = 15 * fScale;
                            }
                        }

                        // 绘制箭头(图标)
                        if (null != m_bitmapArrow)
                        {
                            // Icon arrows are fArrowSize tall and keep the bitmap's aspect ratio.
                            // The first runs from 0.8 of a size ahead to 0.2 behind the station,
                            // and a further copy stacks one size ahead for each of the two- and
                            // three-size separations passed.
                            float fArrowWidth = m_bitmapArrow.getWidth() * fArrowSize / m_bitmapArrow.getHeight();

                            Rect rectSrc = new Rect(0, 0, m_bitmapArrow.getWidth(), m_bitmapArrow.getHeight());
                            Rect rectDest = new Rect((int) (-fArrowWidth / 2), (int) (-fArrowSize * 0.8f),
                                    (int) (fArrowWidth / 2), (int) (fArrowSize * 0.2f));
                            canvas.drawBitmap(m_bitmapArrow, rectSrc, rectDest, paint);

                            if (fBaseTargetPixels > 2 * fArrowSize)
                            {
                                rectDest = new Rect((int) (-fArrowWidth / 2), (int) (-fArrowSize * 1.8f),
                                        (int) (fArrowWidth / 2), (int) (-fArrowSize * 0.8f));
                                canvas.drawBitmap(m_bitmapArrow, rectSrc, rectDest, paint);

                                if (fBaseTargetPixels > 3 * fArrowSize)
                                {
                                    rectDest = new Rect((int) (-fArrowWidth / 2), (int) (-fArrowSize * 2.8f),
                                            (int) (fArrowWidth / 2), (int) (-fArrowSize * 1.8f));
                                    canvas.drawBitmap(m_bitmapArrow, rectSrc, rectDest, paint);
                                }
                            }
                        }
                        else
                        {
                            // 绘制箭头(矢量)
                            int color = Color.RED;
                            // Vector arrows are coloured by how far the target lies from straight
                            // up on screen: green under 30°, yellow under 90°, red beyond.
                            if (Math.abs(dBaseTargetAzimuth) < 30.0)
                            {
                                color = Color.GREEN;
                            }
                            else if (Math.abs(dBaseTargetAzimuth) < 90.0)
                            {
                                color = Color.YELLOW;
                            }

                            paint.setColor(color);
                            paint.setAlpha(143);
                            Path path = new Path();
                            path.moveTo(0, -1.0f * fArrowSize);
                            path.lineTo(0 - 1.0f * fArrowSize, -0.2f * fArrowSize);
                            path.lineTo(0, -0.5f * fArrowSize);
                            path.lineTo(0 + 1.0f * fArrowSize, -0.2f * fArrowSize);
                            path.close();
                            canvas.drawPath(path, paint);

                            if (fBaseTargetPixels > 2 * fArrowSize)
                            {
                                path = new Path();
                                path.moveTo(0, -1.8f * fArrowSize);
                                path.lineTo(0 - 0.8f * fArrowSize, -1.1f * fArrowSize);
                                path.lineTo(0, -1.35f * fArrowSize);
                                path.lineTo(0 + 0.8f * fArrowSize, -1.1f * fArrowSize);
                                path.close();
                                canvas.drawPath(path, paint);

                                if (fBaseTargetPixels > 3 * fArrowSize)
                                {
                                    path = new Path();
                                    path.moveTo(0, -2.5f * fArrowSize);
                                    path.lineTo(0 - 0.6f * fArrowSize, -1.9f * fArrowSize);
                                    path.lineTo(0, -2.15f * fArrowSize);
                                    path.lineTo(0 + 0.6f * fArrowSize, -1.9f * fArrowSize);
                                    path.close();
                                    canvas.drawPath(path, paint);
                                }
                            }
                        }

                        // The badge is placed 2.7 sizes along the arrow, and the fit test uses 2.8
                        // sizes plus the badge width. The singular family gets a green badge with
                        // a smaller corner radius.
                        if (fBaseTargetPixels > 2.8f * fArrowSize + paint.measureText(strDistance) * 1.2f)
                        {
                            canvas.save();
                            canvas.translate(0, -fArrowSize * 2.7f);
                            canvas.rotate(-90.0f);

                            paint.setAlpha(207);
                            if (AppContext.getCurrentApp().isSingularFamily())
                            {
                                paint.setColor(Color.rgb(140, 201, 147));
                                canvas.drawRoundRect(0, -0.75f * paint.getTextSize(), paint.measureText(strDistance) * 1.2f, 0.75f * paint.getTextSize(), 30, 30, paint);
                            }
                            else
                            {
                                paint.setColor(Color.rgb(40, 138, 239));
                                canvas.drawRoundRect(0, -0.75f * paint.getTextSize(), paint.measureText(strDistance) * 1.2f, 0.75f * paint.getTextSize(), 90, 90, paint);
                            }

                            paint.setColor(Color.WHITE);
                            canvas.drawText(strDistance, paint.measureText(strDistance) * 0.6f, 0.4f * paint.getTextSize(), paint);

                            canvas.restore();
                        }

                        canvas.restore();
                    }
                }
            }

			// The station marker is drawn only while the target is in view. Without the pole icon
			// it is a small black disc, a black trapezoid down to 50 × fScale, and a grey one down
			// to 130 × fScale.
			if (!arCameraConvert.isOutOfView())
			{
                // 绘制测站点
                if (m_bitmapPlOE != null)
                {
                    Rect rectSrc = new Rect(0, 0, m_bitmapPlOE.getWidth(), m_bitmapPlOE.getHeight());
                    int height = (int) (140 * fScale);
                    int width = m_bitmapPlOE.getWidth() * height / m_bitmapPlOE.getHeight();
                    Rect rectDest = new Rect((int) (pointBase.x - width / 2), (int) pointBase.y,
                            (int) (pointBase.x + width / 2), (int) (pointBase.y + height));
                    canvas.drawBitmap(m_bitmapPlOE, rectSrc, rectDest, paint);
                }
                else
                {
                    paint.setColor(Color.BLACK);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(pointBase.x, pointBase.y + (1.5f * fScale), (1.5f * fScale), paint);

                    Path pathL = new Path();
                    pathL.moveTo(pointBase.x + 1.5f * fScale, pointBase.y + 1.5f * fScale);
                    pathL.lineTo(pointBase.x - 1.5f * fScale, pointBase.y + 1.5f * fScale);
                    pathL.lineTo(pointBase.x - 12 * fScale, pointBase.y + 50 * fScale);
                    pathL.lineTo(pointBase.x + 12 * fScale, pointBase.y + 50 * fScale);
                    pathL.close();
                    canvas.drawPath(pathL, paint);

                    paint.setColor(Color.GRAY);
                    Path pathR = new Path();
                    pathR.moveTo(pointBase.x + 12 * fScale, pointBase.y + 50 * fScale);
                    pathR.lineTo(pointBase.x - 12 * fScale, pointBase.y + 50 * fScale);
                    pathR.lineTo(pointBase.x - 20 * fScale, pointBase.y + 130 * fScale);
                    pathR.lineTo(pointBase.x + 20 * fScale, pointBase.y + 130 * fScale);
                    pathR.close();
                    canvas.drawPath(pathR, paint);
                }
			}
            // The arrival branch leaves the paint in STROKE style, so fill is restored before the
            // pole marker and the label.
            paint.setStyle(Paint.Style.FILL);

			// 设置是否有测杆标识
            float fReflectorHeightPixels = 0;
            // The pole marker above the target is skipped only while the V2 icon is loaded and the
            // target is still more than 0.05 away. When it is skipped its 20 × fScale height stays
            // 0, so the label drops closer to the target.
            if ((null == m_bitmapTargetV2) || (stakeResult.getDistance() < 0.05))
            {
                fReflectorHeightPixels = 20 * fScale;

                // 绘制测杆坐标灯
                if (m_bitmapPlOE != null)
                {
                    paint.setAlpha(255);
                    paint.setColor(Color.rgb(0, 129, 204));
                }
                else
                {
                    paint.setAlpha(207);
                    paint.setColor(Color.rgb(40, 138, 239));
                }

                // The marker is a downward-pointing head on a stem 10 × fScale wide, with its tip
                // 1.2 target radii above the target point.
                Path path = new Path();
                path.moveTo(pointTarget.x, pointTarget.y - 1.2f * fTargetRadius);
                path.lineTo(pointTarget.x - 8 * fScale, pointTarget.y - 1.2f * fTargetRadius - 9 * fScale);
                path.lineTo(pointTarget.x - 5 * fScale, pointTarget.y - 1.2f * fTargetRadius - 9 * fScale);
                path.lineTo(pointTarget.x - 5 * fScale, pointTarget.y - 1.2f * fTargetRadius - fReflectorHeightPixels);
                path.lineTo(pointTarget.x + 5 * fScale, pointTarget.y - 1.2f * fTargetRadius - fReflectorHeightPixels);
                path.lineTo(pointTarget.x + 5 * fScale, pointTarget.y - 1.2f * fTargetRadius - 9 * fScale);
                path.lineTo(pointTarget.x + 8 * fScale, pointTarget.y - 1.2f * fTargetRadius - 9 * fScale);
                path.close();
                canvas.drawPath(path, paint);
            }

            paint.setTextSize(14 * fScale);

            if (AppContext.getCurrentApp().isSingularFamily())
            {
                paint.setColor(Color.rgb(140, 201, 147));
                paint.setAlpha(191);
            }
            else
            {
                paint.setColor(Color.rgb(40, 138, 239));
                paint.setAlpha(127);
            }

            String strPointCodeDistance = strDistance;
            // The code is prefixed only when the pole icon is loaded and the code is non-empty. In
            // that case the code is also repeated in red at the bottom centre of the canvas.
            if ((null != m_bitmapPlOE) && (!stakeResult.getCode().equals("")))
            {
                strPointCodeDistance = stakeResult.getCode() + ":" + strDistance;
            }
            float fTextRoundLength = paint.measureText(strPointCodeDistance);
            // The rounded box is 1.2 times the text width, centred on the target, and stacked
            // above both the radius offset and the pole offset.
            canvas.drawRoundRect(pointTarget.x - fTextRoundLength * 0.6f,
                                 pointTarget.y - 1.2f * fTargetRadius - fReflectorHeightPixels - 1.6f * paint.getTextSize(),
                                 pointTarget.x + fTextRoundLength * 0.6f,
                                 pointTarget.y - 1.2f * fTargetRadius - fReflectorHeightPixels - 0.2f * paint.getTextSize(), 80, 80, paint);

            paint.setColor(Color.WHITE);
            canvas.drawText(strPointCodeDistance, pointTarget.x, pointTarget.y - 1.2f * fTargetRadius - fReflectorHeightPixels - 0.5f * paint.getTextSize(), paint);


            if ((!strPointCodeDistance.equals(strDistance)) && (!stakeResult.getCode().equals("")))
            {
                // 坐标底部放置编码提示
                paint.setColor(Color.RED);
                canvas.drawText(stakeResult.getCode(), canvas.getWidth() / 2, canvas.getHeight() -  paint.getTextSize(), paint);
            }

			// The target range is tested before the prompt range. Inside it, the timed prompt
			// interval argument falls from 3500 to 500 as the distance drops below 0.05, 0.02 and
			// 0.01.
			double dPromptRange = SettingsManager.getInstance().getPromptRange();
            if (stakeResult.getDistance() < SettingsManager.getInstance().getTargetRange())
            {
                int nInterval = 500;
                if (stakeResult.getDistance() > 0.05)
                {
                    nInterval = 3500;
                }
                else if (stakeResult.getDistance() > 0.02)
                {
                    nInterval = 2500;
                }
                else if (stakeResult.getDistance() > 0.01)
                {
                    nInterval = 1500;
                }
                SurveyVoicePrompt.getInstance().playTimedPromptInterval(10, nInterval);
            }
            else if (stakeResult.getDistance() < dPromptRange)
            {
                // Inside the prompt range the interval runs from 10000 beyond 0.5 down to 2500 at
                // 0.05 or less, and the "close" message is spoken once per entry into band 3.
                int nInterval = 2500;
                if (stakeResult.getDistance() > 0.5)
                {
                    nInterval = 10000;
                }
                else if (stakeResult.getDistance() > 0.2)
                {
                    nInterval = 6000;
                }
                else if (stakeResult.getDistance() > 0.1)
                {
                    nInterval = 4500;
                }
                else if (stakeResult.getDistance() > 0.05)
                {
                    nInterval = 3500;
                }
                SurveyVoicePrompt.getInstance().playTimedPrompt(10, nInterval);

                if (speakLevel != 3)
                {
                    // 接近目标
                    SpeechPlayer.getInstance().speak(AppContext.getString(R.string.speak_stakeout_close_to_target));
                }
                speakLevel = 3;
            }
            else
            {
                // With a prompt range of 1, a distance of 1.5 falls in band 2, and the spoken text
                // contains 2 × 1 converted to display units plus the unit name.
                if (stakeResult.getDistance() < 2 * dPromptRange)
                {
                    if (speakLevel != 2)
                    {
                        String strSpeak = AppContext.getString(R.string.string_speak_stakeout_into) + unitConverter.convert(2 * dPromptRange) + unitConverter.getUnitName() + AppContext.getString(R.string.string_stakeout_prompt_range);
                        SpeechPlayer.getInstance().speak(strSpeak);
                    }
                    speakLevel = 2;
                }
                else if (stakeResult.getDistance() < 3 * dPromptRange)
                {
                    if (speakLevel != 1)
                    {
                        String strSpeak = AppContext.getString(R.string.string_speak_stakeout_into) + unitConverter.convert(3 * dPromptRange) + unitConverter.getUnitName() + AppContext.getString(R.string.string_stakeout_prompt_range);
                        SpeechPlayer.getInstance().speak(strSpeak);
                    }
                    speakLevel = 1;
                }
                else
                {
                    if ((0 != speakLevel) && (speakLevel < 10))
                    {
                        // 偏离目标
                        SpeechPlayer.getInstance().speak(AppContext.getString(R.string.speak_stakeout_deviate_target));
                        speakLevel = 0;
                    }

                    // 播放偏向距离
                    if (SettingsManager.getInstance().isPolarMode())
                    {
                        // Beyond three times the prompt range the offsets go to SpeechPlayer on
                        // every draw: forward and right components in polar mode, north and east
                        // otherwise.
                        SpeechPlayer.getInstance().speakOffsetXY(stakeResult.getForwardOffset(), stakeResult.getRightOffset());
                    }
                    else
                    {
                        SpeechPlayer.getInstance().speakOffsetNE(stakeResult.getNorthOffset(), stakeResult.getEastOffset());
                    }
                }
            }
		}
		else
		{
			// 绘制方向盘
			paint.setColor(Color.BLUE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(AppContext.dp(2));
			// The dial radius is 40 × fScale, and its centre sits 1.4 radii above the bottom edge.
			// At fScale 4.5 and height 1920 that gives radius 180 and centre y 1668.
			float fRadius = 40 * fScale;
			PointF pointCircle = new PointF();
			pointCircle.x = canvas.getWidth() / 2;
			pointCircle.y = (float) canvas.getHeight() - fRadius * 1.4f;
			canvas.drawCircle(pointCircle.x, pointCircle.y, fRadius, paint);
			
			dHeadingValue = 0.0;
			if (stakeResult != null)
			{
				// The pointer angle is the azimuth plus the difference between the azimuth and the
				// direction azimuth, plus the heading offset, wrapped into (-180, 180]. Azimuth
				// 30, direction 10 and offset 0 give 50.
				dHeadingValue = stakeResult.getAzimuth() + (stakeResult.getAzimuth() - stakeResult.getDirectionAzimuth());
			}
			dHeadingValue += m_fHeadingOffset;
			while (dHeadingValue > 180.0)
			{
				dHeadingValue -= 360.0;
			}
			while (dHeadingValue <= -180.0)
			{
				dHeadingValue += 360.0;
			}


			// One colour serves the arc, the pitch triangle and the three arrows: green under 30°,
			// yellow under 90°, red beyond.
			int color = Color.RED;
			if (Math.abs(dHeadingValue) < 30.0)
			{
				color = Color.GREEN;
			}
			else if (Math.abs(dHeadingValue) < 90.0)
			{
				color = Color.YELLOW;
			}
			paint.setColor(color);
			// The sweep is the signed pointer angle starting at the top of the dial, so negative
			// angles draw counter-clockwise.
			canvas.drawArc(pointCircle.x - fRadius, pointCircle.y - fRadius, pointCircle.x + fRadius, pointCircle.y + fRadius, -90, (float) dHeadingValue, false, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Align.CENTER);
			paint.setStrokeWidth(AppContext.dp(1));
			
			// 设备朝向方位指针
			canvas.save();
			canvas.translate(pointCircle.x, pointCircle.y);
			
			// 绘制北指针
			paint.setColor(Color.RED);
			paint.setTextSize(14 * fScale);
			// The letters are placed by turning the canvas: N at the heading offset, then E, S and
			// W each a further 90°.
			canvas.rotate(m_fHeadingOffset);
			canvas.drawText(AppContext.getString(R.string.string_eswn_n), 0, -1.1f * fRadius, paint);
			
			paint.setColor(Color.BLUE);
			paint.setTextSize(12 * fScale);
			canvas.rotate(90);
			canvas.drawText(AppContext.getString(R.string.string_eswn_e), 0, -1.07f * fRadius, paint);

			canvas.rotate(90);
			canvas.drawText(AppContext.getString(R.string.string_eswn_s), 0, -1.07f * fRadius, paint);
			
			canvas.rotate(90);
			canvas.drawText(AppContext.getString(R.string.string_eswn_w), 0, -1.07f * fRadius, paint);
			canvas.restore();
			
			// 按仰角计算目标标志的显示距离
			float fDistance = 0.0f;
			// Below a pitch of -30 the pointer reaches the longer canvas side. Up to 30 it is a
			// height fraction times distance over d plus the gap from the dial to that fraction,
			// with d = 1.2 / cos(pitch + 30°). At pitch 0, distance 2, height 1920 and dial y
			// 1668: 960 × 2 / 1.386 + 708 ≈ 2094, which is clamped to 1920.
			if (m_fPitchOffset < -30.0f)
			{
				fDistance = Math.max(canvas.getWidth(), canvas.getHeight());
			}
			else if (m_fPitchOffset < 10.0f)
			{
				double d = 1.2 / Math.cos((m_fPitchOffset + 30.0f) * Math.PI / 180.0);
				fDistance = (float) (canvas.getHeight() / 2 * stakeResult.getDistance() / d) + (pointCircle.y - canvas.getHeight() / 2);
			}
			else if (m_fPitchOffset < 20.0f)
			{
				double d = 1.2 / Math.cos((m_fPitchOffset + 30.0f) * Math.PI / 180.0);
				fDistance = (float) (canvas.getHeight() * 3 / 5 * stakeResult.getDistance() / d) + (pointCircle.y - canvas.getHeight() * 3 / 5);
			}
			else if (m_fPitchOffset < 30.0f)
			{
				double d = 1.2 / Math.cos((m_fPitchOffset + 30.0f) * Math.PI / 180.0);
				fDistance = (float) (canvas.getHeight() * 2 / 3 * stakeResult.getDistance() / d) + (pointCircle.y - canvas.getHeight() * 2 / 3);
			}
			else if (m_fPitchOffset < 50.0f)
			{
				// From a pitch of 30 upward the offset term is dropped and the dial's y scales the
				// distance. The angle added inside the cosine falls from 25 to 20, then 15, then 0
				// as the pitch band rises.
				double d = 1.2 / Math.cos((m_fPitchOffset + 25.0f) * Math.PI / 180.0);
				fDistance = (float) (pointCircle.y * stakeResult.getDistance() / d);
			}
			else if (m_fPitchOffset < 65.0f)
			{
				double d = 1.2 / Math.cos((m_fPitchOffset + 20.0f) * Math.PI / 180.0);
				fDistance = (float) (pointCircle.y * stakeResult.getDistance() / d);
			}
			else if (m_fPitchOffset < 75.0f)
			{
				double d = 1.2 / Math.cos((m_fPitchOffset + 15.0f) * Math.PI / 180.0);
				fDistance = (float) (pointCircle.y * stakeResult.getDistance() / d);
			}
			else
			{
				double d = 1.2 / Math.cos(m_fPitchOffset * Math.PI / 180.0);
				fDistance = (float) (pointCircle.y * stakeResult.getDistance() / d);
			}

			if (fDistance > Math.max(canvas.getWidth(), canvas.getHeight()))
			{
				fDistance = Math.max(canvas.getWidth(), canvas.getHeight());
			}

			paint.setColor(Color.RED);
			paint.setStrokeWidth(AppContext.dp(2));
			PointF pointEnd = new PointF();
			// x uses sin and y uses minus cos, so 0° points straight up and positive angles turn
			// clockwise on screen.
			double dHeadingRadian = dHeadingValue * Math.PI / 180.0;
			pointEnd.x = pointCircle.x + (float) Math.sin(dHeadingRadian) * fDistance;
			pointEnd.y = pointCircle.y - (float) Math.cos(dHeadingRadian) * fDistance;
			canvas.drawLine(pointCircle.x, pointCircle.y, pointEnd.x, pointEnd.y, paint);
			
			// 绘制目标方向指示
			paint.setColor(color);
			paint.setAlpha(127);
			paint.setStyle(Paint.Style.FILL);
			
			// cos(pitch) flattens the direction triangle vertically; at a pitch of 60° it is drawn
			// at half height.
			float fShowDistance = (float) Math.cos(m_fPitchOffset * Math.PI / 180.0);

			Path pathPitch= new Path();
			pathPitch.moveTo(pointCircle.x, pointCircle.y - 0.8f * fRadius * fShowDistance);
			pathPitch.lineTo(pointCircle.x - 0.6f * fRadius, pointCircle.y + 0.6f * fRadius * fShowDistance);
			pathPitch.lineTo(pointCircle.x, pointCircle.y + 0.2f * fRadius * fShowDistance);
			pathPitch.lineTo(pointCircle.x + 0.6f * fRadius, pointCircle.y + 0.6f * fRadius * fShowDistance);
			pathPitch.close();
			canvas.drawPath(pathPitch, paint);
			
			// The three arrows beyond the dial appear only while the target is within 90° of
			// straight ahead.
			if (Math.abs(dHeadingValue) < 90.0f)
			{
				// 绘制目标方向指示箭头
				canvas.save();
				canvas.translate(pointCircle.x, pointCircle.y);
				canvas.rotate((float) dHeadingValue);
	
				Path path = new Path();
				path.moveTo(0, -3.0f * fRadius);
				path.lineTo(0 - 1.0f * fRadius, -2.2f * fRadius);
				path.lineTo(0, -2.5f * fRadius);
				path.lineTo(0 + 1.0f * fRadius, -2.2f * fRadius);
				path.close();
				canvas.drawPath(path, paint);
	
				path = new Path();
				path.moveTo(0, -3.8f * fRadius);
				path.lineTo(0 - 0.8f * fRadius, -3.1f * fRadius);
				path.lineTo(0, -3.35f * fRadius);
				path.lineTo(0 + 0.8f * fRadius, -3.1f * fRadius);
				path.close();
				canvas.drawPath(path, paint);
	
				path = new Path();
				path.moveTo(0, -4.5f * fRadius);
				path.lineTo(0 - 0.6f * fRadius, -3.9f * fRadius);
				path.lineTo(0, -4.15f * fRadius);
				path.lineTo(0 + 0.6f * fRadius, -3.9f * fRadius);
				path.close();
				canvas.drawPath(path, paint);
				canvas.restore();
			}

			// 绘制目标点偏差方向指示标志
			paint.setAlpha(255);

			Bitmap bitmap = BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.stakeout_flag_red_48);
			// nWidth is half of fScale truncated to an int. At fScale 4.5 it is 2, so the flag
			// shifts 10 px left and its bottom lies 14 px below the pointer end.
			int nWidth = (int)(fScale / 2);
			canvas.drawBitmap(bitmap, pointEnd.x - nWidth * 5, pointEnd.y - bitmap.getHeight() + nWidth * 7, paint);

			// 显示文字
            paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Align.CENTER);
			paint.setTextSize(12 * fScale);
			canvas.drawText(stakeResult.getCode(), pointCircle.x, pointCircle.y + fRadius * 0.8f, paint);
			
			paint.setTextSize(14 * fScale);
			String strDistance = StringUtils2.formatNumber(unitConverter.convert(stakeResult.getDistance())) + unitConverter.getUnitName();
			canvas.drawText(strDistance, pointCircle.x, pointCircle.y - 1.5f * fRadius, paint);
			
		}

        // The gauge disc is 0.12 of the shorter view side, inset from the top-right corner. Its
        // 50° wedge, from 245° to 295° in canvas angles, is centred on straight up and turns green
        // when the heading is within 25°.
        if (stakeResult.getDistance() > 0.05)
        {
            float fOldStrokeWidth = this.basePaint.getStrokeWidth();

            float fRadius = Math.min(viewRect.width(), viewRect.height()) * 0.12f;
            float cx = viewRect.right - fRadius * 1.1f;
            float cy = fRadius * 2.2f;
            basePaint.setColor(Color.WHITE);

            basePaint.setColor(0x30888888);
            basePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, fRadius, basePaint);

            // The value here is whatever the chosen branch left: the device heading, possibly
            // replaced by the image angle, or the compass pointer angle. It is wrapped again
            // before use.
            while (dHeadingValue > 180.0)
            {
                dHeadingValue -= 360.0;
            }
            while (dHeadingValue < -180.0)
            {
                dHeadingValue += 360.0;
            }

            // 绘制视场扇形
            if (Math.abs(dHeadingValue) < 25.0)
            {
                this.basePaint.setColor(0x6000FF00);
            }
            else
            {
                this.basePaint.setColor(0x60FF0000);
            }

            float left = cx - fRadius;
            float top = cy - fRadius;
            float right = cx + fRadius;
            float bottom = cy + fRadius;

            RectF arcBounds = new RectF(left, top, right, bottom);
            Path path = new Path();

            path.moveTo(cx, cy);
            path.arcTo(arcBounds, 295, -50);
            path.close();
            canvas.drawPath(path, this.basePaint);

            this.basePaint.setColor(Color.BLUE);
            this.basePaint.setStyle(Paint.Style.STROKE);
            this.basePaint.setStrokeWidth(0.04f * fRadius);
            canvas.save();
            canvas.rotate(-25, cx, cy);
            canvas.drawLine(cx, cy, cx, top, this.basePaint);
            canvas.restore();
            canvas.save();
            canvas.rotate(+25, cx, cy);
            canvas.drawLine(cx, cy, cx, top, this.basePaint);
            canvas.restore();

            this.basePaint.setColor(Color.WHITE);
            this.basePaint.setStrokeWidth(0.03f * fRadius);
            canvas.drawCircle(cx, cy, fRadius, this.basePaint);

            {
                this.basePaint.setStrokeWidth(0.01f * fRadius);
                canvas.drawCircle(cx, cy, 0.20f * fRadius, this.basePaint);
            }

            {
                this.basePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy, 0.05f * fRadius, this.basePaint);
            }
            // Only the stroke width is restored; colour and style stay as last set on basePaint.
            this.basePaint.setStrokeWidth(fOldStrokeWidth);


            canvas.save();
            canvas.rotate( (float) dHeadingValue, cx, cy);

            this.basePaint.setStyle(Paint.Style.FILL);
            this.basePaint.setColor(Color.RED);
            // The raw distance is used as a fraction of the radius, capped at 0.8. A distance of
            // 0.3 puts the dot 0.3 radius from the centre, and anything over 0.8 sits at the cap.
            float fLength = (float) stakeResult.getDistance();
            if (fLength > 0.8)
            {
                fLength = 0.8f;
            }
            canvas.drawCircle(cx, cy - fRadius * fLength, fRadius * 0.075f, this.basePaint);
            canvas.restore();
        }
	}
	
	public void setRedrawEnabled(boolean enabled)
	{
		// isLiveMode is always true in this class, so redraws stay enabled whatever the argument.
		redrawEnabled = isLiveMode() ? true : enabled;
	}

	public void setImageSize(int nWidth, int nHeight)
	{
		// Call this with the camera frame size so onDraw can leave the placeholder before the
		// first frame arrives; zero or negative values keep the placeholder.
		this.nImageWidth = nWidth;
		this.nImageHeight = nHeight;
	}

	// 背景颜色(setBackgroundColor所设)
	public int getBackgroundColor()
	{
		// Returns 0 when the background is not a plain ColorDrawable.
		return getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : 0;
	}

	// 图像像素转换为屏幕坐标: the overlay's pixel on the canvas, the image turned by its rotation
	// plus the overlay's own turn (degrees); null when the overlay could not project the point.
	private PointF toScreenPoint(PointF imagePoint, double angle)
	{
		if (imagePoint == null)
		{
			return null;
		}

		return mapPoint(imagePoint, rotation + (float) angle);
	}

	// Null when any point could not be projected, since the design line joins them all.
	private PointF[] toScreenPoints(PointF[] imagePoints, double angle)
	{
		if (imagePoints == null)
		{
			return null;
		}

		PointF[] points = new PointF[imagePoints.length];
		for (int i = 0; i < imagePoints.length; ++i)
		{
			points[i] = toScreenPoint(imagePoints[i], angle);
			if (points[i] == null)
			{
				return null;
			}
		}

		return points;
	}

	// 设置绘图融合角度
	public void setHeadingAndPitch(float fHeading, float fPitch)
	{
		// The values are only stored and no redraw is requested, so the dial changes on the next
		// draw.
		m_fHeadingOffset = fHeading;
		m_fPitchOffset = fPitch;
	}

	// 设置变换关系
	public void setArCameraConvert(ArOverlayBase convert)
	{
		// Passing null switches drawStakeout to the compass dial from the next draw on; the
		// inherited lastScale is reset to -1 at the same time.
		arCameraConvert = convert;
		lastScale = -1.0f;
	}

	// 设置调试提示
	public void setDebugValue(String strDebugValue)
	{
		// An empty string brings back the normal direction prompt. invalidate schedules a redraw
		// so the text appears without waiting for another frame.
		m_strDebugPrompt = strDebugValue;
		invalidate();
	}
}
