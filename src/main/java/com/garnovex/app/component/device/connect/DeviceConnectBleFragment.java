/*
 * Shows nearby Bluetooth devices, lets the user scan, pick a row, and connect to or disconnect
 * from the RTK receiver, then reflects the result in the UI. onCreateView creates a
 * ConnectBleViewModel and passes its search and bonded lists to an inner RecyclerView adapter. It
 * then registers LiveData observers that rebind rows, scroll, toggle the scan spinner and react to
 * device events. Clicks on the three buttons and on every row all arrive in one onClick, which
 * routes by view id and, for rows, by the position stored in the view tag. One ProgressDialog
 * field is shared by the connect click, the event observer and onDestroyView.
 */
package com.garnovex.app.component.device.connect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.viewmodel.ConnectBleViewModel;
import com.garnovex.app.model.system.SpStorageManage;
import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.test.R;

import java.util.List;

/**
 * The fragment is its own click listener for the buttons and for every list row, so onClick must
 * tell rows apart from buttons: rows fall through to the final branch.
 */
public class DeviceConnectBleFragment extends DeviceConnectFragment implements View.OnClickListener {
    private Button buttonConnect;
    private Button buttonDebug;
    private Button buttonSearch;

    private BlueRecyclerAdapter mBlueItemAdapter;

    /**
     * The one connecting dialog; any code that shows a new dialog dismisses the previous one
     * first, and onDestroyView clears this field.
     */
    private ProgressDialog LoadingDialog;
    /**
     * Static, so once creating a dialog throws, no instance of this fragment shows connecting
     * dialogs again for the life of the process.
     */
    private static boolean mbShowLoading = true;
    private RecyclerView recyclerView;

    private CheckBox showCheckBox;
    private Animation animation;
    private ImageView mLoadingImageView;
    private LinearLayout mLoadingLayout;

    private ConnectBleViewModel viewModel;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Asks for Bluetooth permissions when the view is created, using the runtime pair on
        // Android 12+ and the legacy pair below. Both callbacks are empty, so the view is built
        // whatever the answer; the search click and the adapter check permissions again
        // themselves.
        PermissionUtils.permission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT} :
                        new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN})
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted) {

                    }

                    @Override
                    public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {


                    }
                })
                .request();

        View view=inflater.inflate(R.layout.sthlib_app_layout_device_connect_bluetooth, container, false);


        view.findViewById(R.id.buttonSearch).setOnClickListener(this);
        view.findViewById(R.id.buttonConnect).setOnClickListener(this);
        view.findViewById(R.id.buttonDebug).setOnClickListener(this);
        buttonConnect = (Button) view.findViewById(R.id.buttonConnect);
        buttonDebug = (Button) view.findViewById(R.id.buttonDebug);
        buttonSearch = (Button) view.findViewById(R.id.buttonSearch);

        mLoadingImageView = (ImageView) view.findViewById(R.id.blueSearchLoading);
        animation  = AnimationUtils.loadAnimation(getActivity(), R.anim.sthlib_ui_loading_animation);

        mLoadingLayout = (LinearLayout) view.findViewById(R.id.blueLoadingLayout);


        // Scoped to this fragment, so the lists, the selected index and the search state last
        // across view recreation but not past the fragment.
        viewModel=new ViewModelProvider(this).get(ConnectBleViewModel.class);


        // The adapter keeps the two list objects it receives here, so the observers below only
        // need to call notifyDataSetChanged to redraw.
        mBlueItemAdapter = new BlueRecyclerAdapter(viewModel.getSearchBlueList(), viewModel.getBondedBlueList());
        recyclerView = (RecyclerView) view.findViewById(R.id.blueSearch);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(mBlueItemAdapter);

        // If a connection is already under way when the view opens, a progress dialog is shown
        // that the user can cancel. If showing it throws, the static flag turns off all later
        // dialogs.
        if (DeviceManager.rtkDevice.connectionStatus() == Device.ConnectionStatus.CONNECTING) {
            try {
                LoadingDialog = ProgressDialog.show(getActivity(), "", getString(R.string.sthlib_app_BluetoothAutoConnectingTips), false, true);
                LoadingDialog.setCanceledOnTouchOutside(true);
                LoadingDialog.setMax(10);
            } catch (Exception e) {
                mbShowLoading = false;
            }
        }
        showCheckBox = (CheckBox) view.findViewById(R.id.showCheckBox);
        // Starts the checkbox from the view model's setting, and each toggle writes straight back
        // to the view model.
        showCheckBox.setChecked(viewModel.isShowAllBluetooth());
        showCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewModel.setShowAllBluetooth(isChecked);
            }
        });


        // The observers use getViewLifecycleOwner and the adapter and views set up above, so they
        // must be registered at this point in onCreateView and not earlier.
        observeData();

        observeDeviceEvent();

        observeScrollIndex();

        observeSearchStatus();

        observeSelectIndex();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the button labels and visibility from the current connection, so a fragment opened
        // while already connected shows Disconnect and Debug at once.
        updateButtonState();
    }

    @Override
    public void onClick(View v) {
        // Opens the serial debugging screen. The Debug button is visible only while a device is
        // connected.
        if (v.getId() == R.id.buttonDebug) {   // 调试
            startActivity(new Intent(getContext(), SerialDebuggingActivity.class));

        } else if (v.getId() == R.id.buttonSearch) {  // 搜索


            // Android 12+ needs BLUETOOTH_SCAN and fine location; Android 6 to 11 needs fine
            // location only; older versions skip the check. Without the permissions the request is
            // made and the click ends, so the user has to tap Search again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                    return;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                    return;
                }
            }
            // Within this fragment, a true search state counts as idle, so the click starts a
            // scan; otherwise it stops the running one. A null value also takes the stop branch.
            if (Boolean.TRUE.equals(viewModel.getIsSearchLiveData().getValue())) {
                // On Android 10 and later, location services must be on before a scan. Otherwise a
                // tip is shown, the main thread sleeps 500 ms, and the location settings screen
                // opens.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    if (!GnssDeviceUtils.isGPSOpen(getActivity())) {
                        ShowTipsInfo(getString(R.string.sthlib_app_setting_open_gps));
                        SystemClock.sleep(500);
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        return;
                    }
                }
                viewModel.startSearchBlue();
            } else if (Boolean.TRUE.equals(viewModel.getIsSearchLiveData().getValue())) {
                ShowTipsInfo(getString(R.string.sthlib_app_blue_search_no_info));
            } else {
                viewModel.stopSearchBlue();
            }

        } else if (v.getId() == R.id.buttonConnect) {  // 连接
            // The Connect button toggles. When a device is connected the click disconnects;
            // otherwise it needs a selected row, and -1 means none.
            if (viewModel.isDeviceConnect()) {
                viewModel.disconnectDevice();
            } else {
                if (viewModel.getIndex() == -1) {
                    ShowTipsInfo("请先选择蓝牙设备");
                    return;
                }
                // The last-device info is saved right after the connect request, before the
                // outcome is known, so a failed attempt is still recorded.
                viewModel.connectDevice(rtkDeviceBuilderDefine);
                saveLastDeviceConnectionInfo();
                // Any earlier dialog is dismissed before a new, non-cancellable one is shown. The
                // connected observer dismisses it after its delay, and the failed-connect observer
                // dismisses it at once.
                if (mbShowLoading){
                    try {
                        if (LoadingDialog != null) {
                            LoadingDialog.dismiss();
                        }
                        LoadingDialog = ProgressDialog.show(getActivity(), "", getString(R.string.sthlib_app_BluetoothConnectingTips), false, true);
                        LoadingDialog.setMax(20);
                        LoadingDialog.setCanceledOnTouchOutside(false);
                    }catch (Exception e){
                        mbShowLoading = false;
                    }
                }
            }
        } else {
            // Row clicks arrive here with their adapter position as the tag. Updating the index
            // fires observeSelectIndex, which rebinds every row to move the highlight.
            if (v.getTag() != null) {
                viewModel.updateIndex((Integer) v.getTag());
            }
        }
    }

    private void observeData() {

        // Both list observers only redraw; the new list values are ignored because the adapter
        // reads the list objects it got at construction.
        viewModel.getBondedBlueListLiveData().observe(getViewLifecycleOwner(), new Observer<List<BluetoothDevice>>() {
            @Override
            public void onChanged(List<BluetoothDevice> bluetoothDevices) {
                mBlueItemAdapter.notifyDataSetChanged();
            }
        });

        viewModel.getSearchBlueListLiveData().observe(getViewLifecycleOwner(), new Observer<List<BluetoothDevice>>() {
            @Override
            public void onChanged(List<BluetoothDevice> bluetoothDevices) {
                mBlueItemAdapter.notifyDataSetChanged();
            }
        });
    }

    private void observeDeviceEvent() {
        viewModel.getEventLiveData().observe(getViewLifecycleOwner(), new Observer<DeviceEvent>() {
            @Override
            public void onChanged(DeviceEvent event) {
                if (event == DeviceEvent.DEVICE_CONNECTED) {
                    // Once connected, seven query commands are sent in a row to read serial
                    // number, languages, voice, fix mode and fence settings from the receiver.
                    RTKSendCommand.sendCMD(new RTKCommand("DEVICE.INFO.SN"));
                    RTKSendCommand.sendCMD(new RTKCommand("DEVICE.CUR_LANGUAGE"));
                    RTKSendCommand.sendCMD(new RTKCommand("DEVICE.AVAILABLE_LANGUAGE"));
                    RTKSendCommand.sendCMD(new RTKCommand("DEVICE.VOICE_ENABLE"));
                    RTKSendCommand.sendCMD(new RTKCommand("GNSS.FIX_MODE"));
                    RTKSendCommand.sendCMD(new RTKCommand("ELECFENCE.ALARM_ENABLE"));
                    RTKSendCommand.sendCMD(new RTKCommand("ELECFENCE.AUTH_SCOPE"));
                    // Dialog dismissal, closing and the UI refresh wait 3000 ms after the
                    // connected event; the dialog is dismissed only if the device still reports
                    // connected then, and the activity is finished only while the fragment is
                    // added. Nothing runs once the view has been destroyed.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            if (LoadingDialog != null && viewModel.isDeviceConnect()) {
                                LoadingDialog.dismiss();
                            }
                            if (isAdded() && viewModel.isNeedClose4Connect()) {
                                requireActivity().finish();
                            }
                            updateButtonState();
                            mBlueItemAdapter.notifyDataSetChanged();
                        }
                    }, 3000);
                } else if (event == DeviceEvent.DEVICE_CONNECT_FAILED) {
                    if (LoadingDialog != null) {
                        LoadingDialog.dismiss();
                    }
                    ShowTipsInfo(getString(R.string.sthlib_app_connect_fail));
                } else if (event == DeviceEvent.DEVICE_DISCONNECTED) {
                    // Only the buttons are refreshed on disconnect. Row icons update on the next
                    // rebind.
                    updateButtonState();
                } else if (event == DeviceEvent.DEVICE_EXCEPTION) {
                    ShowTipsInfo(getString(R.string.sthlib_app_device_distance_connect));
                }
            }
        });
    }

    private void observeScrollIndex() {
        viewModel.getScrollToIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Moves the list to the position the view model asks for, for example 5 to bring
                // the sixth row into view.
                recyclerView.scrollToPosition(integer);
            }
        });
    }

    private void observeSearchStatus() {
        viewModel.getIsSearchLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bIsSearch) {
                // True shows the idle state: spinner hidden, button labelled Search, Connect
                // enabled. False shows the scanning state: spinner running, button labelled Stop,
                // Connect disabled so nobody connects during a scan.
                if (bIsSearch) {
                    hideLoadingAnimation();
                    setControlButton(R.id.buttonSearch, getString(R.string.sthlib_app_search));
                    buttonConnect.setEnabled(true);

                } else {
                    showLoadingAnimation();
                    setControlButton(R.id.buttonSearch, getString(R.string.sthlib_app_stop));
                    buttonConnect.setEnabled(false);
                }
            }
        });
    }

    private void observeSelectIndex() {
        viewModel.getSelectIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mBlueItemAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Stops the rotation before the layout is hidden, so no animation keeps running on a gone
     * view.
     */
    private void hideLoadingAnimation(){
        mLoadingImageView.clearAnimation();
        mLoadingLayout.setVisibility(View.GONE);
    }

    private void showLoadingAnimation(){
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingImageView.startAnimation(animation);
    }

    private void updateButtonState() {
        // Every control depends on isDeviceConnect: connected gives Disconnect, shows Debug and
        // hides Search; disconnected gives the reverse.
        setControlButton(R.id.buttonConnect, getString(viewModel.isDeviceConnect() ? R.string.sthlib_app_disconnect : R.string.sthlib_app_connect));
        buttonDebug.setVisibility(viewModel.isDeviceConnect() ? View.VISIBLE : View.GONE);
        buttonSearch.setVisibility(viewModel.isDeviceConnect() ? View.GONE : View.VISIBLE);
    }

    private void requestPermission() {
        // Asks for location permissions, plus the Bluetooth scan and connect permissions on
        // Android 12+. The callbacks do nothing, so the caller has already returned and the user
        // must repeat the action.
        PermissionUtils.permission(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                                new String[]{
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.BLUETOOTH_SCAN,
                                        Manifest.permission.BLUETOOTH_CONNECT} :
                                new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted) {

                    }

                    @Override
                    public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {


                    }
                })
                .request();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed so it does not outlive the view, and the field is cleared so
        // later null checks skip it.
        if (LoadingDialog != null) {
            LoadingDialog.dismiss();
            LoadingDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rows come only from the search list. The bonded list serves just to choose the paired or
     * unpaired icon.
     */
    private class BlueRecyclerAdapter extends RecyclerView.Adapter<BlueItemHolder> {
        List<BluetoothDevice> searchBlueList;
        List<BluetoothDevice> bondedBlueList;


        public BlueRecyclerAdapter(List<BluetoothDevice> searchlist, List<BluetoothDevice> bondedlist) {
            searchBlueList = searchlist;
            bondedBlueList = bondedlist;
        }

        @Override
        public int getItemCount() {
            return searchBlueList.size();
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onBindViewHolder(@NonNull BlueItemHolder holder, int position) {
            // On Android 12+ binding needs BLUETOOTH_SCAN; below that it goes ahead if either
            // BLUETOOTH or fine location is granted. If a row returns early, it keeps whatever it
            // showed when it was inflated or last bound.
            final BluetoothDevice device = searchBlueList.get(position);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // 显示名称
            holder.blueName.setText((device.getName() == null || device.getName().length() == 0) ? getActivity().getString(R.string.sthlib_app_blue_search_null_name) : device.getName());
            // 显示Mac地址
            holder.blueAddress.setText(device.getAddress() == null ? "" : device.getAddress());
            // 配对标记：已配对/未配对
            if (bondedBlueList != null && bondedBlueList.size() > 0) {
                // A device in the bonded list gets the paired icon and any other device the
                // unpaired icon. An empty or null bonded list marks every row unpaired.
                if (bondedBlueList.contains(device)) {
                    holder.imageViewBlue.setBackgroundResource(R.drawable.sthlib_app_blue_yes);
                } else {
                    holder.imageViewBlue.setBackgroundResource(R.drawable.sthlib_app_blue_no);
                }
            } else {
                holder.imageViewBlue.setBackgroundResource(R.drawable.sthlib_app_blue_no);
            }



            // Only the row at the selected index gets the highlight colour; all others are painted
            // opaque white, so recycled rows lose any old highlight.
            if (viewModel.getIndex() == position) {
                Log.e("蓝牙连接","设备连接");
                holder.view.setBackgroundColor(0xffe6ebf5);
            } else {
                holder.view.setBackgroundColor(0xffffffff);
            }

            // These log calls are diagnostics only and do not affect what the row shows.
            Log.e("蓝牙连接","当前的连接GNSS是否不为null......"+String.valueOf(GnssDeviceUtils.getGnss() != null));
            if (GnssDeviceUtils.getGnss() != null) {
                Log.e("蓝牙连接","当前的连接GNSS的SN"+GnssDeviceUtils.getGnss().getContent().getDeviceInfoSn());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("蓝牙连接","当前item的名称"+device.getName());
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("蓝牙连接","当前item的名称"+device.getName());
                }
            } else {
                Log.e("蓝牙连接","当前item的名称"+device.getName());
            }


            // A row is matched to the connected receiver when its Bluetooth name equals the
            // receiver's serial number, ignoring case. For example, a name "abc123" matches the
            // serial "ABC123". Such a row gets the success icon while the RTK device is connected
            // and the paired icon otherwise, replacing the icon chosen above.
            if ((GnssDeviceUtils.getGnss() != null) && (GnssDeviceUtils.getGnss().getContent().getDeviceInfoSn().equalsIgnoreCase(device.getName()))){
                Log.e("蓝牙连接","设备状态改变");
                if (DeviceManager.rtkDevice.isConnected()) {
                    Log.e("蓝牙连接","连接成功");
                    holder.imageViewBlue.setBackgroundResource(R.drawable.sthlib_app_connect_status_success);
                } else {
                    Log.e("蓝牙连接","连接断开");
                    holder.imageViewBlue.setBackgroundResource(R.drawable.sthlib_app_blue_yes);
                }
            }

            // The position tag and the fragment listener are set on every bind, so a recycled row
            // always reports its current position to onClick.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(DeviceConnectBleFragment.this);

        }

        @Override
        @NonNull
        public BlueItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.sthlib_app_layout_blue_manager_item, parent, false);
            return new BlueItemHolder(view);
        }
    }

    /**
     * Holds the row's name, address and icon views, found once per inflated row. The view field is
     * the whole row and is used for the selection background.
     */
    static class BlueItemHolder extends RecyclerView.ViewHolder {
        TextView blueName;
        TextView blueAddress;
        ImageView imageViewBlue;
        View view;

        public BlueItemHolder(@NonNull View itemView) {
            super(itemView);
            blueName = (TextView) itemView.findViewById(R.id.textViewBlueName);
            blueAddress = (TextView) itemView.findViewById(R.id.textViewBlueAddress);
            imageViewBlue = (ImageView) itemView.findViewById(R.id.imageViewBlue);
            view = itemView;
        }
    }

    @Override
    public void saveLastDeviceConnectionInfo() {
        super.saveLastDeviceConnectionInfo();
        // Calls the base save first, then stores this row's Bluetooth address under its own key,
        // but only while attached to a context and with a device builder set.
        if (getContext() != null && rtkDeviceBuilderDefine != null) {
            SpStorageManage.getInstance().putEncode("strLastDeviceBluetoothAddress", viewModel.getLastDeviceBluetoothAddress());
        }
    }
}
