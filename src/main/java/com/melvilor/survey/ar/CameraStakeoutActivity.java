/*
 * Shows a live camera view for stakeout, with a navigation panel, a compass and an AR target
 * overlay, and lets the user record points from it. onCreate takes over the record listener and
 * the azimuth source, reads the camera's sizes and formats, builds the ImageReader, and then calls
 * startInitialCommand, which uses switchCommandMode to pick mode 0 (the phone camera via camera2)
 * or mode 1 or 2 (device camera types fed by command items that subclasses supply). Camera frames
 * arrive on a background HandlerThread, are turned into Bitmaps on the UI thread and drawn by
 * DrawPanelCameraView. Position events drive stakeOut, the record button icon and the distance
 * readouts. Record callbacks, command completion and mode triggers all go through messageHandler
 * by message code, and finish restores the saved settings and tears the camera down.
 */
package com.melvilor.survey.ar;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fmi.theia.LibARCore;
import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.UnitConverter;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomStakeoutCompass;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ToolMenuClickListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CameraType2;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandQueue;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.DeviceOrientation;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.config.ProjectSettings;
import com.melvilor.software.setting.AzimuthSourceType;
import com.melvilor.software.setting.SettingsManager;
import com.melvilor.survey.OrientationListener;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.curve.CurveStakeoutManager;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.RecordManager;
import com.melvilor.survey.record.RecordSaver;
import com.melvilor.survey.record.SurveyPointSaveActivity;
import com.melvilor.survey.road.RoadStakeoutManager;
import com.melvilor.survey.stakeout.LineStakeoutManager;
import com.melvilor.survey.stakeout.ObjectStakeoutManager;
import com.melvilor.survey.function.GpsStatus2;
import com.melvilor.survey.function.KeyFunction;
import com.melvilor.survey.work.StakeoutResultManager;

import app.device.link.DataLink;
import com.melvilor.device.datalink.SensorMode;
import core.device.event.FormatField;
import sdk.device.event.StatusEvent;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class CameraStakeoutActivity extends CommonEventBaseActivity
    implements RecordListener, View.OnClickListener, ToolMenuClickListener {

  /**
   * Fixed table from display rotation to the degrees a frame is turned for display, e.g.
   * ROTATION_0 maps to 90 and ROTATION_90 to 0. It is not read from the camera's characteristics,
   * and for one device model the frame listener subtracts a further 180.
   */
  private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

  static {
    ORIENTATIONS.append(Surface.ROTATION_0, 90);
    ORIENTATIONS.append(Surface.ROTATION_90, 0);
    ORIENTATIONS.append(Surface.ROTATION_180, 270);
    ORIENTATIONS.append(Surface.ROTATION_270, 180);
  }

  /**
   * Handler on backgroundThread; camera open, session and ImageReader callbacks are all delivered
   * on it, so frame reading stays off the UI thread. Set by startBackgroundThread and cleared by
   * stopBackgroundThread.
   */
  private Handler backgroundHandler;
  /**
   * Holds at most one image at a time (maxImages 1), so every path in the frame listener closes
   * its image; it is the only output surface of the capture session.
   */
  private ImageReader imageReader;
  private CameraDevice cameraDevice;

  /**
   * Index into previewSizes of the preferred preview size, or -1 when none of the default sizes
   * was found, in which case getPreviewSize falls back to chooseBestSize.
   */
  private int selectedSizeIndex = -1;
  private HandlerThread backgroundThread = null;
  private ArrayList<Size> previewSizes = new ArrayList<>();
  /**
   * Camera id used by openCamera2; it stays "0" unless the device lists exactly one camera.
   */
  private String cameraId = String.valueOf(0);
  /**
   * Stays JPEG unless initCamera finds YUV_420_888 among the output formats; the frame listener
   * picks onImageBytes or onPictureBytes by this value.
   */
  private int imageFormat = ImageFormat.JPEG;

  /**
   * Listener that was registered on RecordManager before onCreate took over; it is put back in
   * onDestroy.
   */
  private RecordListener previousRecordListener = null;
  /**
   * Azimuth source in force before onCreate switched to the AR azimuth; finish restores it when it
   * is not null.
   */
  private AzimuthSourceType previousAzimuth = null;
  private OrientationListener compassListener;
  /**
   * Toggled by the compass button; when false, the compass is hidden whenever it is not near the
   * target.
   */
  private boolean compassEnabled = false;

  /**
   * True shows the large panel with direction icons, false the compact text panel;
   * toggleDirectionPanel flips it, and updateStakeoutDisplay writes to whichever set of views it
   * selects.
   */
  private boolean showDirectionIcons = true;

  /**
   * Overlay built by createArCameraConvert on each mode switch; it is null with the base
   * implementation, and then updateArPose and showBitmap skip the overlay work.
   */
  protected ArOverlayBase arCameraConvert = null;

  /**
   * Reusable JPEG copy for onPictureBytes, grown only when a frame is larger, so pictureLength,
   * not the array length, marks the valid bytes. onImageBytes instead points it at the frame
   * array.
   */
  private byte[] pictureBuffer = null;
  private int pictureRotation = 0;
  private int pictureLength = 0;

  /**
   * Last INS status written to the text view, so updateRecordButton rewrites that text only when
   * the status changes.
   */
  private int insState = 0;
  /**
   * Starting at -1 means the first updateRecordButton call always sets a drawable.
   */
  private int recordIconResId = -1; // 当前录制按钮图标资源ID
  /**
   * Last target coordinate pushed to the overlay; it is reset to null on each mode switch so the
   * next updateArPose pushes the target to the new overlay.
   */
  protected tagNEhCoord lastArCoord = null;

  // 标记录制按钮是否已显示
  private boolean buttonPositioned = false;

  /**
   * Per-plane copy buffers for YUV frames, reallocated only when a plane's byte count changes; the
   * combined array returned by readImagePlanes is new for each frame.
   */
  private byte[] yPlaneBuffer = null;
  private byte[] uPlaneBuffer = null;
  private byte[] vPlaneBuffer = null;

  /**
   * Camera open callbacks, run on backgroundHandler: opening stores the device and at once builds
   * the capture session, while a disconnect or error closes and clears it.
   */
  private CameraDevice.StateCallback cameraStateCallback =
      new CameraDevice.StateCallback() {

        @Override
        public void onOpened(@NonNull CameraDevice camera) {
          cameraDevice = camera;
          createCaptureSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
          closeCamera();
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
          closeCamera();
        }
      };

  // 按放样距离自动切换模式
  private boolean fixTimeoutPending = false;

  /**
   * Bound to the thread that constructs the activity, which is the UI thread, so messages posted
   * from record callbacks and camera work run here and may touch views. Codes 0 to 5 come from the
   * RecordListener callbacks, -1 redraws the panel, 9 and 16 choose the camera mode, 17 resets the
   * preview after mode commands, 18 and 19 end the waiting dialog, 31 is the frame hook, and any
   * other code goes to onExtraMessage.
   */
  protected Handler messageHandler =
      new Handler() {
        @Override
        public void handleMessage(Message msg) {
          switch (msg.what) {
            // Recording finished: the button and progress panel are reset, then either the point
            // save screen opens (when confirm-save and edit-point-info are both on and quick save
            // is off) or the point is saved directly and the record cleared once the save
            // succeeds.
            case 0:
              {
                ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                updateRecordButton();

                setViewVisibility(R.id.linearLayout_Progress, View.GONE);

                if (ProjectSettings.getInstance().isConfirmSave()
                    && ProjectSettings.getInstance().isEditPointInfo()
                    && !RecordManager.getInstance().isQuickSave()) {
                  Intent intent = new Intent(AppContext.currentActivity, SurveyPointSaveActivity.class);
                  startActivityForResult(
                      intent, KeyFunction.FUNCTION_TYPE_TEXT_POINT_SURVEY.getId());
                } else {
                  RecordManager.getInstance().savePoint(false, new RecordSaver.Callback() {

                    @Override
                    public void onSuccess() {
                      RecordManager.getInstance().clearRecord();
                    }

                    @Override
                    public void onFailure() {}
                  });
                }
              }
              break;

            // Recording cancelled: only the button state and the progress panel are reset; nothing
            // is saved.
            case 1:
              ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
              updateRecordButton();

              setViewVisibility(R.id.linearLayout_Progress, View.GONE);
              break;

            case 2:
              break;

            // Result of a record check: the message text goes to the timer view, and Continue is
            // offered only when the check reported valid.
            case 3:
              {
                ((CustomTimerView) findViewById(R.id.timerView))
                    .setPromptTextString(msg.getData().getString("Error"));
                setViewVisibility(R.id.button_Continue,
                    msg.getData().getBoolean("Valid") ? View.VISIBLE : View.GONE);
              }
              break;

            // Progress step during recording: Index positions the timer and Message replaces its
            // prompt.
            case 4:
              {
                CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
                timerView.setPosValue(msg.getData().getInt("Index"));
                timerView.setPromptTextString(msg.getData().getString("Message"));
              }
              break;

            case 5:
              setViewVisibility(R.id.button_Continue, View.INVISIBLE);
              break;

            case -1:
              ((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView)).invalidate();
              break;

            case 9: // 延时后仍未选定模式时切换到模式1
              // Posted 1000 ms after code 16 in auto-switch mode; if the distance logic in
              // updateStakeoutDisplay has already picked a mode, currentMode is no longer negative
              // and this does nothing.
              if (currentMode < 0) {
                switchCommandMode(1);
              }
              break;

            // Chooses the starting camera mode. With auto switch on, the choice is left to
            // updateStakeoutDisplay through fixTimeoutPending, with code 9 as a 1-second fallback.
            // Otherwise an internal camera gives mode 1, no external camera or a PDA gives mode 0,
            // and any other external camera gives mode 2.
            case 16:
              if (DeviceConnectManager.getInstance().isAutoSwitch()) {
                fixTimeoutPending = true;
                messageHandler.sendEmptyMessageDelayed(9, 1000);
                break;
              }

              if (DeviceConnectManager.getInstance().getInternalCameraType() != CameraType2.TYPE_NULL) {
                switchCommandMode(1);
              } else {
                if (DeviceConnectManager.getInstance().getExternalCameraType() == CameraType2.TYPE_NULL
                    || DeviceConnectManager.getInstance().getExternalCameraType() == CameraType2.TYPE_PDA) {
                  switchCommandMode(0);
                } else {
                  switchCommandMode(2);
                }
              }
              break;

            case 17:
              // Posted by switchCommandMode, either at once or getCommandDelay() ms after the mode
              // commands complete.
              resetPreview();
              break;

            case 18:
              showWaitingDialog(false);
              onResetCommand();
              break;

            case 19:
              // Initialisation error: falls back to mode 0 unless distance-based switching is
              // active, which keeps choosing the mode itself.
              showToastMessage(R.string.SYS_FS_INTI_ERROR);
              showWaitingDialog(false);
              if (!fixTimeoutPending) {
                switchCommandMode(0);
              }
              break;

            case 31:
              onFrameMessage();
              break;

            default:
              onExtraMessage(msg);
              break;
          }
        }
      };

  /**
   * Set while a frame is being decoded on the UI thread; frames that arrive meanwhile are dropped
   * rather than queued.
   */
  private boolean isSaving = false;
  /**
   * Time of the last accepted switchCommandMode call; calls within 2000 ms of it are ignored.
   */
  protected long lastCommandTime = 0;
  /**
   * -1 means no mode has been selected yet; case 9 and the distance logic test for it, and finish
   * sets it back.
   */
  protected int currentMode = -1; // 0:本机相机模式，1、2:设备相机模式

  // 更新放样导航显示
  private void updateStakeoutDisplay() {
    tagStakeResult stakeResult = StakeoutResultManager.getInstance().getStakeResult();

    // A null stake result means there is no target: the compass is zeroed and all three deltas
    // show "?".
    if (null == stakeResult) {
      ((CustomStakeoutCompass) findViewById(R.id.compassStakeout)).setTarget(0.0f, 0.0);

      setViewText(R.id.text_des_deltaX, "?");
      setViewText(R.id.text_des_deltaY, "?");
      setViewText(R.id.text_des_deltaH, "?");
      return;
    }

    // While fixTimeoutPending is set, the mode follows distance with a 0.5 m band. With a near
    // range of 2.0, a distance of 1.5 selects mode 1, 2.3 changes nothing once a mode exists, and
    // 2.6 selects mode 0 or 2 by external camera type. A near range below 0.0001 always selects
    // mode 1. switchCommandMode's 2-second guard limits how often a switch can take effect.
    if (fixTimeoutPending) {
      if (SettingsManager.getInstance().getNearRange() < 0.0001
          || stakeResult.getDistance() < SettingsManager.getInstance().getNearRange()) {
        switchCommandMode(1);
      } else if (stakeResult.getDistance() > SettingsManager.getInstance().getNearRange() + 0.5
          || currentMode < 0) {
        if (DeviceConnectManager.getInstance().getExternalCameraType() == CameraType2.TYPE_NULL
            || DeviceConnectManager.getInstance().getExternalCameraType() == CameraType2.TYPE_PDA) {
          switchCommandMode(0);
        } else {
          switchCommandMode(2);
        }
      }
    }

    // Runs before the text updates so the AR overlay target follows every new stake result in
    // either panel.
    updateArPose(stakeResult);

    UnitConverter unitConverter = ProjectManager2.getInstance().getUnitConverter();
    // Large panel: an icon plus the absolute value with the unit name, the sign picking fill or
    // cut, forward or back, north or south and so on. For example, a height delta of -0.123 shows
    // the cut icon and the magnitude 0.123 converted to the project's length unit; zero counts as
    // fill.
    if (showDirectionIcons) {
      double dHeight = stakeResult.getDeltaHeight();
      ImageView imageViewDirectionHeight = (ImageView) findViewById(R.id.img_direction_height);
      if (dHeight >= 0) {
        imageViewDirectionHeight.setImageResource(R.drawable.icon_to_fill);
        setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_fill));
      } else {
        imageViewDirectionHeight.setImageResource(R.drawable.icon_to_cut);
        setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_cut));
      }
      setViewText(
          R.id.text_des_deltaH,
          StringUtils2.format("%s%s", StringUtils2.formatNumber(unitConverter.convertLength(Math.abs(dHeight))), unitConverter.getUnitName()));

      // Forward-direction mode uses the forward and right deltas instead of north and east; zero
      // counts as forward and as right.
      if (SettingsManager.getInstance().isForwardDirection()) {
        double dNorth = stakeResult.getDeltaForward();
        ImageView imageViewDirectionNorth = (ImageView) findViewById(R.id.img_direction_north);
        if (dNorth >= 0) {
          imageViewDirectionNorth.setImageResource(R.drawable.icon_to_front);
          setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_forward));
        } else {
          imageViewDirectionNorth.setImageResource(R.drawable.icon_to_back);
          setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_backward));
        }
        setViewText(
            R.id.text_des_deltaX,
            StringUtils2.format("%s%s", StringUtils2.formatNumber(unitConverter.convertLength(Math.abs(dNorth))), unitConverter.getUnitName()));

        double dEast = stakeResult.getDeltaRight();
        ImageView imageViewDirectionEast = (ImageView) findViewById(R.id.img_direction_east);
        if (dEast >= 0) {
          imageViewDirectionEast.setImageResource(R.drawable.icon_to_right);
          setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_right));
        } else {
          imageViewDirectionEast.setImageResource(R.drawable.icon_to_left);
          setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_left));
        }
        setViewText(
            R.id.text_des_deltaY,
            StringUtils2.format("%s%s", StringUtils2.formatNumber(unitConverter.convertLength(Math.abs(dEast))), unitConverter.getUnitName()));
      } else {
        double dNorth;
        // Reverse delta switches to the reverse north and east values; the same choice is repeated
        // for east below and in the compact panel.
        if (SettingsManager.getInstance().isReverseDelta()) {
          dNorth = stakeResult.getReverseDeltaNorth();
        } else {
          dNorth = stakeResult.getDeltaNorth();
        }
        ImageView imageViewDirectionNorth = (ImageView) findViewById(R.id.img_direction_north);
        if (dNorth >= 0) {
          imageViewDirectionNorth.setImageResource(R.drawable.icon_to_north);
          setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_north));
        } else {
          imageViewDirectionNorth.setImageResource(R.drawable.icon_to_south);
          setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_south));
        }

        setViewText(
            R.id.text_des_deltaX,
            StringUtils2.format("%s%s", StringUtils2.formatNumber(unitConverter.convertLength(Math.abs(dNorth))), unitConverter.getUnitName()));

        double dEast;
        if (SettingsManager.getInstance().isReverseDelta()) {
          dEast = stakeResult.getReverseDeltaEast();
        } else {
          dEast = stakeResult.getDeltaEast();
        }

        ImageView imageViewDirectionEast = (ImageView) findViewById(R.id.img_direction_east);
        if (dEast >= 0) {
          imageViewDirectionEast.setImageResource(R.drawable.icon_to_east);
          setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_east));
        } else {
          imageViewDirectionEast.setImageResource(R.drawable.icon_to_west);
          setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_west));
        }
        setViewText(
            R.id.text_des_deltaY,
            StringUtils2.format("%s%s", StringUtils2.formatNumber(unitConverter.convertLength(Math.abs(dEast))), unitConverter.getUnitName()));
      }
    } else {
      // Compact panel: one "label:value" text per axis, without the unit name, such as the fill or
      // cut label followed by the converted magnitude.
      double dHeight = stakeResult.getDeltaHeight();
      setViewText(
          R.id.text_des_deltaHeight,
          StringUtils2.format(
              "%s:%s",
              dHeight >= 0
                  ? getString(R.string.string_display_bar_to_fill)
                  : getString(R.string.string_display_bar_to_cut),
              StringUtils2.formatNumber(unitConverter.convertLength(Math.abs(dHeight)))));

      if (SettingsManager.getInstance().isForwardDirection()) {
        double dNorth = stakeResult.getDeltaForward();
        setViewText(
            R.id.text_des_deltaNorth,
            StringUtils2.format(
                "%s:%s",
                dNorth >= 0
                    ? getString(R.string.string_display_bar_forward)
                    : getString(R.string.string_display_bar_backward),
                StringUtils2.formatNumber(unitConverter.convertLength(Math.abs(dNorth)))));

        double dEast = stakeResult.getDeltaRight();
        setViewText(
            R.id.text_des_deltaEast,
            StringUtils2.format(
                "%s:%s",
                getString(
                    dEast >= 0 ? R.string.string_display_bar_right : R.string.string_display_bar_left),
                StringUtils2.formatNumber(unitConverter.convertLength(Math.abs(dEast)))));
      } else {
        double dNorth;
        if (SettingsManager.getInstance().isReverseDelta()) {
          dNorth = stakeResult.getReverseDeltaNorth();
        } else {
          dNorth = stakeResult.getDeltaNorth();
        }
        setViewText(
            R.id.text_des_deltaNorth,
            StringUtils2.format(
                "%s:%s",
                dNorth >= 0
                    ? getString(R.string.string_display_bar_to_north)
                    : getString(R.string.string_display_bar_to_south),
                StringUtils2.formatNumber(unitConverter.convertLength(Math.abs(dNorth)))));

        double dEast;
        if (SettingsManager.getInstance().isReverseDelta()) {
          dEast = stakeResult.getReverseDeltaEast();
        } else {
          dEast = stakeResult.getDeltaEast();
        }

        setViewText(
            R.id.text_des_deltaEast,
            StringUtils2.format(
                "%s:%s",
                getString(
                    dEast >= 0
                        ? R.string.string_display_bar_to_east
                        : R.string.string_display_bar_to_west),
                StringUtils2.formatNumber(unitConverter.convertLength(Math.abs(dEast)))));
      }
    }

    ((CustomStakeoutCompass) findViewById(R.id.compassStakeout))
        .setTarget((float) stakeResult.getAzimuth(), stakeResult.getDistance());
  }

  // 获得当前相机预览尺寸
  private Size getPreviewSize() {
    // A valid selectedSizeIndex wins. Otherwise the size is chosen from the photo view's measured
    // size, which is 0 by 0 if the view has not been measured yet; then every listed size
    // qualifies and the smallest area is taken.
    if (selectedSizeIndex >= 0 && selectedSizeIndex < previewSizes.size()) {
      return previewSizes.get(selectedSizeIndex);
    }

    DrawPanelCameraView photoView = (DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView);
    return chooseBestSize(photoView.getMeasuredWidth(), photoView.getMeasuredHeight());
  }

  /**
   * Keeps sizes strictly larger than the target on both sides and returns the one with the least
   * area; a portrait target is compared with width and height swapped. Example: a 1280x720 target
   * with 1920x1080, 1600x1200 and 1280x720 listed: 1280x720 fails the strict test, and 1600x1200
   * (1,920,000 pixels) beats 1920x1080 (2,073,600). With no candidate, the target size itself is
   * returned.
   */
  private Size chooseBestSize(int targetWidth, int targetHeight) {
    ArrayList<Size> candidates = new ArrayList<>();

    // ' 确保相机预览尺寸至少大于屏幕预览尺寸
    for (Size size : previewSizes) {
      if (targetWidth > targetHeight) // ' 横屏模式
      {
        if ((size.getWidth() > targetWidth) && (size.getHeight() > targetHeight)) {
          candidates.add(size);
        }
      } else {
        if ((size.getWidth() > targetHeight) && (size.getHeight() > targetWidth)) {
          candidates.add(size);
        }
      }
    }

    if (candidates.size() > 0) {
      return Collections.min(
          candidates,
          new Comparator<Size>() {
            @Override
            public int compare(final Size lhs, final Size rhs) {
              // Areas are computed in int and reduced to their sign, giving ascending order of
              // area.
              return Long.signum(
                  lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight());
            }
          });
    }

    return new Size(targetWidth, targetHeight);
  }

  // 录制按钮可拖动，未拖动时按点击处理
  private void setupRecordButtonDrag() {
    // The touch listener consumes every event, so the button's click behaviour comes only from
    // ACTION_UP below. A move of more than 8 px on either axis turns the gesture into a drag and
    // suppresses the click.
    final ImageButton button = (ImageButton) findViewById(R.id.imageButton_Record);

    button.setOnTouchListener(
        new View.OnTouchListener() {
          // Drag state persists between events inside the listener: the last raw pointer position,
          // and the button centre in parent coordinates captured on ACTION_DOWN.
          final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
          final int halfSize = buttonSize / 2;
          float lastRawX, lastRawY;
          float centerX, centerY;
          boolean dragging = false;
          final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

          @Override
          public boolean onTouch(View v, MotionEvent event) {
            View parent = (View) button.getParent();

            switch (event.getAction()) {
              case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                dragging = false;
                // Integer division happens before the float conversion, so the centre is rounded
                // down to whole pixels.
                centerX = (button.getLeft() + button.getRight()) / 2;
                centerY = (button.getTop() + button.getBottom()) / 2;
                button.setPressed(true);
                break;
              case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastRawX;
                float dy = event.getRawY() - lastRawY;
                // The movement that crosses the threshold is still applied in this event, because
                // dx and dy were computed before lastRawX and lastRawY are reset.
                if (!dragging && (Math.abs(dx) > 8 || Math.abs(dy) > 8)) {
                  dragging = true;
                  lastRawX = event.getRawX();
                  lastRawY = event.getRawY();
                }
                if (dragging) {
                  float newCenterX = centerX + dx;
                  float newCenterY = centerY + dy;
                  // 边界检查
                  if (newCenterX < halfSize || parent.getWidth() - newCenterX < halfSize) {
                    // A move that would push any edge of the button outside the parent is dropped
                    // entirely, and lastRaw is not updated, so the next event measures from the
                    // last accepted position. With a parent 1000 px wide and a 100 px button, the
                    // centre stays within 50 to 950.
                    break;
                  }
                  if (newCenterY < halfSize || parent.getHeight() - newCenterY < halfSize) {
                    break;
                  }
                  // Margins are derived from the centre so the button spans buttonSize; for
                  // example, a centre at 530 in a 1000 px parent with a 100 px button gives a left
                  // margin of 480 and a right margin of 420.
                  centerX += dx;
                  centerY += dy;
                  float marginLeft = centerX - buttonSize / 2;
                  float marginRight;
                  float marginTop;
                  float marginBottom;

                  // 检查左边
                  if (marginLeft < 0) {
                    marginLeft = 0;
                    marginRight = parent.getWidth() - centerX * 2;
                  } else {
                    // 检查右边
                    marginRight = parent.getWidth() - (centerX + buttonSize / 2);
                    if (marginRight < 0) {
                      marginRight = 0;
                      marginLeft = parent.getWidth() - (parent.getWidth() - centerX) * 2;
                    }
                  }

                  marginTop = centerY - buttonSize / 2;
                  // 检查上边
                  if (marginTop < 0) {
                    marginTop = 0;
                    marginBottom = parent.getHeight() - centerY * 2;
                  } else {
                    // 检查下边
                    marginBottom = parent.getHeight() - (centerY + buttonSize / 2);
                    if (marginBottom < 0) {
                      marginBottom = 0;
                      marginTop = parent.getHeight() - (parent.getHeight() - centerY) * 2;
                    }
                  }

                  // 强制正方形
                  float width = parent.getWidth() - marginLeft - marginRight;
                  float height = parent.getHeight() - marginTop - marginBottom;
                  // If clamping made the box non-square, the margins are rebuilt around the centre
                  // using the smaller side, so the button stays square.
                  if (width != height) {
                    float square = Math.min(width, height);
                    marginLeft = centerX - square / 2;
                    marginRight = parent.getWidth() - (centerX + square / 2);
                    marginTop = centerY - square / 2;
                    marginBottom = parent.getHeight() - (centerY + square / 2);
                  }
                  // 更新布局
                  layoutParams.setMargins(
                      (int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
                  // The same LayoutParams object is reused for every move.
                  button.setLayoutParams(layoutParams);

                  lastRawX = event.getRawX();
                  lastRawY = event.getRawY();
                }
                break;
              case MotionEvent.ACTION_UP:
                if (!dragging) {
                  // 只有没有拖动时才响应点击
                  onClick(button);
                }
                // The pressed state is set on DOWN and cleared on UP by hand because the listener
                // consumes the events.
                button.setPressed(false);
                break;
            }
            return true;
          }
        });
  }

  // 确保录制按钮可见
  private void ensureRecordButtonVisible() {
    // Runs once per layout: onConfigurationChanged clears buttonPositioned, so after a re-inflate
    // the next call shows the button again.
    if (buttonPositioned) return;

    final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

    final ImageButton button = (ImageButton) findViewById(R.id.imageButton_Record);
    final Rect outRect = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

    button.setVisibility(View.VISIBLE);
    buttonPositioned = true;
  }

  // 注册角度传感器
  private void registerSensors(boolean bRegister) {
    // The listener is created only on the first call with bRegister true. Later calls, including
    // registerSensors(false) from onResume, re-register the existing listener on all three sensors
    // after onPause has unregistered it.
    if (null == compassListener && bRegister) {
      compassListener = new OrientationListener(this,
        (roll, azimuth, pitch) -> {
          // The global azimuth is updated in every mode; the compass and view updates below happen
          // only in mode 0, the phone camera.
          DeviceOrientation.azimuth = azimuth;

          if (currentMode != 0) {
            return;
          }

          CustomStakeoutCompass compass = (CustomStakeoutCompass) findViewById(R.id.compassStakeout);
          boolean showCompass = true;
          compass.setAzimuth(azimuth);

          ((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView)).setHeadingAndPitch(azimuth, pitch);

          ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Compass);
          // Near the target, the compass toggle is hidden and the compass is shown; away from it,
          // the toggle shows and the compass follows compassEnabled.
          if (compass.isNearTarget()) {
            if (imageButton.getVisibility() == View.VISIBLE) {
              imageButton.setVisibility(View.GONE);
            }
          } else {
            if (imageButton.getVisibility() == View.GONE) {
              imageButton.setVisibility(View.VISIBLE);
            }
            if (!compassEnabled) {
              showCompass = false;
            }
          }

          if (showCompass) {
            if (compass.getVisibility() == View.GONE) {
              compass.setVisibility(View.VISIBLE);
            }
          } else {
            if (compass.getVisibility() == View.VISIBLE) {
              compass.setVisibility(View.GONE);
            }
          }
        });
    }

    if (null != compassListener) {
      SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
      Sensor aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      Sensor mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
      Sensor oSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
      sensorManager.registerListener(compassListener, aSensor, SensorManager.SENSOR_DELAY_NORMAL);
      sensorManager.registerListener(compassListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
      sensorManager.registerListener(compassListener, oSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
  }

  private void initCamera() {
    // The background thread is started first so that backgroundHandler exists for the ImageReader
    // listener and for the camera open call.
    startBackgroundThread();

    // ' 读取相机支持的尺寸和格式
    try {
      CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
      String[] camList = cameraManager.getCameraIdList();
      // Only a device listing exactly one camera changes cameraId; with several cameras, id "0" is
      // kept.
      if (null != camList && camList.length == 1) {
        cameraId = camList[0];
      }
      CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
      StreamConfigurationMap map =
          characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

      Size[] output_sizes = map.getOutputSizes(SurfaceTexture.class);
      int outputFormat[] = map.getOutputFormats();

      // ' 获得所有可用的预览尺寸
      previewSizes.clear();
      if (null != output_sizes) {
        for (int i = 0; i < output_sizes.length; i++) {
          previewSizes.add(output_sizes[i]);
        }
      }

      // ' 视频帧获取优先使用YUV格式
      if (null != outputFormat) {
        // YUV_420_888 is taken when listed; otherwise imageFormat stays JPEG and frames go through
        // onPictureBytes.
        for (int i = 0; i < outputFormat.length; i++) {
          if (outputFormat[i] == ImageFormat.YUV_420_888) {
            imageFormat = ImageFormat.YUV_420_888;
            break;
          }
        }
      }
    } catch (Exception e) {
      // On any failure the method returns before setupImageReader, so imageReader stays null and
      // openCamera2 never opens the camera.
      e.printStackTrace();
      return;
    }

    // ' 默认选择1920*1080、1920*1440、2048*1536或1600*1200中最先出现的尺寸
    if (selectedSizeIndex < 0) {
      // The first listed size that matches any of the four takes the index, so list order, not the
      // order of the checks, decides between them; if none matches, selectedSizeIndex stays -1.
      for (int i = 0; i < previewSizes.size(); i++) {
        Size size = previewSizes.get(i);
        if ((size.getWidth() == 1920 && size.getHeight() == 1080)
            || (size.getWidth() == 1920 && size.getHeight() == 1440)
            || (size.getWidth() == 2048 && size.getHeight() == 1536)
            || (size.getWidth() == 1600 && size.getHeight() == 1200)) {
          selectedSizeIndex = i;
          break;
        }
      }
    }

    setupImageReader();
  }

  private void setupImageReader() {
    // The reader is sized from getPreviewSize, so its frames have that size whatever the view's
    // size.
    Size previewSize = getPreviewSize();
        imageReader =
        ImageReader.newInstance(
            previewSize.getWidth(), previewSize.getHeight(), imageFormat, 1);
    imageReader.setOnImageAvailableListener(
        new ImageReader.OnImageAvailableListener() {
          @Override
          public void onImageAvailable(ImageReader reader) {
            // acquireLatestImage drops older queued frames and returns null when none is ready.
            Image image = reader.acquireLatestImage();
            if (null == image) {
              return;
            }
            // Frames are used only in mode 0; in any other mode they are closed at once.
            if (!(currentMode == 0)) {
              image.close();
              return;
            }

            byte[] data = readImagePlanes(image);
            if (null == data) {
              image.close();
              return;
            }

            // Rotation is read for each frame, so turning the display changes the angle of the
            // next frame without reopening the camera. Example: ROTATION_90 gives 0, which the one
            // device-model check turns into -180.
            int displayRotation = getWindowManager().getDefaultDisplay().getRotation();
            float displayOrientation = ORIENTATIONS.get(displayRotation);

            if ("LT600T".equalsIgnoreCase(DeviceCommand.getDeviceModel())) {
              // ' LT600T旋转角减去180度
              displayOrientation -= 180;
            }

            // deviceRotation -1 is passed on both paths; showBitmap forwards it to an
            // ArPoseConvert overlay.
            if (imageFormat == ImageFormat.YUV_420_888) {
              onImageBytes(image.getWidth(), image.getHeight(), data, displayOrientation, -1);
            } else {
              onPictureBytes(data, 0, data.length, displayOrientation, -1);
            }

            image.close();
          }
        },
        backgroundHandler);
  }

  private void startBackgroundThread() {
    backgroundThread = new HandlerThread("CameraBackground");
    backgroundThread.start();
    backgroundHandler = new Handler(backgroundThread.getLooper());
  }

  /**
   * quitSafely lets callbacks already queued run, and join waits for the thread to end before the
   * references are cleared.
   */
  private void stopBackgroundThread() {
    try {
      backgroundThread.quitSafely();
      backgroundThread.join();
      backgroundThread = null;
      backgroundHandler = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a preview request whose only target is the ImageReader surface, then a session with
   * that one surface; the repeating request starts from onConfigured on backgroundHandler.
   */
  private void createCaptureSession() {
    try {
      final CaptureRequest.Builder builder =
          cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
      builder.addTarget(imageReader.getSurface());

      cameraDevice.createCaptureSession(
          Arrays.asList(imageReader.getSurface()),
          new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(@NonNull CameraCaptureSession session) {
              // The device may have been closed between opening and configuration, because
              // closeCamera sets cameraDevice to null.
              if (null == cameraDevice) return;

              try {
                // Continuous-picture autofocus and auto exposure with auto flash are set on the
                // same builder before it is built for the repeating request.
                builder.set(
                    CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                builder.set(
                    CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                session.setRepeatingRequest(builder.build(), null, backgroundHandler);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onConfigureFailed(@NonNull CameraCaptureSession session) {}
          },
          backgroundHandler);
    } catch (CameraAccessException e) {
      e.printStackTrace();
    }
  }

  /**
   * Rebuilds the right menu from the work mode. Point and mountain stakeout get next and previous
   * point; object and road modes get them only when they have points; line and curve modes get
   * point or line stepping according to their point mode. The close item is appended when it is
   * enabled.
   */
  private void updateToolMenu() {
    CustomToolMenu customToolMenuRight = (CustomToolMenu) findViewById(R.id.tool_menu_right);
    customToolMenuRight.clear();

    switch (SurveyNameManager.getInstance().getWorkMode()) {
      case WORK_MODE_STAKEOUT_POINT:
      case WORK_MODE_STAKEOUT_MOUNTAIN:
        {
          customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_POINT_NEXT);
          customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_POINT_PRE);
          break;
        }

      case WORK_MODE_STAKEOUT_OBJECT:
        {
          if (ObjectStakeoutManager.getInstance().getPointCount() != 0) {
            customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_POINT_NEXT);
            customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_POINT_PRE);
          }
          break;
        }
      case WORK_MODE_STAKEOUT_ROAD:
        {
          if (RoadStakeoutManager.getInstance().getPointCount() != 0) {
            customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_POINT_NEXT);
            customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_POINT_PRE);
          }
          break;
        }
      case WORK_MODE_STAKEOUT_LINE:
        {
          if (LineStakeoutManager.getInstance().isPointMode()) {
            customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_POINT_NEXT);
            customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_POINT_PRE);
          } else {
            customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_LINE_NEXT);
            customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_LINE_PRE);
          }
          break;
        }
      case WORK_MODE_STAKEOUT_CURVE:
        {
          if (CurveStakeoutManager.getInstance().isPointMode()) {
            customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_POINT_NEXT);
            customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_POINT_PRE);
          } else {
            customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_LINE_NEXT);
            customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_STAKE_LINE_PRE);
          }
          break;
        }

      default:
        break;
    }

    if (AppContext.getInstance().isCloseMenuVisible()) {
      customToolMenuRight.addItem(KeyFunction.FUNCTION_TYPE_CLOSE);
    }

    customToolMenuRight.refresh();
  }

  /**
   * Chooses one icon: the stop icon while the button is selected. Otherwise, with a valid fix, INS
   * icons when the INS status is positive, the ins_false icon when INS is enabled but the status
   * is 0, and otherwise an icon by fix class; with no valid fix, the invalid icon. Example: status
   * 0x8002 has both tested bits and gets the centring icon, because 0x8000 is checked first.
   */
  private void updateRecordButton() {
    ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);
    int targetResId;

    if (imageButton.isSelected()) {
      // ' 正在录制
      targetResId = R.drawable.main_menu_survey_record_stop;
    } else {
      int insStatus = SolutionLocation.getInstance().getInsStatus();
      // The INS state row is shown or hidden on every call, while its text is rewritten only when
      // the status value changes.
      setViewVisibility(R.id.linearLayout_ins_state, insStatus > 0 ? View.VISIBLE : View.GONE);
      if (insState != insStatus) {
        insState = insStatus;
        setViewText(R.id.text_ins_state, SolutionLocation.describeInsStatus(insStatus));
      }

      if (SolutionLocation.getInstance().checkFixTimeout()
          && SolutionLocation.getInstance().getFixType() != FixType.FIX_TYPE_INVALID) {
        FixType fixType = SolutionLocation.getInstance().getFixType();

        if (insStatus > 0) {
          if ((insStatus & 0x8000) > 0) { // ' 对中
            targetResId = R.drawable.main_menu_survey_ins_center;
          } else if ((insStatus & 0x0002) > 0) { // ' Ready
            targetResId = R.drawable.main_menu_survey_ins_true;
          } else {
            targetResId = R.drawable.main_menu_survey_ins_false;
          }
        } else {
          if (CommandSender.getInstance().isInsEnabled()) {
            targetResId = R.drawable.main_menu_survey_ins_false;
          } else {
            // Fixed, PPP and fixed-tap share the fix icon; float, float-tap and DGPS share the
            // float icon; any other type gets the single icon.
            if (fixType == FixType.FIX_TYPE_FIXED
                || fixType == FixType.FIX_TYPE_PPP
                || fixType == FixType.FIX_TYPE_FIXED_TAP) {
              targetResId = R.drawable.main_menu_survey_record_fix;
            } else if (fixType == FixType.FIX_TYPE_FRTK
                || fixType == FixType.FIX_TYPE_FRTK_TAP
                || fixType == FixType.FIX_TYPE_DGPS) {
              targetResId = R.drawable.main_menu_survey_record_float;
            } else {
              targetResId = R.drawable.main_menu_survey_record_sigle;
            }
          }
        }
      } else {
        setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
        targetResId = R.drawable.main_menu_survey_record_invalid;
      }
    }

    // 只在图标实际变化时才更新
    if (recordIconResId != targetResId) {
      recordIconResId = targetResId;
      imageButton.setImageDrawable(getDrawable(targetResId));
    }
  }

  /**
   * Called when recording starts and updates views directly: nCount sets the timer mode and
   * nCommand its maximum. In device modes the laser bitmap is cleared, and the laser is shown only
   * when the photo view's background colour is 0.
   */
  @Override
  public void onRecordStart(int nCount, int nCommand) {
    ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);
    imageButton.setSelected(true);
    updateRecordButton();

    if (currentMode > 0) {
      DrawLaserBitmapView.laserBitmap = null;
      DrawLaserBitmapView.laserVisible =
          (((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView)).getBackgroundColor()
              == 0);
    }

    setViewVisibility(R.id.button_Continue, View.GONE);
    setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
    CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
    timerView.setDrawBackground(0xFFFFFFFF);
    timerView.setMode(nCount);
    timerView.setMaxValue(nCommand);
    timerView.setPromptTextString(AppContext.getString(R.string.string_start_collect));
  }

  /**
   * These record callbacks post message codes instead of touching views, so handling happens on
   * the UI thread in messageHandler: 5 here, 1 for cancel, 2 for idle, 0 for finish.
   */
  @Override
  public void onContinueDisabled() {
    Message message = new Message();
    message.what = 5;
    if (null != messageHandler) {
      messageHandler.sendMessage(message);
    }
  }

  @Override
  public void onRecordCancel() {
    Message message = new Message();
    message.what = 1;
    if (null != messageHandler) {
      messageHandler.sendMessage(message);
    }
  }

  /**
   * Returns true only when the camera state is non-zero and CAMERA is already granted. A missing
   * grant triggers a request with code 1234 and returns false; the camera then opens from
   * onRequestPermissionsResult. A camera state of 0 returns false without asking.
   */
  protected boolean checkCameraPermission() {
    if (DeviceCommand.getCameraState() == 0) {
      return false;
    }

    // '开启摄像头权限
    ArrayList<String> list = new ArrayList<String>();
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        != PackageManager.PERMISSION_GRANTED) {
      list.add(Manifest.permission.CAMERA);
    }

    if (list.size() > 0) {
      ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), 1234);
      return false;
    }

    return true;
  }

  /**
   * The subclass reset runs only in device modes; the bitmap is cleared in every mode, and code -1
   * redraws the empty panel.
   */
  protected void resetPreview() {
    if (currentMode > 0) {
      onResetPreview();
    }

    ((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView)).setImageBitmap(null);

    messageHandler.sendEmptyMessage(-1);
  }

  @Override
  public void onRecordIdle() {
    Message message = new Message();
    message.what = 2;
    if (null != messageHandler) {
      messageHandler.sendMessage(message);
    }
  }

  @Override
  public void onRecordFinish() {
    Message message = new Message();
    message.what = 0;
    if (null != messageHandler) {
      messageHandler.sendMessage(message);
    }
  }

  /**
   * With three planes, the Y, U and V buffers are read whole, without consulting row or pixel
   * strides, and packed as Y, then V, then U into a new array. For a 1920x1080 frame with one byte
   * per sample and no padding, that is 2,073,600 + 518,400 + 518,400 bytes. Any other plane count,
   * such as JPEG's single plane, returns plane 0 as it is.
   */
  protected byte[] readImagePlanes(Image image) {
    if (image.getPlanes().length == 3) {
      ByteBuffer buffer = image.getPlanes()[0].getBuffer();

      // Reallocated only when remaining() differs, so a steady frame size reuses the same arrays.
      if (null == yPlaneBuffer || yPlaneBuffer.length != buffer.remaining()) {
        yPlaneBuffer = new byte[buffer.remaining()];
      }

      buffer.get(yPlaneBuffer);

      ByteBuffer bufferU = image.getPlanes()[1].getBuffer();
      if (null == uPlaneBuffer || uPlaneBuffer.length != bufferU.remaining()) {
        uPlaneBuffer = new byte[bufferU.remaining()];
      }
      bufferU.get(uPlaneBuffer);

      ByteBuffer bufferV = image.getPlanes()[2].getBuffer();
      if (null == vPlaneBuffer || vPlaneBuffer.length != bufferV.remaining()) {
        vPlaneBuffer = new byte[bufferV.remaining()];
      }
      bufferV.get(vPlaneBuffer);

      byte[] data = new byte[yPlaneBuffer.length + uPlaneBuffer.length + vPlaneBuffer.length];  // ' Y, U, V三个分量合起来的数组大小

      // ' 按 Y、V、U 的顺序拼接
      System.arraycopy(yPlaneBuffer, 0, data, 0, yPlaneBuffer.length);
      System.arraycopy(vPlaneBuffer, 0, data, yPlaneBuffer.length, vPlaneBuffer.length);
      System.arraycopy(uPlaneBuffer, 0, data, yPlaneBuffer.length + vPlaneBuffer.length, uPlaneBuffer.length);

      return data;
    } else {
      ByteBuffer buffer = image.getPlanes()[0].getBuffer();
      byte[] data = new byte[buffer.remaining()];
      buffer.get(data);
      return data;
    }
  }

  /**
   * The hardware record key acts like a tap on the record button.
   */
  @Override
  protected boolean onRecordKey() {
    onClick(findViewById(R.id.imageButton_Record));
    return true;
  }

  /**
   * Hook for subclasses: extra device commands appended after the new mode's initialisation
   * command, used only for device camera types.
   */
  protected ArrayList<CommandItem> getExtraCommands() {
    return new ArrayList<>();
  }

  /**
   * Called last in onCreate; the base version selects mode 0.
   */
  protected void startInitialCommand() {
    // 默认使用本机相机模式
    switchCommandMode(0);
  }

  /**
   * Teardown order: settings restored, subclass cleanup, AR log file cleared, and the camera
   * closed before the thread its callbacks run on is stopped, then the reader closed and the view
   * released. currentMode returns to -1, so any frame still arriving is discarded.
   */
  @Override
  public void finish() {
    if (null != previousAzimuth) {
      SettingsManager.getInstance().setAzimuthType(previousAzimuth);
    }

    onFinishCleanup();

    LibARCore.getInstance().setLogFile("");
    closeCamera();
    stopBackgroundThread();
    if (null != imageReader) {
      imageReader.close();
    }

    ((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView)).release();
    currentMode = -1;
    super.finish();
  }

  /**
   * Every function id is first passed to GpsStatus2. Previous and next point redraw the panel, and
   * also refresh the right menu when compass reset is enabled; the bubble item rebuilds the left
   * menu as initViews does; close finishes the activity.
   */
  @Override
  public void onToolMenuClick(View v, int nFunctionID) {
    boolean bResetCompass = false;

    if (nFunctionID == KeyFunction.FUNCTION_TYPE_STAKE_POINT_PRE.getId()
        || nFunctionID == KeyFunction.FUNCTION_TYPE_STAKE_POINT_NEXT.getId()) {
      if (SettingsManager.getInstance().isResetCompass()) {
        bResetCompass = true;
      }
    }

    GpsStatus2.getInstance().onFunction(nFunctionID);

    if (nFunctionID == KeyFunction.FUNCTION_TYPE_CLOSE.getId()) {
      finish();
    } else if (nFunctionID == KeyFunction.FUNCTION_TYPE_ELECTRON_BUBBLE.getId()) {
      CustomToolMenu customToolMenuLeft = (CustomToolMenu) findViewById(R.id.tool_menu_left);
      customToolMenuLeft.clear();
      customToolMenuLeft.addItem(KeyFunction.FUNCTION_TYPE_SURVEY_SETTING);
      customToolMenuLeft.addItem(KeyFunction.FUNCTION_TYPE_POINT_LIBRARY);
      if (DeviceConnectManager.getInstance().getSensorMode() != SensorMode.None) {
        customToolMenuLeft.addItem(KeyFunction.FUNCTION_TYPE_ELECTRON_BUBBLE);
      }
      customToolMenuLeft.addItem(KeyFunction.FUNCTION_TYPE_ANTENNA_SETTING);
      customToolMenuLeft.refresh();
    } else if (nFunctionID == KeyFunction.FUNCTION_TYPE_STAKE_POINT_LEAST.getId() || bResetCompass) {
      updateToolMenu();
    }

    if (nFunctionID == KeyFunction.FUNCTION_TYPE_STAKE_POINT_PRE.getId()
        || nFunctionID == KeyFunction.FUNCTION_TYPE_STAKE_POINT_NEXT.getId()) {
      DrawPanelCameraView drawPanelView =
          ((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView));
      drawPanelView.invalidate();
    }
  }

  /**
   * Posts code 3 with the check result and its message in a Bundle.
   */
  @Override
  public void onRecordCheck(boolean bResult, String strMessage) {
    Message message = new Message();
    message.what = 3;
    Bundle data = new Bundle();
    data.putBoolean("Valid", bResult);
    data.putString("Error", strMessage);
    message.setData(data);
    if (null != messageHandler) {
      messageHandler.sendMessage(message);
    }
  }

  protected int getLayoutId()
  {
    return R.layout.activity_camera_stakeout;
  }

  /**
   * Wires listeners and menus for a freshly inflated layout; onConfigurationChanged calls it
   * again, so everything here must cope with running more than once. It also refills previewSizes
   * from camera "0", replacing the list initCamera built, and any failure doing so is ignored.
   */
  protected void initViews() {
    findViewById(R.id.button_Continue).setOnClickListener(this);

    findViewById(R.id.layout_des_direction).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleDirectionPanel();
      }
    });

    setViewVisibility(R.id.layout_des_direction_min, showDirectionIcons ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.layout_des_direction_max, showDirectionIcons ? View.VISIBLE : View.GONE);

    // The compass button shows the cancel icon while the compass is enabled and the compass icon
    // otherwise, and is updated on each tap.
    ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Compass);
    Bitmap bitmap =
        compassEnabled
            ? AppContext.getBitmap(R.drawable.icon_item_cancel)
            : AppContext.getBitmap(R.drawable.icon_menu_compass);
    imageButton.setImageDrawable(new BitmapDrawable(bitmap));
    imageButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            compassEnabled = !compassEnabled;
            Bitmap bitmap =
                compassEnabled
                    ? AppContext.getBitmap(R.drawable.icon_item_cancel)
                    : AppContext.getBitmap(R.drawable.icon_menu_compass);
            ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Compass);
            imageButton.setImageDrawable(new BitmapDrawable(bitmap));
          }
        });

    CustomToolMenu customToolMenuLeft = (CustomToolMenu) findViewById(R.id.tool_menu_left);
    customToolMenuLeft.setToolMenuClickListener(this);
    customToolMenuLeft.addItem(KeyFunction.FUNCTION_TYPE_SURVEY_SETTING);
    customToolMenuLeft.addItem(KeyFunction.FUNCTION_TYPE_POINT_LIBRARY);
    // The bubble item appears only when a sensor mode is set.
    if (DeviceConnectManager.getInstance().getSensorMode() != SensorMode.None) {
      customToolMenuLeft.addItem(KeyFunction.FUNCTION_TYPE_ELECTRON_BUBBLE);
    }
    customToolMenuLeft.addItem(KeyFunction.FUNCTION_TYPE_ANTENNA_SETTING);
    customToolMenuLeft.refresh();

    CustomToolMenu customToolMenuRight = (CustomToolMenu) findViewById(R.id.tool_menu_right);
    customToolMenuRight.setToolMenuClickListener(this);

    updateToolMenu();

    try {
      CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

      CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics("0");
      StreamConfigurationMap map =
          characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

      Size[] output_sizes = map.getOutputSizes(SurfaceTexture.class);

      // ' 获得所有可能的预览尺寸
      previewSizes.clear();
      if (null != output_sizes) {
        for (int i = 0; i < output_sizes.length; i++) {
          previewSizes.add(output_sizes[i]);
        }
      }
    } catch (Exception e) {
    }

    // ' 录制按钮可拖动
    setupRecordButtonDrag();
  }

  // 切换方向面板显示
  protected void toggleDirectionPanel() {
    // The display is redrawn at once so the newly shown panel has values instead of waiting for
    // the next position event.
    showDirectionIcons = !showDirectionIcons;
    setViewVisibility(R.id.layout_des_direction_min, showDirectionIcons ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.layout_des_direction_max, showDirectionIcons ? View.VISIBLE : View.GONE);
    updateStakeoutDisplay();
  }

  /**
   * Resets the record UI directly: the laser is hidden, the progress panel is removed and the
   * button is deselected.
   */
  @Override
  public void onRecordReset() {
    DrawLaserBitmapView.laserVisible = false;

    setViewVisibility(R.id.linearLayout_Progress, View.GONE);

    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
    updateRecordButton();
  }

  /**
   * Does nothing when the reader was never built. The camera opens asynchronously and
   * cameraStateCallback then creates the session; failures are shown as a toast.
   */
  protected void openCamera2() {
    if (null == imageReader) {
      return;
    }
    try {
      CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
      cameraManager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
    } catch (Exception e) {
      e.printStackTrace();
      showToastText(e.toString());
    }
  }

  /**
   * Set only when onPause closed the camera in mode 0, so onResume reopens it only in that case.
   */
  private boolean cameraClosedOnPause = false;

  /**
   * Ignored within 2000 ms of the last accepted call, when already in nMode, or while the waiting
   * layout is visible; that last check comes after lastCommandTime is updated, so it also restarts
   * the 2-second window. Otherwise it builds the exit command for the current mode, closes the
   * phone camera when leaving mode 0, and either opens the phone camera or queues device
   * initialisation commands.
   */
  protected void switchCommandMode(int nMode) {
    // ' 防止重复发送命令
    if (System.currentTimeMillis() - lastCommandTime < 2000) {
      return;
    }

    if (currentMode == nMode) {
      return;
    }

    lastCommandTime = System.currentTimeMillis();

    final CustomCommandWaittingLayout customCommandWaittingLayout =
        (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
    if (customCommandWaittingLayout.getVisibility() == View.VISIBLE) {
      return;
    }

    ArrayList<CommandItem> commandItems = new ArrayList<CommandItem>();

    // ' 生成退出当前模式的命令
    CommandItem commandItem = createCommand(currentMode);
    if (null != commandItem) {
      commandItems.add(commandItem);
    }

    // Leaving mode 0 closes camera2, so a device camera mode does not keep the phone camera
    // streaming.
    if (currentMode == 0) {
      closeCamera();
    }

    CameraType2 cameraType = CameraType2.TYPE_NULL;

    // Mode 1 takes the internal camera type and mode 2 the external one; mode 0 leaves TYPE_NULL.
    // TYPE_NULL or a PDA camera type opens the phone camera in any mode.
    if (nMode == 1) {
      cameraType = DeviceConnectManager.getInstance().getInternalCameraType();
      DeviceConnectManager.getInstance().stopInternalCamera();
    } else if (nMode == 2) {
      cameraType = DeviceConnectManager.getInstance().getExternalCameraType();
      if (cameraType != CameraType2.TYPE_PDA) {
        DeviceConnectManager.getInstance().stopExternalCamera();
      }
    }

    if (cameraType == CameraType2.TYPE_NULL || cameraType == CameraType2.TYPE_PDA) {
      if (checkCameraPermission()) {
        openCamera2();
      }
    } else {
      // For device cameras the phone-compass views are hidden; outside mode 0 the compass listener
      // does not update them either.
      setViewVisibility(R.id.compassStakeout, View.GONE);
      setViewVisibility(R.id.imageButton_Compass, View.GONE);

      // ' 生成新模式的初始化命令
      CommandItem commandItemBuffer = createSecondaryCommand(nMode);
      if (null != commandItemBuffer) {
        commandItems.add(commandItemBuffer);
      }

      // ' 生成模式的额外输入命令
      commandItems.addAll(getExtraCommands());
    }

    // The mode is committed before the overlay is built and the commands run, so frames and
    // callbacks from here on see the new mode.
    currentMode = nMode;

    arCameraConvert = createArCameraConvert(cameraType);
    lastArCoord = null;
    onModeChanged();

    // With commands, code 17 is posted getCommandDelay() ms (1200 by default) after the waiting
    // layout reports completion, whether or not it succeeded; with none, the preview resets at
    // once. A cancel posts nothing.
    if (commandItems.size() > 0) {
      DeviceCommandQueue.getInstance().addCommands(commandItems);

      customCommandWaittingLayout.setOnCommandListener(
          new CustomCommandWaittingLayout.OnCommandListener() {
            @Override
            public void onCommandFinish(boolean bSuccess) {
              messageHandler.sendEmptyMessageDelayed(17, getCommandDelay());
            }

            @Override
            public void onCommandCancel() {}
          });

      customCommandWaittingLayout.startCommand();
    } else {
      messageHandler.sendEmptyMessage(17);
    }

    ((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView)).setArCameraConvert(arCameraConvert);
  }

  /**
   * Hook returning the command that leaves mode nModeBack; the first switch calls it with -1. A
   * null result adds nothing.
   */
  protected CommandItem createCommand(int nModeBack) {
    // ' 由子类重写
    return null;
  }

  protected int getCommandDelay() {
    return 1200;
  }

  /**
   * Hook returning the initialisation command for a device camera mode; it is called only when the
   * target camera type is neither TYPE_NULL nor TYPE_PDA.
   */
  protected CommandItem createSecondaryCommand(int nModeTo) {
    // ' 由子类重写
    return null;
  }

  protected void onModeChanged() {
    // ' 由子类重写
  }

  protected void onExtraMessage(Message msg) {}

  protected void onResetCommand() {}

  protected void onFrameMessage() {}

  /**
   * Decodes a JPEG frame for display. While a decode is pending, further frames are dropped;
   * otherwise the bytes are copied into pictureBuffer so the caller's array is free again, and
   * decoding runs on the UI thread. isSaving is cleared on both the failure and the success path.
   */
  protected void onPictureBytes(
      final byte[] data, final int offset, final int length, final float rotateAngle, final int deviceRotation) {
        if (null == data) {
          return;
        }

        if (!isSaving) {
          isSaving = true;

          if (null == pictureBuffer || pictureBuffer.length < length) {
            pictureBuffer = new byte[length];
          }

          System.arraycopy(data, offset, pictureBuffer, 0, length);
          pictureLength = length;
          pictureRotation = deviceRotation;

          runOnUiThread(
              () -> {
                Bitmap bitmap = BitmapFactory.decodeByteArray(pictureBuffer, 0, pictureLength);
                if (bitmap == null) {
                  isSaving = false;
                  return;
                }

                showBitmap(bitmap, rotateAngle, pictureRotation);
                messageHandler.sendEmptyMessage(-1);
                isSaving = false;
              });
        }
      }

  /**
   * Works like onPictureBytes for YUV frames, but keeps a reference to data instead of copying it;
   * readImagePlanes allocates a new array for each frame. Conversion runs on the UI thread of
   * AppContext.currentActivity.
   */
  protected void onImageBytes(
      final int nWidth, final int nHeight, final byte[] data, final float rotateAngle, final int deviceRotation) {
    if (null == data) {
      return;
    }

    if (!isSaving) {
      isSaving = true;

      pictureBuffer = data;
      pictureRotation = deviceRotation;

      AppContext.currentActivity.runOnUiThread(
          () -> {
            Bitmap bitmap = AppContext.yuvToBitmap(nWidth, nHeight, pictureBuffer);
            if (bitmap == null) {
              isSaving = false;
              return;
            }

            showBitmap(bitmap, rotateAngle, pictureRotation);
            messageHandler.sendEmptyMessage(-1);
            isSaving = false;
          });
    }
  }

  protected void onResetPreview() {
    // ' 由子类重写
  }

  /**
   * Does nothing when no device is open; onConfigured and onPause test the null that this leaves
   * in cameraDevice.
   */
  protected void closeCamera() {
    if (null != cameraDevice) {
      cameraDevice.close();
      cameraDevice = null;
    }
  }

  /**
   * The record button toggles: any record state other than RECORD_STATE_NULL stops recording,
   * otherwise GpsStatus2 starts a smooth-mode record.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_Continue:
        RecordManager.getInstance().continueRecord();
        break;

      case R.id.imageButton_Record:
        {
          if (RecordManager.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL) {
            RecordManager.getInstance().stopRecord();
          } else {
            GpsStatus2.getInstance().startRecord(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Rebuilds the whole layout on a configuration change: initViews and ensureRecordButtonVisible
   * apply the menus, panel mode and button visibility again, and the current overlay is attached
   * to the new photo view.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // 重新应用布局
    setContentView(getLayoutId());
    initViews();

    // 重置显示标志
    buttonPositioned = false;
    ensureRecordButtonVisible();

    ((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView)).setArCameraConvert(arCameraConvert);
  }

  /**
   * Setup order: the function listener is cleared and the record mode set, and the current record
   * listener and azimuth source are saved before they are replaced. Then camera, views, sensors
   * and record icon are set up before startInitialCommand picks the first mode.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    GpsStatus2.getInstance().setFunctionListener(null);

    super.onCreate(savedInstanceState);

    setContentView(getLayoutId());

    RecordManager.setRecordMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);

    previousRecordListener = RecordManager.getInstance().getRecordListener();
    RecordManager.getInstance().setRecordListener(this);

    previousAzimuth = SettingsManager.getInstance().getAzimuthType();
    SettingsManager.getInstance().setAzimuthType(AzimuthSourceType.TYPE_AR_AZIMUTH);

    initCamera();
    initViews();
    registerSensors(true);
    updateRecordButton();
    
    startInitialCommand();
  }

  protected void onFinishCleanup() {}

  @Override
  public void onRecordValue(long nCount, double xValue, double yValue, double hValue) {
  }

  @Override
  protected void onDestroy() {
    // Restores the record listener saved in onCreate.
    RecordManager.getInstance().setRecordListener(previousRecordListener);
    super.onDestroy();
  }

  public void onEventMainThread(StatusEvent event) {
    // ' 更新标题栏
    ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshStatus();
  }

  @Override
  public void onPause() {
    // Sensors are always unregistered; the camera is closed only in mode 0, and the flag records
    // that for onResume.
    if (null != compassListener) {
      SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
      sensorManager.unregisterListener(compassListener);
    }
    if (currentMode == 0 && null != cameraDevice) {
      closeCamera();
      cameraClosedOnPause = true;
    }
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Only request code 1234, and only the first permission and result, are examined. A grant
    // opens the camera; a refusal shows a dialog whose positive button opens this app's system
    // settings page and whose negative button shows a toast.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode == 1234) {
      if (permissions.length <= 0) {
        return;
      }

      if (permissions[0].equals(Manifest.permission.CAMERA)
          || permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          openCamera2();
        } else {
          AlertDialogBuilder alertDialogBuilder =
              new AlertDialogBuilder(
                  CameraStakeoutActivity.this,
                  R.string.string_permission_dialog_title,
                  R.string.string_permission_dialog_message_camera,
                  R.string.button_setting,
                  R.string.button_cancel,
                  false);
          alertDialogBuilder.setOnDialogButtonListener(
              new AlertDialogBuilder.DialogButtonListener() {

                @Override
                public void onNegativeClick(View v, DialogInterface dialog, int id) {
                  showToastText(getString(R.string.toast_error_no_camera_permission));
                }

                @Override
                public void onPositiveClick(View v, DialogInterface dialog, int id) {
                  // ' 跳转到系统的应用管理页面
                  Uri packageURI = Uri.parse("package:" + getPackageName());
                  Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                  startActivity(intent);
                }
              });
          alertDialogBuilder.show();
        }
      }
    }
  }

  @Override
  public void onResume() {
    // Re-registers the existing compass listener, and reopens the camera only if onPause closed it
    // and the activity is still in mode 0.
    registerSensors(false);
    if (cameraClosedOnPause) {
      cameraClosedOnPause = false;
      if (currentMode == 0) {
        openCamera2();
      }
    }
    super.onResume();
  }

  // ' 窗口焦点改变时，确保按钮可见
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    ensureRecordButtonVisible();
  }

  @Override
  public void onRecordProgress(int nIndex, String strMessage) {
    // Posts code 4 with Index and Message in a Bundle.
    Message message = new Message();
    message.what = 4;
    Bundle data = new Bundle();
    data.putInt("Index", nIndex);
    data.putString("Message", strMessage);
    message.setData(data);
    if (null != messageHandler) {
      messageHandler.sendMessage(message);
    }
  }

  /**
   * Frames are skipped while device commands are queued. In mode 2, touch drawing is off and
   * redraw depends on the command type not being TX; other modes enable both. The overlay receives
   * the displayed image size and, for ArPoseConvert, the display rotation.
   */
  protected void showBitmap(final Bitmap bitmap, float rotateAngle, int displayRotation) {
    // 有待发送的命令时不刷新画面
    if (DeviceCommandQueue.getInstance().getCommandCount() > 0) {
      return;
    }

    DrawPanelCameraView photoView = (DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView);
    photoView.setImageBitmap(bitmap);
    photoView.setRotateAngle(rotateAngle);

    if (currentMode == 2) {
      photoView.setRedrawEnabled(CommandManager.getInstance().getCommandType() != CommandType.TYPE_COMMAND_TX);
      photoView.setDrawEnabled(false);
    } else {
      photoView.setDrawEnabled(true);
      photoView.setRedrawEnabled(true);
    }

    ArOverlayBase overlay = arCameraConvert;

    if (null != overlay) {
      overlay.setImageSize(photoView.getImageWidth(), photoView.getImageHeight());

      if (overlay instanceof ArPoseConvert) {
        ((ArPoseConvert) overlay).setDisplayRotation(displayRotation);
      }
    }
  }

  // 更新时间戳显示
  protected void updateTimeStamp() {
    // Only ArPoseConvert overlays take a timestamp, formatted as HHMMSS.cc: 09:05:03 with 457 ms
    // gives 090503.45.
    ArOverlayBase overlay = arCameraConvert;
    if (overlay instanceof ArPoseConvert) {
      tagDateTime dateTime = SolutionLocation.getInstance().getDateTime();
      String timestamp =
          StringUtils2.format(
              "%02d%02d%02d.%02d",
              dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond(), dateTime.getMillisecond() / 10);
      ((ArPoseConvert) overlay).setTimestamp(timestamp);
    }
  }

  // 更新AR目标点坐标
  protected void updateArPose(tagStakeResult stakeResult) {
    ArOverlayBase overlay = arCameraConvert;
    if (null == overlay || null == stakeResult) {
      return;
    }

    double h = stakeResult.getTargetH();    // ' 放样点的高程
    // With a height difference over 0.6 in magnitude, the current height replaces the target
    // height; for example, a target height of 10.0, a current height of 12.0 and a delta of
    // magnitude 2.0 give h = 12.0.
    if (Math.abs(stakeResult.getDeltaHeight()) > 0.6) {
      // 高差过大时使用当前位置高程
      h = SolutionLocation.getInstance().getCurrentCoord().getH();
    }

    // The overlay is updated only when the target moves more than 0.001 in N or E or more than 0.2
    // in height, so small height jitter does not reset it; a null lastArCoord always updates.
    if (lastArCoord == null
        || Math.abs(lastArCoord.getN() - stakeResult.getTargetN()) > 0.001
        || Math.abs(lastArCoord.getE() - stakeResult.getTargetE()) > 0.001
        || Math.abs(lastArCoord.getH() - h) > 0.2) {
      if (lastArCoord == null) {
        lastArCoord = new tagNEhCoord();
      }

      lastArCoord.setN(stakeResult.getTargetN());
      lastArCoord.setE(stakeResult.getTargetE());
      lastArCoord.setH(h);

      overlay.setTargetCoord(lastArCoord.getN(), lastArCoord.getE(), lastArCoord.getH());
    }
  }

  /**
   * Hook returning the overlay for the chosen camera type; null disables AR drawing.
   */
  protected ArOverlayBase createArCameraConvert(CameraType2 cameraType) {
    // ' 由子类重写
    return null;
  }

  public void onEventMainThread(FormatField event) {
    // On each position event, stakeout runs with the current coordinate when the fix checks pass;
    // then the title, timestamp, record icon and navigation display are refreshed. The display
    // update is where distance-based mode switching happens.
    if (null == event) {
      return;
    }

    if (SolutionLocation.getInstance().checkFixTimeout()
        && SolutionLocation.getInstance().getFixType() != FixType.FIX_TYPE_INVALID) {
      tagNEhCoord pt =  SolutionLocation.getInstance().getNEhCoord();

      SurveyNameManager.getInstance().stakeOut(pt.getN(), pt.getE(), pt.getH());
    }

    ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshTitle();

    // ' 更新时间戳
    updateTimeStamp();

    // ' 刷新录制按钮状态
    updateRecordButton();

    // ' 更新放样导航显示
    updateStakeoutDisplay();
  }

  /**
   * DataLink subclass that always reports active, mode 0, offset 0 and a fixed flag value.
   */
  protected class StakeoutCameraTask extends DataLink {

    @Override
    protected boolean isActive() {
      return true;
    }

    @Override
    protected int getMode() {
      return 0;
    }

    @Override
    protected int getFlags() {
      return 0x000030000;
    }

    @Override
    protected int getOffset() {
      return 0;
    }
  }
}
