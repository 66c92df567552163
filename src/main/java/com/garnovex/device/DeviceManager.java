/*
 * Keeps a static registry that maps a key of brand, product type, device kind and data link to a
 * builder class, and uses it both to answer which brands, product types and links are offered and
 * to create devices. A caller fills a Builder with the key fields and connection settings, may
 * call validate, then calls build, which looks up the class by equality of the whole key,
 * instantiates it by reflection and passes it the settings. Separately, two public static fields
 * hold one shared CORS device and one shared GNSS device; each is created by its init method as a
 * client when a connection string is given and as a server otherwise.
 */
package com.garnovex.device;

import android.content.Context;
import android.text.TextUtils;

import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.cors.CorsClientDevice;
import com.garnovex.device.imp.cors.CorsServerDevice;
import com.garnovex.device.imp.cors.base.BaseCorsDevice;
import com.garnovex.device.imp.cors.imp.CorsNtripDeviceBuilder;
import com.garnovex.device.imp.gnss.GnssClientDevice;
import com.garnovex.device.imp.gnss.GnssServerDevice;
import com.garnovex.device.imp.gnss.base.BaseGnssDevice;
import com.garnovex.device.imp.gnss.imp.GnssBroadcastReceiverDeviceBuilder;
import com.garnovex.device.imp.gnss.imp.GnssIOAdapterDeviceBuilder;
import com.garnovex.device.imp.gnss.imp.GnssLocationReceiverDeviceBuilder;
import com.garnovex.device.imp.gnss.imp.GpsBleDeviceBuilder;
import com.garnovex.device.imp.gnss.imp.GpsBluetoothDeviceBuilder;
import com.garnovex.device.imp.gnss.imp.GpsDemoDeviceBuilder;
import com.garnovex.device.imp.gnss.imp.GpsLocalDeviceBuilder;
import com.garnovex.device.imp.gnss.imp.GpsSerialPortDeviceBuilder;
import com.garnovex.device.imp.gnss.imp.GpsSocketDeviceBuilder;
import com.garnovex.device.imp.gnss.imp.GpsVirtualSocketDeviceBuilder;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DeviceManager {

    private static final String TAG = "DeviceManager";

    /**
     * Shared instance; the static block uses it to call register, since register is an instance
     * method even though the map it fills is static.
     */
    public static final DeviceManager instance = new DeviceManager();

    /**
     * Both shared devices are public and static, so any code may read or replace them; the init
     * methods only fill them while they are null.
     */
    public static BaseCorsDevice corsDevice;
    public static BaseGnssDevice rtkDevice;

    public static DeviceBuilderDefine rtkDeviceBuilderDefine;

    /**
     * Insertion order is kept, so the query methods list results in registration order; putting an
     * equal key again replaces the class but keeps the first position.
     */
    private static Map<DeviceBuilderDefine, Class<? extends DeviceBuilder>> builderMap = new LinkedHashMap<>();

    static {
        // The static block must stay below the builderMap initializer, because static parts run in
        // textual order and register would otherwise hit a null map. Each registerGnss call adds
        // ten Gnss entries, so five brands give fifty entries, plus the one CORS entry below.
        registerGnss("South");
        registerGnss("Kolida");
        registerGnss("Sanding");

        registerGnss("Rentalix");

        registerGnss("tianyu");

        // The only CORS entry, so CORS devices can be built for brand South over Ntrip alone.
        instance.register(
                new DeviceBuilderDefine("South", "", DeviceType.Cors, DeviceType.Ntrip),
                CorsNtripDeviceBuilder.class);

        // Leaves both shared devices unset after class loading, so the first init call decides
        // whether each one is a client or a server.
        rtkDevice = null;
        corsDevice = null;
        rtkDeviceBuilderDefine = null;
    }

    /**
     * Does nothing once corsDevice is set, even if a different connection string is passed later;
     * a null or empty string creates a server device, any other string a client bound to the
     * context.
     */
    public static void initCorsDevice(Context context, String commun) {
        if (corsDevice != null) return;

        if (commun == null || TextUtils.isEmpty(commun)) {
            corsDevice = new CorsServerDevice();
        } else {
            corsDevice = new CorsClientDevice(context, commun);
        }
    }

    /**
     * Same pattern as initCorsDevice, applied to the shared GNSS device.
     */
    public static void initRtkDevice(Context context, String commun) {
        if (rtkDevice != null) return;

        if (commun == null || TextUtils.isEmpty(commun)) {
            rtkDevice = new GnssServerDevice();
        } else {
            rtkDevice = new GnssClientDevice(context, commun);
        }
    }

    /**
     * Registers the same ten link types for the given brand, all with an empty product type, and
     * each link maps to one builder class shared by every brand.
     */
    private static void registerGnss(String brand) {
        instance.register(
                new DeviceBuilderDefine(brand, "", DeviceType.Gnss, DeviceType.Bluetooth),
                GpsBluetoothDeviceBuilder.class);

        instance.register(
                new DeviceBuilderDefine(brand, "", DeviceType.Gnss, DeviceType.Demo),
                GpsDemoDeviceBuilder.class);

        instance.register(
                new DeviceBuilderDefine(brand, "", DeviceType.Gnss, DeviceType.LocalGps),
                GpsLocalDeviceBuilder.class);

        instance.register(
                new DeviceBuilderDefine(brand, "", DeviceType.Gnss, DeviceType.SerialPort),
                GpsSerialPortDeviceBuilder.class);

        instance.register(
                new DeviceBuilderDefine(brand, "", DeviceType.Gnss, DeviceType.WLAN),
                GpsSocketDeviceBuilder.class);

        instance.register(
                new DeviceBuilderDefine(brand, "", DeviceType.Gnss, DeviceType.IOAdapter),
                GnssIOAdapterDeviceBuilder.class);

        instance.register(
                new DeviceBuilderDefine(brand, "", DeviceType.Gnss, DeviceType.Virtual),
                GpsVirtualSocketDeviceBuilder.class);

        instance.register(
                new DeviceBuilderDefine(brand, "", DeviceType.Gnss, DeviceType.BroadcastReceiver),
                GnssBroadcastReceiverDeviceBuilder.class);

        instance.register(
                new DeviceBuilderDefine(brand, "", DeviceType.Gnss, DeviceType.LocationReceiver),
                GnssLocationReceiverDeviceBuilder.class);

        instance.register(
                new DeviceBuilderDefine(brand, "", DeviceType.Gnss, DeviceType.BLE),
                GpsBleDeviceBuilder.class);
    }

    /**
     * Duplicates are dropped. Example: Gnss gives South, Kolida, Sanding, Rentalix, tianyu; Cors
     * gives only South.
     */
    public List<String> getSupportBrand(DeviceType deviceType) {
        List<String> brandList = new LinkedList<>();
        for (DeviceBuilderDefine builderDefine : builderMap.keySet()) {
            if (builderDefine.deviceType == deviceType && !brandList.contains(builderDefine.brand)) {
                brandList.add(builderDefine.brand);
            }
        }
        return brandList;
    }

    /**
     * The product type must match exactly and every registered key uses "", so callers must pass
     * "" to get results; for Gnss and South this yields Bluetooth, Demo, LocalGps, SerialPort,
     * WLAN, IOAdapter, Virtual, BroadcastReceiver, LocationReceiver, BLE in that order. A null
     * brand or product type never matches and gives an empty list.
     */
    public List<DeviceType> getSupportDataLink(String brand, DeviceType deviceType, String productType) {
        List<DeviceType> dataLinkList = new LinkedList<>();
        for (DeviceBuilderDefine builderDefine : builderMap.keySet()) {
            if(builderDefine.deviceType == deviceType && builderDefine.brand.equals(brand) && builderDefine.productType.equals(productType) && !dataLinkList.contains(builderDefine.dataLink)) {
                dataLinkList.add(builderDefine.dataLink);
            }
        }
        return dataLinkList;
    }

    /**
     * With the current registrations, any registered brand returns a one-element list holding the
     * empty string, and an unknown brand returns an empty list.
     */
    public List<String> getSupportProductType(DeviceType deviceType, String brand) {
        List<String> productTypeList = new LinkedList<>();
        for (DeviceBuilderDefine builderDefine : builderMap.keySet()) {
            if (builderDefine.deviceType == deviceType && builderDefine.brand.equals(brand) && !productTypeList.contains(builderDefine.productType)) {
                productTypeList.add(builderDefine.productType);
            }
        }
        return productTypeList;
    }

    /**
     * The key is stored by reference, so changing its fields afterwards changes its hash and can
     * make the entry unreachable by lookup.
     */
    public void register(DeviceBuilderDefine builderDefine, Class<? extends DeviceBuilder> builderClazz) {
        builderMap.put(builderDefine, builderClazz);
    }

    /**
     * Value key for the registry: equals and hashCode cover all four fields, so a freshly
     * assembled key finds the entry registered with equal values.
     */
    public static class DeviceBuilderDefine {
        /**
         * 表示生产厂商
         */
        String brand = "";

        String productType = "";

        DeviceType dataLink = DeviceType.None;

        DeviceType deviceType;

        public DeviceBuilderDefine(String brand, String productType, DeviceType deviceType, DeviceType dataLink) {
            this.brand = brand;
            this.dataLink = dataLink;
            this.productType = productType;
            this.deviceType = deviceType;
        }

        /**
         * Leaves brand and product type as "", the link as None and the kind as null; Builder
         * starts from this state.
         */
        public DeviceBuilderDefine() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            DeviceBuilderDefine that = (DeviceBuilderDefine) o;
            // Objects.equals tolerates null strings set through the setters, and enum fields
            // compare by identity.
            return Objects.equals(brand, that.brand)
                    && Objects.equals(productType, that.productType)
                    && deviceType == that.deviceType
                    && dataLink == that.dataLink;
        }

        public String getBrand() {
            return brand;
        }

        public DeviceType getDataLink() {
            return dataLink;
        }

        public DeviceType getDeviceType() {
            return deviceType;
        }

        public String getProductType() {
            return productType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(brand, productType, deviceType, dataLink);
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setDataLink(DeviceType dataLink) {
            this.dataLink = dataLink;
        }

        public void setDeviceType(DeviceType deviceType) {
            this.deviceType = deviceType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }
    }

    /**
     * Collects a registry key and the connection settings; the key starts empty, so build finds
     * nothing until at least the kind, brand and link are set.
     */
    public static class Builder {
        DeviceBuilderDefine deviceBuilderDefine = new DeviceBuilderDefine();

        BaseDeviceContent deviceContent = new BaseDeviceContent();

        public Builder brand(String brand) {
            deviceBuilderDefine.setBrand(brand);
            return this;
        }

        public Device build() {
            // Needs an exact four-field match: brand "South", product type left at "", kind Gnss
            // and link Bluetooth finds GpsBluetoothDeviceBuilder, while any non-empty product type
            // finds nothing.
            Class<? extends DeviceBuilder> builderClazz = builderMap.get(deviceBuilderDefine);

            if (builderClazz != null) {
                try {
                    // Requires an accessible no-argument constructor; a failure here is printed
                    // and falls through to return null.
                    DeviceBuilder deviceBuilder = builderClazz.newInstance();
                    // The settings must be handed over before build so the concrete builder can
                    // read them.
                    deviceBuilder.content(deviceContent);

                    return deviceBuilder.build();
                } catch (IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
            }

            // Null when no builder class matches the key or the class cannot be instantiated.
            return null;
        }

        public Builder content(BaseDeviceContent deviceContent) {
            this.deviceContent = deviceContent;
            return this;
        }

        public Builder dataLink(DeviceType dataLink) {
            deviceBuilderDefine.setDataLink(dataLink);
            return this;
        }

        /**
         * Replaces the key object itself, so later brand, link, type or product calls modify the
         * object the caller passed in.
         */
        public Builder deviceBuilderDefine(DeviceBuilderDefine deviceBuilderDefine) {
            this.deviceBuilderDefine = deviceBuilderDefine;
            return this;
        }

        public Builder deviceType(DeviceType deviceType) {
            deviceBuilderDefine.setDeviceType(deviceType);
            return this;
        }

        public Builder productType(String productType) {
            deviceBuilderDefine.setProductType(productType);
            return this;
        }

        /**
         * Checks only that the settings required by four link types are present; every other link,
         * including WLAN and Demo, passes, and it does not check that a builder is registered for
         * the key.
         */
        public boolean validate() {
            boolean isValid = true;

            if (deviceBuilderDefine.dataLink == DeviceType.Bluetooth) {
                String mac = deviceContent.get("bt_address", "");
                isValid = TextUtils.isEmpty(mac) ? false : true;
            } else if (deviceBuilderDefine.dataLink == DeviceType.Socket) {
                String host = deviceContent.get("host", "");
                // A port of 0, which is also the fallback passed to get, fails the check; for
                // example, host "h" with port 0 is invalid.
                int port = deviceContent.get("port", 0);
                isValid = TextUtils.isEmpty(host) || port == 0 ? false : true;
            } else if (deviceBuilderDefine.dataLink == DeviceType.SerialPort) {
                String serialPortPath = deviceContent.get("SERIALPORT_PATH", "");
                int serialPortBaudRate = deviceContent.get("SERIALPORT_BAUD", 0);
                isValid = TextUtils.isEmpty(serialPortPath) || serialPortBaudRate == 0 ? false : true;
            } else if (deviceBuilderDefine.dataLink == DeviceType.BLE) {
                String mac = deviceContent.get("bt_address", "");
                String readServiceUuid = deviceContent.get("ble_uuid_service_read", "");
                String writeServiceUuid = deviceContent.get("ble_uuid_service_write", "");

                String readUuid = deviceContent.get("ble_uuid_read", "");
                String writeUuid = deviceContent.get("ble_uuid_write", "");

                // All five values are required; any one empty makes the BLE setup invalid.
                isValid = TextUtils.isEmpty(mac)
                        || TextUtils.isEmpty(readServiceUuid)
                        || TextUtils.isEmpty(writeServiceUuid)
                        || TextUtils.isEmpty(readUuid)
                        || TextUtils.isEmpty(writeUuid) ? false : true;
            }

            return isValid;
        }
    }

}
