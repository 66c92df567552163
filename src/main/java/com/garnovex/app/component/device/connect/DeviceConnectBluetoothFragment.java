/*
 * Lists Bluetooth devices found by a search kept in ConnectBluetoothViewModel, lets the user
 * select one row, and connects or disconnects DeviceManager.rtkDevice for it. onCreateView builds
 * the views, creates the view model scoped to this fragment and registers the LiveData observers.
 * Every tap goes through onClick, which calls into the view model; the observers carry its state
 * back into the adapter, the buttons and a progress dialog. The adapter reads the view model's
 * search list, bonded list and selected index directly, and the one dialog field is shared by the
 * manual-connect and auto-connect paths.
 */
package com.garnovex.app.component.device.connect;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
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
import com.garnovex.app.component.device.viewmodel.ConnectBluetoothViewModel;
import com.garnovex.app.model.system.SpStorageManage;
import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceManager;
import com.garnovex.test.R;

import java.util.List;

public class DeviceConnectBluetoothFragment extends DeviceConnectFragment implements View.OnClickListener {

    /**
     * Progress dialog shown while connecting; it is set either by a connect tap or by onCreateView
     * when a connection is already in progress, and cleared by connection events or onDestroy.
     */
    private ProgressDialog LoadingDialog;
    private ConnectBluetoothViewModel viewModel;
    /**
     * Static, so once ProgressDialog.show throws, every later instance of this fragment in the
     * same process skips the connect-tap dialog.
     */
    private static boolean mbShowLoading = true;
    private RecyclerView recyclerView;
    private CheckBox showCheckBox;

    private Button buttonSearch;//搜索
    private Button buttonConnect;//连接
    private Button buttonDebug;
    private ImageView mLoadingImageView;

    private LinearLayout mLoadingLayout;

    /**
     * Loaded once in onCreateView, then started and cleared on the same image as the search state
     * flips.
     */
    private Animation animation;
    private BlueRecyclerAdapter mBlueItemAdapter;

    /**
     * Caches the row's views so binding does not look them up again; view keeps the row root for
     * the selection highlight.
     */
    static class BlueItemHolder extends RecyclerView.ViewHolder {

        TextView blueName;

        View view;
        TextView blueAddress;
        ImageView imageViewBlue;

        public BlueItemHolder(@NonNull View itemView) {
            super(itemView);
            
            blueName = itemView.findViewById(R.id.textViewBlueName);
            blueAddress = itemView.findViewById(R.id.textViewBlueAddress);
            imageViewBlue = itemView.findViewById(R.id.imageViewBlue);
            view = itemView;
        }
    }

    /**
     * Row count comes only from the search list; the bonded list only picks the icon. Both
     * references are taken once at construction, so the data observers' notifyDataSetChanged calls
     * show changes only when they are made to those same list objects.
     */
    private class BlueRecyclerAdapter extends RecyclerView.Adapter<BlueItemHolder> {

        public BlueRecyclerAdapter(List<BluetoothDevice> searchBlueList, List<BluetoothDevice> bondedBlueList) {
            this.searchBlueList = searchBlueList;
            this.bondedBlueList = bondedBlueList;
        }

        List<BluetoothDevice> searchBlueList;
        List<BluetoothDevice> bondedBlueList;

        @Override
        public int getItemCount() {
            return searchBlueList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull BlueItemHolder holder, int position) {
            BluetoothDevice device = searchBlueList.get(position);
            // Returns before filling the row when BLUETOOTH_SCAN is denied on Android 12+, or on
            // older versions when BLUETOOTH and fine location are both denied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } else {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            // A null or empty name shows the placeholder string, and a null address shows an empty
            // text.
            if(device.getName() == null || device.getName().length() == 0) {
                holder.blueName.setText(getActivity().getString(R.string.sthlib_app_blue_search_null_name));
            } else {
                holder.blueName.setText(device.getName());

            }
            holder.blueAddress.setText(device.getAddress() == null ? "" : device.getAddress());

            // Gives the base icon: the bonded icon when this device is in a non-empty bonded list,
            // otherwise the unbonded one; the GNSS check further down may replace it.
            if(bondedBlueList != null && bondedBlueList.size() > 0) {
                if(bondedBlueList.contains(device)) {
                    holder.imageViewBlue.setBackgroundResource(R.drawable.sthlib_app_blue_yes);
                } else {
                    holder.imageViewBlue.setBackgroundResource(R.drawable.sthlib_app_blue_no);
                }
            } else {
                holder.imageViewBlue.setBackgroundResource(R.drawable.sthlib_app_blue_no);
            }
            // Highlights the row whose position equals the view model's selected index and paints
            // all other rows white, so recycled holders lose a stale highlight.
            if(viewModel.getIndex() == position){
                Log.e("蓝牙连接","设备连接");
                holder.view.setBackgroundColor(0xFFE6EBF5);
            }else{
                holder.view.setBackgroundColor(0xFFFFFFFF);
            }


            // Logging only; the item name is logged only when the permissions for that Android
            // version allow reading it.
            Log.e("蓝牙连接","当前的连接GNSS是否不为null......"+String.valueOf(GnssDeviceUtils.getGnss()!=null));
            if(GnssDeviceUtils.getGnss()!=null){
                Log.e("蓝牙连接","当前的连接GNSS的SN"+GnssDeviceUtils.getGnss().getContent().getDeviceInfoSn());
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("蓝牙连接","当前item的名称"+device.getName());
                }
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("蓝牙连接","当前item的名称"+device.getName());
                }
            }else{
                Log.e("蓝牙连接","当前item的名称"+device.getName());
            }

            if(GnssDeviceUtils.getGnss()!=null){
                // Matches the connected GNSS to a row by comparing its serial number with the
                // Bluetooth name, ignoring case, so a serial "ABC123" matches a device named
                // "abc123". That row then shows the success icon while rtkDevice is connected and
                // the bonded icon when it is not.
                if(GnssDeviceUtils.getGnss().getContent().getDeviceInfoSn().equalsIgnoreCase(device.getName())) {

                        Log.e("蓝牙连接","设备状态改变");
                        Boolean is_connected=DeviceManager.rtkDevice.isConnected();


                        if (is_connected) {
                            Log.e("蓝牙连接", "连接成功");
                            holder.imageViewBlue.setBackgroundResource(R.drawable.sthlib_app_connect_status_success);
                        } else {
                            Log.e("蓝牙连接", "连接断开");
                            holder.imageViewBlue.setBackgroundResource(R.drawable.sthlib_app_blue_yes);
                        }
                }
            }

            // The position is stored as the tag so onClick's fallback branch can tell which row
            // was tapped.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(DeviceConnectBluetoothFragment.this);
        }

        @NonNull
        @Override
        public BlueItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sthlib_app_layout_blue_manager_item, parent, false);
            return new BlueItemHolder(view);
        }
    }


    /**
     * Any change of the selected index redraws the whole list so the old and new highlights both
     * update.
     */
    private void observeSelectIndex() {
        viewModel.getSelectIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mBlueItemAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A true value is handled as the idle state: spinner hidden, button labelled search, connect
     * enabled. False shows the spinner, relabels the button to stop and disables connect, so no
     * connection can start during a search.
     */
    private void observeSearchStatus() {
        viewModel.getIsSearchLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean integer) {
                if(integer == true) {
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

    private void observeScrollIndex() {
        viewModel.getScrollToIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                recyclerView.scrollToPosition(integer);
            }
        });
    }

    /**
     * DEVICE_CONNECTED updates the buttons at once and, one second later, dismisses the dialog
     * only if the device is still connected. It then finishes the activity when the view model
     * asks to close after connecting; isAdded guards requireActivity after the fragment has gone.
     */
    private void observeDeviceEvent() {
        viewModel.getEventLiveData().observe(getViewLifecycleOwner(), new Observer<DeviceEvent>() {
            @Override
            public void onChanged(DeviceEvent deviceEvent) {
                if(deviceEvent == DeviceEvent.DEVICE_CONNECTED) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(LoadingDialog != null) {
                                if (viewModel.isDeviceConnect()) {
                                    LoadingDialog.dismiss();
                                }
                            }
                            if(isAdded() && viewModel.isNeedClose4Connect()) {
                                requireActivity().finish();
                            }
                        }
                    }, 1000);
                    updateButtonState();
                } else if(deviceEvent == DeviceEvent.DEVICE_CONNECT_FAILED) {
                    if(LoadingDialog != null) {
                        LoadingDialog.dismiss();
                    }
                    ShowTipsInfo(getString(R.string.sthlib_app_connect_fail));
                } else if(deviceEvent == DeviceEvent.DEVICE_DISCONNECTED) {
                    updateButtonState();
                } else if(deviceEvent == DeviceEvent.DEVICE_EXCEPTION) {
                    ShowTipsInfo(getString(R.string.sthlib_app_device_distance_connect));
                }
            }
        });
    }


    private void observeData() {
        viewModel.getBondedBlueListLiveData().observe(getViewLifecycleOwner(), new Observer<List<BluetoothDevice>>() {
            @Override
            public void onChanged(List<BluetoothDevice> list) {
                mBlueItemAdapter.notifyDataSetChanged();
            }
        });

        viewModel.getSearchBlueListLiveData().observe(getViewLifecycleOwner(), new Observer<List<BluetoothDevice>>() {
            @Override
            public void onChanged(List<BluetoothDevice> list) {
                mBlueItemAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonDebug) {
            startActivity(new Intent(getContext(), SerialDebuggingActivity.class));
        } else if (view.getId() == R.id.buttonSearch) {
            // Android 12+ needs scan and fine location, Android 6 to 11 only fine location, and
            // older versions need nothing; a missing permission triggers a request and the tap
            // ends, so the user must tap again after granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // 如果权限未被授予，请求权限
                    requestPermission();
                    return;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                    return;
                }
            }

            // 执行需要权限的操作
            if (Boolean.TRUE.equals(viewModel.getIsSearchLiveData().getValue())) {
                // Above Android 9 the search is not started while location is off; instead a tip
                // is shown, followed by a 500 ms pause and the location settings screen.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !GnssDeviceUtils.isGPSOpen(getActivity())) {
                    ShowTipsInfo(getString(R.string.sthlib_app_setting_open_gps));
                    SystemClock.sleep(500);
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                } else {
                    viewModel.startSearchBlue();
                }
            } else {
                if (viewModel.getBlueAdapter().isDiscovering()) {
                    viewModel.stopSearchBlue();
                } else {
                    ShowTipsInfo(getString(R.string.sthlib_app_blue_search_no_info));
                }
            }
        } else if (view.getId() == R.id.buttonConnect) {
            // While connected, the connect button acts as disconnect and nothing else runs.
            if(viewModel.isDeviceConnect()) {
                viewModel.disconnectDevice();
                return;
            }
            Integer index = viewModel.getIndex();
            // An index of -1 means no row is selected.
            if (index == -1) {
                ShowTipsInfo("请先选择蓝牙设备");
            } else {
                // Connects with the builder inherited from the parent, then stores the connection
                // info before showing the dialog.
                viewModel.connectDevice(rtkDeviceBuilderDefine);

                saveLastDeviceConnectionInfo();
                if (mbShowLoading) {
                    try {
                        // The dialog can be cancelled with back but not by touching outside; if
                        // show throws, the static flag turns off this dialog from then on.
                        LoadingDialog = ProgressDialog.show(getActivity(), "", getString(R.string.sthlib_app_BluetoothConnectingTips), false, true);
                        LoadingDialog.setMax(20);
                        LoadingDialog.setCanceledOnTouchOutside(false);
                    } catch (Exception E) {
                        mbShowLoading = false;
                    }
                }
            }
        } else {
            // Row taps land here because only rows carry a tag; the selection changes only while
            // rtkDevice is neither connected nor connecting, so the chosen row stays fixed during
            // a connection.
            Object obj = view.getTag();
            if (obj != null) {
                if (!DeviceManager.rtkDevice.isConnected() && !DeviceManager.rtkDevice.isConnecting()) {
                    viewModel.updateIndex((Integer)obj);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
            // Asks for the Bluetooth permissions each time the view is created; both callbacks are
            // empty, and later permission checks in onClick and binding decide what runs.
            PermissionUtils.permission(Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissionsGranted) {

                }

                @Override
                public void onDenied(@NonNull List<String> permissionsDenied, @NonNull List<String> permissionsDeniedForever) {

                }
            }).request();
        }else{
            PermissionUtils.permission(Manifest.permission.BLUETOOTH,Manifest.permission.BLUETOOTH_ADMIN).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissionsGranted) {

                }

                @Override
                public void onDenied(@NonNull List<String> permissionsDenied, @NonNull List<String> permissionsDeniedForever) {

                }
            }).request();
        }
        View view = inflater.inflate(R.layout.sthlib_app_layout_device_connect_bluetooth, container, false);
        view.findViewById(R.id.buttonSearch).setOnClickListener(this);
        view.findViewById(R.id.buttonConnect).setOnClickListener(this);
        view.findViewById(R.id.buttonDebug).setOnClickListener(this);
        buttonConnect = view.findViewById(R.id.buttonConnect);
        buttonDebug = view.findViewById(R.id.buttonDebug);
        buttonSearch = view.findViewById(R.id.buttonSearch);

        mLoadingImageView = (ImageView) view.findViewById(R.id.blueSearchLoading);
        animation = AnimationUtils.loadAnimation(getActivity(),R.anim.sthlib_ui_loading_animation);
        mLoadingLayout = view.findViewById(R.id.blueLoadingLayout);


        // Scoped to this fragment, so the view model and its lists are kept across view
        // re-creation while the fragment exists.
        viewModel = new ViewModelProvider(this).get(ConnectBluetoothViewModel.class);


        // The adapter must be created before observeData, because the observers call it.
        mBlueItemAdapter = new BlueRecyclerAdapter(viewModel.getSearchBlueList(),viewModel.getBondedBlueList());

        recyclerView = view.findViewById(R.id.blueSearch);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(mBlueItemAdapter);

        showCheckBox = view.findViewById(R.id.showCheckBox);
        // The checkbox starts from the view model's stored choice and writes every change back to
        // it.
        showCheckBox.setChecked(viewModel.isShowAllBluetooth());
        showCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheckd) {
                viewModel.setShowAllBluetooth(isCheckd);
            }
        });

        observeData();
        observeDeviceEvent();
        observeScrollIndex();
        observeSearchStatus();
        observeSelectIndex();


        // When an automatic connection is already running as the view opens, this disables closing
        // the activity after connecting and shows a dialog that a touch outside can dismiss.
        if (DeviceManager.rtkDevice.connectionStatus() == Device.ConnectionStatus.CONNECTING) {
            viewModel.setNeedClose4Connect(false);
            try {
                LoadingDialog = ProgressDialog.show(getActivity(), "", getString(R.string.sthlib_app_BluetoothAutoConnectingTips), false, true);
                LoadingDialog.setCanceledOnTouchOutside(true);
                LoadingDialog.setMax(10);
            } catch (Exception E) {
                mbShowLoading = false;
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Dismissing here and clearing the field also makes the delayed DEVICE_CONNECTED runnable
        // skip the dialog if it fires later.
        if (LoadingDialog != null) {
            LoadingDialog.dismiss();
            LoadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the button state for the current connection before any connection event arrives.
        updateButtonState();
    }

    /**
     * Connected shows disconnect and the debug button and hides search; disconnected shows the
     * reverse.
     */
    private void updateButtonState() {
        
        setControlButton(R.id.buttonConnect, getString(viewModel.isDeviceConnect() ? R.string.sthlib_app_disconnect : R.string.sthlib_app_connect));
        buttonDebug.setVisibility(viewModel.isDeviceConnect() ? View.VISIBLE : View.GONE);
        buttonSearch.setVisibility(viewModel.isDeviceConnect() ? View.GONE : View.VISIBLE);
    }

    private void showLoadingAnimation() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingImageView.startAnimation(animation);
    }

    private void hideLoadingAnimation() {
        mLoadingImageView.clearAnimation();
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void saveLastDeviceConnectionInfo() {
        super.saveLastDeviceConnectionInfo();
        if(getContext() == null || rtkDeviceBuilderDefine == null) {
            return;
        }
        String key = "strLastDeviceBluetoothAddress";
        SpStorageManage.getInstance().putEncode(key, viewModel.getLastDeviceBluetoothAddress());
    }

    private void requestPermission() {
        // Android 12+ asks for both location permissions plus scan and connect; older versions ask
        // only for location. The callbacks are empty, so the search only runs on the next tap.
        PermissionUtils.permission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_CONNECT
                        } :
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted) {
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDenied, @NonNull List<String> permissionsDeniedForever) {
                    }
                }).request();
    }
}
