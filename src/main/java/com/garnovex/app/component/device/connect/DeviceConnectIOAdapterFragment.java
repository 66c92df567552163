/*
 * Shows a list of IO adapter device models, highlights the one at the view model's selected index,
 * and connects or disconnects the device through the view model when the connect button is
 * pressed. onCreateView requests location permissions, binds the views, and creates the view model
 * before the adapter, because the adapter is seeded with the view model's device list. It then
 * registers the observers. Selected-index and device-list LiveData drive adapter refreshes, while
 * device events recompute the connect label and the debug button's visibility. After each connect
 * click, the selected model's name and second name are written to storage under fixed keys.
 */
package com.garnovex.app.component.device.connect;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.garnovex.app.component.device.viewmodel.ConnectIOAdapterViewModel;
import com.garnovex.app.model.system.SpStorageManage;
import com.garnovex.device.AdapterDevicesManager;
import com.garnovex.device.DeviceEvent;
import com.garnovex.test.R;

import java.util.List;

/**
 * Fragment for managing IO adapter connections.
 * Lists the available adapter devices and connects to the selected one.
 */
public class DeviceConnectIOAdapterFragment extends DeviceConnectFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ConnectIOAdapterViewModel viewModel;
    /**
     * Reads the highlighted row from viewModel.getIndex() at bind time, so any index change needs
     * an explicit notifyDataSetChanged to repaint.
     */
    private CustomAdapter adapter;
    private CheckBox checkBox;
    private Button btnConnect;
    private Button btnDebug;

    /**
     * Must run only after viewModel and adapter are assigned in onCreateView, since both observers
     * dereference them.
     */
    private void observeData() {
        viewModel.getSelectIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // -1 means no adapter model was detected and disables the connect button; any
                // other index enables it again and redraws the highlight.
                if (integer == -1) {
                    ShowTipsInfo("未检测到适配机型~ 选择其他通信模式");
                    btnConnect.setEnabled(false);
                } else {
                    btnConnect.setEnabled(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

        viewModel.getAdapterDevicesLiveData().observe(getViewLifecycleOwner(), new Observer<List<AdapterDevicesManager.DeviceModelDefine>>() {
            @Override
            public void onChanged(List<AdapterDevicesManager.DeviceModelDefine> deviceModelDefines) {
                // setDevices only swaps the list reference that getItemCount and onBindViewHolder
                // read and does not notify, hence the explicit refresh after it.
                adapter.setDevices(deviceModelDefines);
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void observeDeviceEvent() {
        viewModel.getEventLiveData().observe(getViewLifecycleOwner(), new Observer<DeviceEvent>() {
            @Override
            public void onChanged(DeviceEvent event) {
                // Every event, not just connect or disconnect, recomputes both buttons from the
                // current connection state.
                updateButtonState();
            }
        });
    }

    /**
     * Both button states derive from isDeviceConnect(): when connected, the button shows
     * Disconnect and the debug button is visible; otherwise it shows Connect and debug is GONE, so
     * it takes no layout space.
     */
    private void updateButtonState() {
        setControlButton(R.id.button_Connect, getString(viewModel.isDeviceConnect() ?
                R.string.sthlib_app_disconnect :
                R.string.sthlib_app_connect));
        btnDebug.setVisibility(
                viewModel.isDeviceConnect() ? View.VISIBLE : View.GONE
        );
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_Debug) {
            startActivity(new Intent(getContext(), SerialDebuggingActivity.class));
        } else if (v.getId() == R.id.button_Connect) {
            // Toggles using the builder definition held by the base class; the info is saved
            // straight after the request, without waiting for a device event.
            viewModel.connectOrDisConnectDevice(this.rtkDeviceBuilderDefine);
            this.saveLastDeviceConnectionInfo();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Asks for fine and coarse location each time the view is created; both callbacks are
        // empty, so the outcome does not change what the fragment does next.
        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {

                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {

                    }
                }).request();

        View root = inflater.inflate(R.layout.sthlib_app_layout_device_connect_ioadapter, container, false);
        recyclerView = root.findViewById(R.id.rv_handbooks);
        // Scoped to this fragment, so the same instance outlives view recreation and keeps the
        // selection and device list.
        viewModel = new ViewModelProvider(this).get(ConnectIOAdapterViewModel.class);
        // Starts from getAdapterDevices(); later lists arrive through the device-list observer and
        // replace this reference.
        adapter = new CustomAdapter(viewModel.getAdapterDevices());
        recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(this.requireContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        btnConnect = root.findViewById(R.id.button_Connect);
        btnDebug = root.findViewById(R.id.button_Debug);
        btnConnect.setOnClickListener(this);
        btnDebug.setOnClickListener(this);

        checkBox = root.findViewById(R.id.showAllCheckBox);
        checkBox.setChecked(viewModel.isShowAllAdapter());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only forwards the flag; the visible list changes only when the observed
                // device-list LiveData emits.
                viewModel.setShowAllAdapter(isChecked);
            }
        });

        observeData();
        observeDeviceEvent();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the buttons once the view exists so they match the connection state before any
        // device event arrives.
        updateButtonState();
    }

    @Override
    public void saveLastDeviceConnectionInfo() {
        super.saveLastDeviceConnectionInfo();
        if (this.getContext() != null && this.rtkDeviceBuilderDefine != null) {
            // Precondition: getIndex() must be a valid position in getAdapterDevices(); the
            // connect button is disabled while the selected index is -1.
            SpStorageManage.getInstance().putEncode("last_device_mode_name", this.viewModel.getAdapterDevices().get(this.viewModel.getIndex()).getName());
            SpStorageManage.getInstance().putEncode("last_device_mode_second_name", this.viewModel.getAdapterDevices().get(this.viewModel.getIndex()).getSecondName());
        }
    }

    /**
     * Each row shows the model's second name when non-null, else its name; the row at the view
     * model's index gets 0xFFE6EBF5 and all others opaque white.
     */
    private class CustomAdapter extends RecyclerView.Adapter<CustomVH> {

        private List<AdapterDevicesManager.DeviceModelDefine> devices;

        public CustomAdapter(List<AdapterDevicesManager.DeviceModelDefine> devices) {
            this.devices = devices;
        }

        @Override
        public int getItemCount() {
            return this.devices.size();
        }

        public void setDevices(List<AdapterDevicesManager.DeviceModelDefine> devices) {
            this.devices = devices;
        }

        @Override
        public void onBindViewHolder(@NonNull CustomVH holder, final int position) {
            if (this.devices.get(position).getSecondName() != null) {
                holder.tvHandbookName.setText(this.devices.get(position).getSecondName());
            } else {
                holder.tvHandbookName.setText(this.devices.get(position).getName());
            }

            // Every bind sets the background either way, so a recycled row never keeps a stale
            // highlight from its previous position.
            if (viewModel.getIndex() == position) {
                holder.view.setBackgroundColor(0xFFE6EBF5);
            } else {
                holder.view.setBackgroundColor(0xFFFFFFFF);
            }
        }

        @NonNull
        @Override
        public CustomVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.sthlib_app_item_handbook, parent, false);
            return new CustomVH(itemView);
        }
    }

    /**
     * Caches the name TextView and the row root, which onBindViewHolder recolours.
     */
    static class CustomVH extends RecyclerView.ViewHolder {
        TextView tvHandbookName;
        View view;

        public CustomVH(@NonNull View itemView) {
            super(itemView);
            tvHandbookName = itemView.findViewById(R.id.handbook_name);
            this.view = itemView;
        }
    }
}
