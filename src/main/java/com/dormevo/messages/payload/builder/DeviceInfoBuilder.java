/*
 * Assembles a DeviceInfo from hardware, screen, storage, OS, network, time-zone and battery
 * details. Callers either set fields one at a time through chained setters, or seed every field
 * from an existing DeviceInfo with copyFrom and then override selected ones. build is the only
 * method that computes anything. It can fill in a missing form factor from the ecosystem, product
 * and screen measurements. It also derives numeric OS and SDK versions through the cleaner
 * classes, passing both the raw strings and the cleaned numbers to DeviceInfo.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.messages.cleaner.DeviceFormFactorCleaner;
import com.dormevo.messages.cleaner.DeviceOsAndSdkVersionCleaner;
import com.dormevo.messages.kinds.AndroidScreenSizeKind;
import com.dormevo.messages.kinds.ConnectivityKind;
import com.dormevo.messages.kinds.DeviceKind;
import com.dormevo.messages.kinds.DeviceWallet;
import com.dormevo.messages.kinds.MarketKind;
import com.dormevo.messages.payload.DeviceInfo;

import java.util.TimeZone;

/**
 * Fields have no defaults beyond Java's own, so every unset object field is null and only the
 * primitive charging starts as false.
 */
public class DeviceInfoBuilder {
    private String manufacturer;
    private String model;
    private String product;
    private String deviceBrand;
    /**
     * ecosystem feeds both derivations in build: it must be non-null for the form factor to be
     * inferred, and it is handed to the OS and SDK cleaners.
     */
    private MarketKind ecosystem;
    /**
     * deviceKind and formFactor share the DeviceKind type but are separate; build only ever
     * computes formFactor, while deviceKind is passed through as set.
     */
    private DeviceKind deviceKind;
    private DeviceKind formFactor;
    private DeviceWallet wallet;
    private String cpuName;
    /**
     * Units are carried only in the names: RAM in kilobytes, storage totals and free space in
     * megabytes. The two Used fields name no unit and are not checked against total minus free.
     */
    private Integer totalRAMInKB;
    private Integer primaryStorageTotalInMB;
    private Integer primaryStorageFreeInMB;
    private Integer primaryStorageUsed;
    private Integer secondaryStorageTotalInMB;
    private Integer secondaryStorageFreeInMB;
    private Integer secondaryStorageUsed;
    /**
     * Height, width and both DPI values feed the form-factor inference in build, and all four must
     * be non-null for it to run.
     */
    private Integer screenHeightPixels;
    private Integer screenWidthPixels;
    private Double screenDiagonalInches;
    private Double xDpi;
    private Double yDpi;
    private Integer densityDpi;
    /**
     * osVersion and sdkVersion hold the raw version strings; build passes them unchanged and also
     * derives a cleaned integer for each.
     */
    private String osVersion;
    private String sdkVersion;
    private String androidFingerprint;
    private String androidDevice;
    private String androidBoard;
    private String androidDisplay;
    private AndroidScreenSizeKind androidScreenSize;
    private ConnectivityKind connectivity;
    private String carrierName;
    private String mvnoName;
    private TimeZone timeZone;
    /**
     * utcOffsetMinutes is stored independently of timeZone, and nothing here derives one from the
     * other, so the two can disagree.
     */
    private Integer utcOffsetMinutes;
    private Integer batteryLevel;
    private boolean charging;

    public DeviceInfoBuilder() {

    }

    public DeviceInfoBuilder setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    public DeviceInfoBuilder setModel(String model) {
        this.model = model;
        return this;
    }

    public DeviceInfoBuilder setProduct(String product) {
        this.product = product;
        return this;
    }

    public DeviceInfoBuilder setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
        return this;
    }

    public DeviceInfoBuilder setEcosystem(MarketKind ecosystem) {
        this.ecosystem = ecosystem;
        return this;
    }

    public DeviceInfoBuilder setDeviceKind(DeviceKind deviceKind) {
        this.deviceKind = deviceKind;
        return this;
    }

    /**
     * Setting a form factor here, even after an earlier build, turns off the inference in build,
     * which only runs while formFactor is null.
     */
    public DeviceInfoBuilder setFormFactor(DeviceKind formFactor) {
        this.formFactor = formFactor;
        return this;
    }

    public DeviceInfoBuilder setWallet(DeviceWallet wallet) {
        this.wallet = wallet;
        return this;
    }

    public DeviceInfoBuilder setCpuName(String cpuName) {
        this.cpuName = cpuName;
        return this;
    }

    public DeviceInfoBuilder setTotalRAMInKB(Integer totalRAMInKB) {
        this.totalRAMInKB = totalRAMInKB;
        return this;
    }

    public DeviceInfoBuilder setPrimaryStorageTotalInMB(Integer primaryStorageTotalInMB) {
        this.primaryStorageTotalInMB = primaryStorageTotalInMB;
        return this;
    }

    public DeviceInfoBuilder setPrimaryStorageFreeInMB(Integer primaryStorageFreeInMB) {
        this.primaryStorageFreeInMB = primaryStorageFreeInMB;
        return this;
    }

    public DeviceInfoBuilder setPrimaryStorageUsed(Integer primaryStorageUsed) {
        this.primaryStorageUsed = primaryStorageUsed;
        return this;
    }

    public DeviceInfoBuilder setSecondaryStorageTotalInMB(Integer secondaryStorageTotalInMB) {
        this.secondaryStorageTotalInMB = secondaryStorageTotalInMB;
        return this;
    }

    public DeviceInfoBuilder setSecondaryStorageFreeInMB(Integer secondaryStorageFreeInMB) {
        this.secondaryStorageFreeInMB = secondaryStorageFreeInMB;
        return this;
    }

    public DeviceInfoBuilder setSecondaryStorageUsed(Integer secondaryStorageUsed) {
        this.secondaryStorageUsed = secondaryStorageUsed;
        return this;
    }

    public DeviceInfoBuilder setScreenHeightPixels(Integer screenHeightPixels) {
        this.screenHeightPixels = screenHeightPixels;
        return this;
    }

    public DeviceInfoBuilder setScreenWidthPixels(Integer screenWidthPixels) {
        this.screenWidthPixels = screenWidthPixels;
        return this;
    }

    public DeviceInfoBuilder setScreenDiagonalInches(Double screenDiagonalInches) {
        this.screenDiagonalInches = screenDiagonalInches;
        return this;
    }

    public DeviceInfoBuilder setXDpi(Double xDpi) {
        this.xDpi = xDpi;
        return this;
    }

    public DeviceInfoBuilder setYDpi(Double yDpi) {
        this.yDpi = yDpi;
        return this;
    }

    public DeviceInfoBuilder setDensityDpi(Integer densityDpi) {
        this.densityDpi = densityDpi;
        return this;
    }

    public DeviceInfoBuilder setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public DeviceInfoBuilder setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public DeviceInfoBuilder setAndroidFingerprint(String androidFingerprint) {
        this.androidFingerprint = androidFingerprint;
        return this;
    }

    public DeviceInfoBuilder setAndroidDevice(String androidDevice) {
        this.androidDevice = androidDevice;
        return this;
    }

    public DeviceInfoBuilder setAndroidBoard(String androidBoard) {
        this.androidBoard = androidBoard;
        return this;
    }

    public DeviceInfoBuilder setAndroidDisplay(String androidDisplay) {
        this.androidDisplay = androidDisplay;
        return this;
    }

    public DeviceInfoBuilder setConnectivity(ConnectivityKind connectivity) {
        this.connectivity = connectivity;
        return this;
    }

    public DeviceInfoBuilder setAndroidScreenSize(AndroidScreenSizeKind androidScreenSize) {
        this.androidScreenSize = androidScreenSize;
        return this;
    }

    public DeviceInfoBuilder setCarrierName(String carrierName) {
        this.carrierName = carrierName;
        return this;
    }

    public DeviceInfoBuilder setMvnoName(String mvnoName) {
        this.mvnoName = mvnoName;
        return this;
    }

    public DeviceInfoBuilder setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public DeviceInfoBuilder setUtcOffsetMinutes(Integer utcOffsetMinutes) {
        this.utcOffsetMinutes = utcOffsetMinutes;
        return this;
    }

    public DeviceInfoBuilder setbatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
        return this;
    }

    public DeviceInfoBuilder setCharging(boolean charging) {
        this.charging = charging;
        return this;
    }

    /**
     * Overwrites all 36 fields from the given DeviceInfo, including formFactor, so a copied
     * non-null form factor blocks re-inference in the next build. It reads the raw version
     * strings, not the cleaned numbers, so build recomputes those. A null argument throws
     * NullPointerException at the first getter.
     */
    public DeviceInfoBuilder copyFrom(DeviceInfo deviceInfo) {
        this.manufacturer = deviceInfo.getManufacturer();
        this.model = deviceInfo.getModel();
        this.product = deviceInfo.getProduct();
        this.deviceBrand = deviceInfo.getDeviceBrand();
        this.ecosystem = deviceInfo.getEcosystem();
        this.deviceKind = deviceInfo.getDeviceKind();
        this.formFactor = deviceInfo.getFormFactor();
        this.wallet = deviceInfo.getWallet();
        this.cpuName = deviceInfo.getCpuName();
        this.totalRAMInKB = deviceInfo.getTotalRAMInKB();
        this.primaryStorageTotalInMB = deviceInfo.getPrimaryStorageTotalInMB();
        this.primaryStorageFreeInMB = deviceInfo.getPrimaryStorageFreeInMB();
        this.primaryStorageUsed = deviceInfo.getPrimaryStorageUsed();
        this.secondaryStorageTotalInMB = deviceInfo.getSecondaryStorageTotalInMB();
        this.secondaryStorageFreeInMB = deviceInfo.getSecondaryStorageFreeInMB();
        this.secondaryStorageUsed = deviceInfo.getSecondaryStorageUsed();
        this.screenHeightPixels = deviceInfo.getScreenHeightPixels();
        this.screenWidthPixels = deviceInfo.getScreenWidthPixels();
        this.screenDiagonalInches = deviceInfo.getScreenDiagonalInches();
        this.xDpi = deviceInfo.getXDpi();
        this.yDpi = deviceInfo.getYDpi();
        this.densityDpi = deviceInfo.getDensityDpi();
        this.osVersion = deviceInfo.getOsVersion();
        this.sdkVersion = deviceInfo.getSdkVersion();
        this.androidFingerprint = deviceInfo.getAndroidFingerprint();
        this.androidDevice = deviceInfo.getAndroidDevice();
        this.androidBoard = deviceInfo.getAndroidBoard();
        this.androidDisplay = deviceInfo.getAndroidDisplay();
        this.androidScreenSize = deviceInfo.getAndroidScreenSize();
        this.connectivity = deviceInfo.getConnectivity();
        this.carrierName = deviceInfo.getCarrierName();
        this.mvnoName = deviceInfo.getMvnoName();
        this.timeZone = deviceInfo.getTimeZone();
        this.utcOffsetMinutes = deviceInfo.getUtcOffsetMinutes();
        this.batteryLevel = deviceInfo.getBatteryLevel();
        this.charging = deviceInfo.isCharging();
        return this;
    }

    /**
     * Build a {@linkplain com.dormevo.messages.payload.DeviceInfo} instance based on properties already set.
     * If the form factor is not set, but the ecosystem ({@link MarketKind}) and all of the following are set:
     * <ul>
     * <li> Product (String)
     * <li> ScreenHeightPixels (Integer)
     * <li> ScreenWidthPixels (Integer)
     * <li> YDpi (double)
     * <li> XDpi (double)
     * </ul>
     * the form factor will be set to the value returned by the {@linkplain com.dormevo.messages.cleaner.DeviceFormFactorCleaner}'
     * {@code getFormFactor()} method.
     * The cleaned OS and SDK versions are 0 when the corresponding version string is not set.
     *
     * @return A new immutable instance of {@code DeviceInfo}
     */
    public DeviceInfo build() {

        // The derived form factor is written back into the builder field, so it persists into
        // later builds even if product or screen values change afterwards. Example: with
        // ecosystem, product, height 1920, width 1080 and both DPI values set, the cleaner is
        // called; if yDpi is still null, the field stays null and DeviceInfo gets a null form
        // factor.
        if (formFactor == null && ecosystem != null) {
            if (product != null && screenHeightPixels != null && screenWidthPixels != null && yDpi != null && xDpi != null) {
                formFactor = DeviceFormFactorCleaner.getFormFactor(ecosystem, product, screenHeightPixels, screenWidthPixels, yDpi, xDpi);
            }
        }

        // Unlike the form factor, the cleaned versions are locals recomputed on every build. With
        // osVersion unset the cleaner is skipped and 0 is passed; when it is called, ecosystem is
        // passed as is, set or not.
        Integer cleanOsVersion = 0;
        if (osVersion != null) {
            cleanOsVersion = DeviceOsAndSdkVersionCleaner.cleanOsVersion(ecosystem, osVersion);
        }

        // The SDK string follows the same pattern: a null sdkVersion yields 0 without calling the
        // cleaner.
        Integer cleanSdkVersion = 0;
        if (sdkVersion != null) {
            cleanSdkVersion = DeviceOsAndSdkVersionCleaner.cleanSDKVersion(ecosystem, sdkVersion);
        }

        // Arguments are positional and differ from field order: each raw version string is
        // followed by its cleaned number, and connectivity comes right after cleanSdkVersion,
        // ahead of the Android build strings and screen size.
        return new DeviceInfo(manufacturer, model, product, deviceBrand, ecosystem,
                deviceKind, formFactor, wallet, cpuName, totalRAMInKB, primaryStorageTotalInMB,
                primaryStorageFreeInMB, primaryStorageUsed, secondaryStorageTotalInMB,
                secondaryStorageFreeInMB, secondaryStorageUsed, screenHeightPixels,
                screenWidthPixels, screenDiagonalInches, xDpi, yDpi, densityDpi, osVersion,
                cleanOsVersion, sdkVersion, cleanSdkVersion, connectivity,
                androidFingerprint, androidDevice, androidBoard, androidDisplay,
                androidScreenSize, carrierName, mvnoName, timeZone,
                utcOffsetMinutes, batteryLevel, charging);
    }
}
