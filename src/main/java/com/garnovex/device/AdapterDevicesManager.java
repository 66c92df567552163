/*
 * Keeps one process-wide registry that maps a model definition (a name plus an optional second
 * name) to a model class. It picks out the definitions whose name equals Build.MODEL. It also
 * builds a fresh instance of the class registered for a chosen definition.
 */
package com.garnovex.device;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AdapterDevicesManager {
    /**
     * Both fields feed equals and hashCode, so a definition used as a registry key is found again
     * only while its name and second name keep the values they had when it was registered.
     */
    public static class DeviceModelDefine {
        private String name;
        private String secondName;

        public DeviceModelDefine(String name, String secondName) {
            this.name = name;
            this.secondName = secondName;
        }

        public DeviceModelDefine(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DeviceModelDefine that = (DeviceModelDefine) o;
            return Objects.equals(name, that.name) && Objects.equals(secondName, that.secondName);
        }

        public String getName() {
            return name;
        }

        public String getSecondName() {
            return secondName;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, secondName);
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSecondName(String secondName) {
            this.secondName = secondName;
        }
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to
     * threads that skip the synchronized block.
     */
    private static volatile AdapterDevicesManager instance = null;

    private Map<DeviceModelDefine, Class<? extends BaseAdapterDeviceModel>> adapterDevices = new HashMap<>();

    private AdapterDevicesManager() {
    }

    public static AdapterDevicesManager getInstance() {
        if (instance == null) {
            synchronized (AdapterDevicesManager.class) {
                if (instance == null) {
                    instance = new AdapterDevicesManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new list, so callers may reorder or edit it without touching the registry; its
     * order follows HashMap iteration, not registration order.
     */
    public List<DeviceModelDefine> getAllAdapterDeviceModelList() {
        return new ArrayList<>(adapterDevices.keySet());
    }

    /**
     * Returns the position of the first entry whose name equals Build.MODEL, or -1 when none
     * matches or the list is empty; an entry with a null name throws before later entries are
     * checked.
     */
    public int getCurrentDeviceModelIndex(List<DeviceModelDefine> options) {
        for (DeviceModelDefine def : options) {
            if (def.getName().equals(Build.MODEL)) {
                return options.indexOf(def);
            }
        }
        return -1;
    }

    /**
     * Builds a new object on each call through the class's no-argument constructor; an
     * unregistered definition or a failed construction yields null, the latter after printing the
     * stack trace.
     */
    public BaseAdapterDeviceModel getDeviceModelInstance(DeviceModelDefine def) {
        if (adapterDevices.get(def) != null) {
            try {
                return adapterDevices.get(def).newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<DeviceModelDefine> getTargetAdapterDeviceModelList() {
        List<DeviceModelDefine> list = new ArrayList<>();
        for (DeviceModelDefine def : adapterDevices.keySet()) {
            if (def.getName().equals(Build.MODEL)) {
                list.add(def);
            }
        }
        return list;
    }

    public void registerAdapterDevice(DeviceModelDefine modelDefine, Class<? extends BaseAdapterDeviceModel> modelClass) {
        adapterDevices.put(modelDefine, modelClass);
    }
}
