package com.melvilor.splash;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.PointProjectDownloadActivity;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.connect.ConnectManager;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.device.tps.command.FormatType;
import com.melvilor.network.NetworkClient;
import com.melvilor.network.NetworkServer;
import com.melvilor.project.ProjectManager2;
import com.melvilor.software.SoftwareConfig;
import com.melvilor.software.SoftwareManager;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.survey.piling.PilingManager;
import framework.platform.debug.DebugLog;
import java.io.FileInputStream;
import java.util.ArrayList;

//引导页
public class MainNavigationActivity extends CommonEventBaseActivity
		implements View.OnTouchListener, GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/********************************************* class member *********************************************************/
	private RecyclerView menuRecyclerView = null;
	private CustomMenuGridAdapter menuAdapter = null;
	private MainMenuType currentMenuType = null;
	private GestureDetector gestureDetector = null;
	private CustomFunctionReceiver functionReceiver = null;
	private BroadcastReceiver connectReceiver = null;
	private BroadcastReceiver broadcastReceiver = null;

	private boolean initialized = false;

	private boolean hasStarted = false;
	private int permissionRequestCode = 101;

	private WifiConnectHelper wifiConnectHelper = null;

	private WifiConnectHelper.OnConnectListener wifiConnectListener = new WifiConnectHelper.OnConnectListener() {

		@Override
		public void onTimeout() {
			// A timeout is handled as a failed connection, so the helper is released in one place.
			onConnectResult(false);
		}

		@Override
		public void onConnectResult(boolean bSuccess) {
			if (bSuccess) {
				DebugLog.onWifiConnected();
			}
			// The helper is released and cleared after any result, so each connection attempt
			// needs a new helper.
			if (null != wifiConnectHelper) {
				wifiConnectHelper.release();
				wifiConnectHelper = null;
			}
		}

		@Override
		public void onConnecting() {

		}

		@Override
		public void onConnectError(String strError, String strSSID) {
			if (null != wifiConnectHelper) {
				wifiConnectHelper.release();
				wifiConnectHelper = null;
			}
		}
	};

	private MessageDialog messageDialog = null;
	private MessageDialog confirmDialog = null;
	private MessageDialog noticeDialog = null;
	private TextView titleTextView = null;
	public long lastClickTime = 0L;
	int clickCount = 0;
	int clickIndex = 0;
	long lastTouchTime = 0L;
	private MessageDialog tipDialog = null;
	private TextView tipTextView = null;
	private boolean hasChecked = false;

	private boolean checkPermissions() {
		ArrayList<String> arrayPermissions = new ArrayList<String>();

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrayPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			arrayPermissions.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrayPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}

		// The three Bluetooth runtime permissions only exist from API level 31.
		if (Build.VERSION.SDK_INT >= 31) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				arrayPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
				arrayPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
				arrayPermissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
			}
		}

		if (arrayPermissions.size() > 0) {
			String[] strRequest = new String[arrayPermissions.size()];
			arrayPermissions.toArray(strRequest);
			ActivityCompat.requestPermissions(MainNavigationActivity.this, strRequest, permissionRequestCode);

			// false means a request is now pending. The result comes back later in the permission
			// callback under permissionRequestCode.
			return false;
		}

		return true;
	}

	private void openDownloadProject(String string) {
		if (!AppContext.getAppId().isDiMapFamily()) {
			return;
		}

		DelimitedText dt = new DelimitedText();
		// The text is split on "|" (escaped because the delimiter is a regex). Field 1 is the
		// project name and field 2 is the data URL; field 0 is not used.
		dt.parse(string, "\\|");

		Intent intent = new Intent(this, PointProjectDownloadActivity.class);

		intent.putExtra("ProjectName", dt.getString(1));
		intent.putExtra("DataUrl", dt.getString(2));

		startActivity(intent);
	}

	private void shutdownApp() {
		{
			CommandSender.getInstance().stop();
			FormatType.getInstance().stop();
			NetworkClient.getInstance().disconnect();
			NetworkServer.getInstance().disconnect();
			PilingManager.release();
			ProjectManager2.getInstance().close();

			SoftwareManager.getInstance().release();
		}

		if (null != functionReceiver) {
			unregisterReceiver(functionReceiver);
			functionReceiver = null;
		}

		ConnectManager connectManager = CommonBaseActivity.connectManager;
		if (connectManager != null) {
			connectManager.release();
			CommonBaseActivity.connectManager = null;
		}

		if (null != connectReceiver) {
			unregisterReceiver(connectReceiver);
			connectReceiver = null;
		}

		if (null != broadcastReceiver) {
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}

		// When an external caller is set, control goes back to the package given in the intent
		// extra. If that extra is missing or empty, a fixed package is used. Any launch failure is
		// ignored.
		if (null != AppContext.externalCaller) {
			try {
				String string = getIntent().getStringExtra("package");
				if (null == string || string.isEmpty()) {
					string = "com.greenvalley.liplan";
				}

				Intent intent = getPackageManager().getLaunchIntentForPackage(string);

				startActivity(intent);
			} catch (Exception e) {
			}
		}

		//保留悬浮按钮位置
		ImageButton btn = (ImageButton) findViewById(getShortcutButtonId());
		if (null != btn) {
			Rect rect = new Rect();

			final Window window = this.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);

			// The centre is stored as a fraction of the visible frame. For example, a centre of
			// 540 in a width of 1080 is saved as 0.5.
			float x = (btn.getLeft() + btn.getRight()) / 2;
			float y = (btn.getTop() + btn.getBottom()) / 2;
			float xRatio = x / rect.width();
			float yRatio = y / rect.height();

			// The settings must be saved here, before System.exit below ends the process.
			SoftwareSettings.getInstance().setShortcutRatioX(xRatio);
			SoftwareSettings.getInstance().setShortcutRatioY(yRatio);

			SoftwareSettings.getInstance().save();
		}

		System.exit(0);

		finish();
	}


	private int getShortcutButtonId() {
		if (AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
			return R.id.button_Shortcut;
		} else if (AppContext.getAppId() == AppId.APP_ID_SURVEY_TAIXUAN_HUASI
				|| AppContext.getAppId() == AppId.APP_ID_SURVEY_GEO_POSITION
				|| AppContext.getAppId() == AppId.APP_ID_SURVEY_ALPHA_SURPRO_ZH
				|| AppContext.getAppId() == AppId.APP_ID_SURVEY_TAIXUAN_JINGDIAN
		) {
			return R.id.imageButton_CSC;
		}

		// -1 means this app has no floating button. The callers' null checks then skip their work.
		return -1;
	}


	// 设置按钮拖动功能
	private void setupDraggableButton() {
		ImageButton btn = (ImageButton) findViewById(getShortcutButtonId());
		if (btn == null) return;

		btn.setOnTouchListener(new View.OnTouchListener() {
			float dX, dY;
			boolean isDragging = false;
			int size = 0;
			int halfSize = 0;

			final RelativeLayout.LayoutParams params;
			float centerX;
			float centerY;

			{
				// This size choice must match the one in restoreButtonPosition, or the button
				// would change size after it is first dragged.
				size = getResources().getDimensionPixelSize(getShortcutButtonId() == R.id.button_Shortcut ? R.dimen.main_record_button_size : R.dimen.main_save_button_width);
				halfSize = size / 2;
				params = new RelativeLayout.LayoutParams(size, size);
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View parent = (View) btn.getParent();

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						dX = event.getRawX();
						dY = event.getRawY();
						isDragging = false;

						centerX = (btn.getLeft() + btn.getRight()) / 2;
						centerY = (btn.getTop() + btn.getBottom()) / 2;

						btn.setPressed(true);
						return true;

					case MotionEvent.ACTION_MOVE:
						float newX = event.getRawX() - dX;
						float newY = event.getRawY() - dY;

						if (!isDragging) {
							// A drag starts only once the finger has moved more than 8 pixels from
							// the press point. The reference point is then reset, so that first
							// movement does not shift the button.
							if (Math.abs(newX) > 8 || Math.abs(newY) > 8) {
								isDragging = true;
								dX = event.getRawX();
								dY = event.getRawY();
							}
						}

						if (isDragging) {
							// A move is dropped whole if it would bring the centre closer than
							// half the button size to any parent edge. dX and dY stay unchanged,
							// so the next move is measured from the last accepted point.
							if ((centerX + newX < halfSize) || (parent.getWidth() - (centerX + newX) < halfSize)
								|| (centerY + newY < halfSize) || (parent.getHeight() - (centerY + newY) < halfSize)) {
								return true;
							}

							centerX += newX;
							centerY += newY;


							// Margins are measured from each parent edge around the new centre.
							// For example, size 100, parent width 1000 and centerX 500 give left
							// 450 and right 450.
							float left = centerX - size / 2;
							float right = 0;
							float top = 0;
							float bottom = 0;

							if (left < 0) {//超出左边界
								left = 0;

								// When one side is clamped to 0, the opposite margin mirrors it,
								// so the button stays centred on centerX.
								right = parent.getWidth() - centerX * 2;
							} else {
								right = parent.getWidth() - (centerX + size / 2);
								if (right < 0) {//超出右边界
									right = 0;

									left = parent.getWidth() - (parent.getWidth() - centerX) * 2;
								}
							}

							top = centerY - size / 2;
							if (top < 0) {//超出上边界
								top = 0;

								bottom = parent.getHeight() - centerY * 2;
							} else {
								bottom = parent.getHeight() - (centerY + size / 2);

								if (bottom < 0) {//超出下边界
									bottom = 0;

									top = parent.getHeight() - (parent.getHeight() - centerY) * 2;
								}
							}

							// If the clamped box is not square, both sizes shrink to the smaller
							// side around the same centre, so the button keeps equal width and
							// height.
							if (parent.getWidth() - left - right != parent.getHeight() - top - bottom) {
								float fSize = Math.min(parent.getWidth() - left - right, parent.getHeight() - top - bottom);
								left = centerX - fSize/2;
								right = parent.getWidth() - (centerX + fSize/2);
								top = centerY - fSize/2;
								bottom = parent.getHeight() - (centerY + fSize/2);
							}

							params.setMargins((int)left, (int)top, (int)right, (int)bottom);
							btn.setLayoutParams(params);

							// The reference is reset after every applied move, so newX and newY
							// are always the change since the last event.
							dX = event.getRawX();
							dY = event.getRawY();

						}
						return true;

					// A release without a drag counts as a tap and goes to the activity's onClick.
					case MotionEvent.ACTION_UP:
						if (!isDragging) {
							// 如果不是拖动，则视为点击
							onClick(btn);
						}
						btn.setPressed(false);
						return true;
				}
				return true;
			}
		});
	}

	private boolean isInitialized = false; // 初始化标志位

	private void restoreButtonPosition() {
		if (isInitialized) {
			return;
		}

		ImageButton btn = (ImageButton) findViewById(getShortcutButtonId());
		if (null == btn) {
			return;
		}

		int size = getResources().getDimensionPixelSize(getShortcutButtonId() == R.id.button_Shortcut ? R.dimen.main_record_button_size : R.dimen.main_save_button_width);

		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);

		Rect rect = new Rect();

		Window window = this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);

		//相对位置 [0,1]
		float fRatioX = SoftwareSettings.getInstance().getShortcutRatioX();
		float fRatioY = SoftwareSettings.getInstance().getShortcutRatioY();

		// This is the inverse of the ratio saved in shutdownApp.
		float centerX = fRatioX * rect.width();
		float centerY = fRatioY * rect.height();
		float width = btn.getWidth();
		// A width of 0 means the button has not been laid out yet. A centre at 0 on either axis
		// leaves the default layout in place.
		if (width > 0 && centerX > 0 && centerY > 0) {
			float left = centerX - width/2 > 0 ? centerX - width/2 : 0;
			float right = rect.width() - (centerX + width/2) > 0 ? rect.width() - (centerX + width/2) : 0;
			float top = centerY - width/2 > 0 ? centerY - width/2 : 0;
			float bottom = 0.0f;
			if (top + width > rect.height()) {
				bottom = 0.0f;
			}

			params.setMargins((int) left, (int) top, (int) right, (int) bottom);

			btn.setLayoutParams(params);
			btn.forceLayout();//强制更新布局
		}
		// The flag is set even when no position was applied, so the restore is tried only once.
		isInitialized = true;
	}

	// 后台打开项目, 通过消息通知界面
	private void loadProject() {
		if (AppContext.getAppId() != AppId.APP_ID_LOCATION_SERVER && AppContext.getAppId() != AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Message 1 marks the start of the load, 2 a successful open and 3 a failed
					// one. These are sent from a worker thread.
					messageHandler.sendEmptyMessage(1);
					boolean bSucceed = ProjectManager2.getInstance().openProject();
					messageHandler.sendEmptyMessage(bSucceed ? 2 : 3);
				}
			}).start();
		}
	}

	private void loadLogo() {
		ImageView imageView = (ImageView) findViewById(R.id.imageView_logo);
		Bitmap bitmap = null;
		try {
			// Apps other than the cloud map pass an empty path, so the stream fails and bitmap
			// stays null.
			String strPath = AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP ? SoftwareConfig.getInstance().getLogoPath() : "";
			bitmap = BitmapFactory.decodeStream(new FileInputStream(strPath));
		} catch (Exception e) {
		}

		RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
		if (bitmap == null) {
			drawable.setCornerRadius(BitmapFactory.decodeResource(getResources(), R.drawable.app_logo).getHeight());
		}
		drawable.setAntiAlias(true);
		imageView.setImageDrawable(drawable);
	}


	ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

		// 是否处理滑动事件 以及拖拽和滑动的方向 如果是列表类型的 拖拽只有上下 滑动只有左右两个方向， 如果是表格 则都有;
		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			int dragFlag = 0;//拖动
			int slideFlag = 0;//滑动 用不到就设置为0
			// Grid layouts allow drag in all four directions and linear layouts only up and down.
			// Swiping is always off.
			if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
				dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			} else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
				dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			}
			return makeMovementFlags(dragFlag, slideFlag);
		}

		// 拖拽交换要执行的函数
		@Override
		public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder fromViewHolder, @NonNull RecyclerView.ViewHolder toViewHolder) {
			int fromPosition = fromViewHolder.getAdapterPosition();
			int toPosition = toViewHolder.getAdapterPosition();
			// The adapter keeps the new order. Returning true tells the helper that the move was
			// applied.
			menuAdapter.moveItem(fromPosition, toPosition);
			return true;
		}

		// 滑动事件
		@Override
		public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

		}

		// 是否支持长按拖拽
		@Override
		public boolean isLongPressDragEnabled() {
			return true;
		}

		@Override
		public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
			// The view holder is only used outside the idle state. The highlight set here is
			// cleared in clearView.
			if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {// 没有动作的时候不处理
				viewHolder.itemView.setBackgroundColor(Color.RED);//设置背景色
				// 震动提示 权限<uses-permission android:name="android.permission.VIBRATE"/>
				Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
				vib.vibrate(70);
			}
			super.onSelectedChanged(viewHolder, actionState);
		}

		@Override
		public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
			super.clearView(recyclerView, viewHolder);
			viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);// 在滑动返回的时候恢复背景色

		}
	});
}
