/*
 * Holds a snapshot of one device's hardware, OS, screen, storage, network, time zone and battery
 * state as a value object that can be serialized with Java serialization and with Gson. All state
 * goes in through the full constructor, or through the no-arg constructor plus reflective field
 * filling, and comes out only through getters, since there are no setters. Two instances are
 * compared field by field in equals. hashCode and toString cover fewer fields than equals:
 * formFactor, osVersionCleaned, sdkVersionCleaned and timeZone are left out. Anyone adding a field
 * must decide separately for each of the three methods whether it takes part.
 */
package com.dormevo.messages.payload;

import com.dormevo.messages.kinds.AndroidScreenSizeKind;
import com.dormevo.messages.kinds.ConnectivityKind;
import com.dormevo.messages.kinds.DeviceKind;
import com.dormevo.messages.kinds.DeviceWallet;
import com.dormevo.messages.kinds.MarketKind;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * With no setters, a field changes after construction only through reflection, as in
 * deserialization, or by mutating a referenced object such as the TimeZone.
 */
public class DeviceInfo implements Serializable {

    private String manufacturer;
    private String model;
    private String product;
    private String deviceBrand;
    private MarketKind ecosystem;
    private DeviceKind deviceKind;
    /**
     * Shares the DeviceKind type with deviceKind but is a separate value. equals compares it,
     * while hashCode and toString ignore it, so two devices that differ only here hash alike but
     * are not equal.
     */
    private DeviceKind formFactor;
    private DeviceWallet wallet;
    private String cpuName;
    /**
     * An Integer count of kilobytes tops out at 2147483647 KB, about 2 TiB; a larger total cannot
     * be stored here without overflow by whoever computes it.
     */
    private Integer totalRAMInKB;
    /**
     * Storage totals and free space are in megabytes per their names. The matching Used fields
     * carry no unit, so check the producer before doing arithmetic across them.
     */
    private Integer primaryStorageTotalInMB;
    private Integer primaryStorageFreeInMB;
    private Integer primaryStorageUsed;
    private Integer secondaryStorageTotalInMB;
    private Integer secondaryStorageFreeInMB;
    private Integer secondaryStorageUsed;
    private Integer screenHeightPixels;
    private Integer screenWidthPixels;
    private Double screenDiagonalInches;
    /**
     * The annotation pins the JSON key to exactly "xDpi" even if the Gson instance applies a field
     * naming policy that would otherwise rename the field. The same holds for yDpi below.
     */
    @SerializedName("xDpi")
    private Double xDpi;
    @SerializedName("yDpi")
    private Double yDpi;
    private Integer densityDpi;
    private String osVersion;
    /**
     * Stored independently of osVersion; nothing in this class derives one from the other or
     * checks that they agree. Like sdkVersionCleaned, it takes part in equals only, not in
     * hashCode or toString.
     */
    private Integer osVersionCleaned;
    private String sdkVersion;
    private Integer sdkVersionCleaned;
    private ConnectivityKind connectivity;
    private String androidFingerprint;
    private String androidDevice;
    private String androidBoard;
    private String androidDisplay;
    private AndroidScreenSizeKind androidScreenSize;
    private String carrierName;
    private String mvnoName;
    /**
     * A mutable java.util.TimeZone held by reference: the constructor stores the caller's object
     * and getTimeZone hands the same object out. Changing it through either path alters this
     * instance's state and its equals result.
     */
    private TimeZone timeZone;
    /**
     * Kept alongside timeZone with no consistency check, so an offset of 60 can sit next to a zone
     * whose current offset differs.
     */
    private Integer utcOffsetMinutes;
    private Integer batteryLevel;
    /**
     * Primitive, unlike every other field, so it is never null and defaults to false. A JSON
     * payload without this key therefore reads as not charging, rather than unknown as a missing
     * batteryLevel would.
     */
    private boolean charging;

    /**
     * Leaves every reference field null and charging false. This is the state a reflective
     * deserializer such as Gson starts from before it assigns the fields found in the input.
     */
    public DeviceInfo() {

    }

    /**
     * Arguments are positional and many neighbours share a type, for example the three Integer
     * primary storage values and the Double xDpi and yDpi. A swapped pair still compiles and
     * silently stores the values in the wrong fields, so callers must follow this exact order.
     */
    public DeviceInfo(final String manufacturer,
                      final String model,
                      final String product,
                      final String deviceBrand,
                      final MarketKind ecosystem,
                      final DeviceKind deviceKind,
                      final DeviceKind formFactor,
                      final DeviceWallet wallet,
                      final String cpuName,
                      final Integer totalRAMInKB,
                      final Integer primaryStorageTotalInMB,
                      final Integer primaryStorageFreeInMB,
                      final Integer primaryStorageUsed,
                      final Integer secondaryStorageTotalInMB,
                      final Integer secondaryStorageFreeInMB,
                      final Integer secondaryStorageUsed,
                      final Integer screenHeightPixels,
                      final Integer screenWidthPixels,
                      final Double screenDiagonalInches,
                      final Double xDpi,
                      final Double yDpi,
                      final Integer densityDpi,
                      final String osVersion,
                      final Integer osVersionCleaned,
                      final String sdkVersion,
                      final Integer sdkVersionCleaned,
                      final ConnectivityKind connectivity,
                      final String androidFingerprint,
                      final String androidDevice,
                      final String androidBoard,
                      final String androidDisplay,
                      final AndroidScreenSizeKind androidScreenSize,
                      final String carrierName,
                      final String mvnoName,
                      final TimeZone timeZone,
                      final Integer utcOffsetMinutes,
                      final Integer batteryLevel,
                      final boolean charging) {

        this.manufacturer = manufacturer;
        this.model = model;
        this.product = product;
        this.deviceBrand = deviceBrand;
        this.ecosystem = ecosystem;
        this.deviceKind = deviceKind;
        this.formFactor = formFactor;
        this.wallet = wallet;
        this.cpuName = cpuName;
        this.totalRAMInKB = totalRAMInKB;
        this.primaryStorageTotalInMB = primaryStorageTotalInMB;
        this.primaryStorageFreeInMB = primaryStorageFreeInMB;
        this.primaryStorageUsed = primaryStorageUsed;
        this.secondaryStorageTotalInMB = secondaryStorageTotalInMB;
        this.secondaryStorageFreeInMB = secondaryStorageFreeInMB;
        this.secondaryStorageUsed = secondaryStorageUsed;
        this.screenHeightPixels = screenHeightPixels;
        this.screenWidthPixels = screenWidthPixels;
        this.screenDiagonalInches = screenDiagonalInches;
        this.xDpi = xDpi;
        this.yDpi = yDpi;
        this.densityDpi = densityDpi;
        this.osVersion = osVersion;
        this.osVersionCleaned = osVersionCleaned;
        this.sdkVersion = sdkVersion;
        this.sdkVersionCleaned = sdkVersionCleaned;
        this.connectivity = connectivity;
        this.androidFingerprint = androidFingerprint;
        this.androidDevice = androidDevice;
        this.androidBoard = androidBoard;
        this.androidDisplay = androidDisplay;
        this.androidScreenSize = androidScreenSize;
        this.carrierName = carrierName;
        this.mvnoName = mvnoName;
        // Stores the reference itself, not a clone, so the caller and this object share one
        // TimeZone.
        this.timeZone = timeZone;
        this.utcOffsetMinutes = utcOffsetMinutes;
        this.batteryLevel = batteryLevel;
        this.charging = charging;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getProduct() {
        return product;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public MarketKind getEcosystem() {
        return ecosystem;
    }

    public DeviceKind getDeviceKind() {
        return deviceKind;
    }

    public DeviceKind getFormFactor() {
        return formFactor;
    }

    public DeviceWallet getWallet() {
        return wallet;
    }

    public String getCpuName() {
        return cpuName;
    }

    public Integer getTotalRAMInKB() {
        return totalRAMInKB;
    }

    public Integer getPrimaryStorageTotalInMB() {
        return primaryStorageTotalInMB;
    }

    public Integer getPrimaryStorageFreeInMB() {
        return primaryStorageFreeInMB;
    }

    public Integer getPrimaryStorageUsed() {
        return primaryStorageUsed;
    }

    public Integer getSecondaryStorageTotalInMB() {
        return secondaryStorageTotalInMB;
    }

    public Integer getSecondaryStorageFreeInMB() {
        return secondaryStorageFreeInMB;
    }

    public Integer getSecondaryStorageUsed() {
        return secondaryStorageUsed;
    }

    public Integer getScreenHeightPixels() {
        return screenHeightPixels;
    }

    public Integer getScreenWidthPixels() {
        return screenWidthPixels;
    }

    public Double getScreenDiagonalInches() {
        return screenDiagonalInches;
    }

    public Double getXDpi() {
        return xDpi;
    }

    public Double getYDpi() {
        return yDpi;
    }

    public Integer getDensityDpi() {
        return densityDpi;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public Integer getOsVersionCleaned() {
        return osVersionCleaned;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }


    public Integer getSdkVersionCleaned() {
        return sdkVersionCleaned;
    }

    public String getAndroidFingerprint() {
        return androidFingerprint;
    }

    public String getAndroidDevice() {
        return androidDevice;
    }

    public String getAndroidBoard() {
        return androidBoard;
    }

    public String getAndroidDisplay() {
        return androidDisplay;
    }

    public AndroidScreenSizeKind getAndroidScreenSize() {
        return androidScreenSize;
    }

    public ConnectivityKind getConnectivity() {
        return connectivity;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getMvnoName() {
        return mvnoName;
    }

    /**
     * Returns the stored TimeZone instance itself, as the constructor received it.
     */
    public TimeZone getTimeZone() {
        return timeZone;
    }

    public Integer getUtcOffsetMinutes() {
        return utcOffsetMinutes;
    }

    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    public boolean isCharging() {
        return charging;
    }

    /**
     * Two instances are equal only when all 38 fields match, with nulls counting as equal to each
     * other. The getClass test means an instance of a subclass never equals a plain DeviceInfo,
     * even with identical fields.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final DeviceInfo that = (DeviceInfo) o;

        if (androidBoard != null ? !androidBoard.equals(that.androidBoard) : that.androidBoard != null) return false;
        if (androidDevice != null ? !androidDevice.equals(that.androidDevice) : that.androidDevice != null)
            return false;
        if (androidDisplay != null ? !androidDisplay.equals(that.androidDisplay) : that.androidDisplay != null)
            return false;
        if (androidFingerprint != null ? !androidFingerprint.equals(that.androidFingerprint) : that.androidFingerprint != null)
            return false;
        // The Kind and wallet fields are compared with != by reference rather than through equals.
        // Two values are equal here only when they are the same object or both null.
        if (androidScreenSize != that.androidScreenSize) return false;
        if (deviceBrand != null ? !deviceBrand.equals(that.deviceBrand) : that.deviceBrand != null) return false;
        if (carrierName != null ? !carrierName.equals(that.carrierName) : that.carrierName != null) return false;
        if (connectivity != that.connectivity) return false;
        if (cpuName != null ? !cpuName.equals(that.cpuName) : that.cpuName != null) return false;
        if (densityDpi != null ? !densityDpi.equals(that.densityDpi) : that.densityDpi != null) return false;
        if (deviceKind != that.deviceKind) return false;
        if (formFactor != that.formFactor) return false;
        if (ecosystem != that.ecosystem) return false;
        if (manufacturer != null ? !manufacturer.equals(that.manufacturer) : that.manufacturer != null) return false;
        if (model != null ? !model.equals(that.model) : that.model != null) return false;
        if (mvnoName != null ? !mvnoName.equals(that.mvnoName) : that.mvnoName != null) return false;
        if (osVersion != null ? !osVersion.equals(that.osVersion) : that.osVersion != null) return false;
        if (osVersionCleaned != null ? !osVersionCleaned.equals(that.osVersionCleaned) : that.osVersionCleaned != null)
            return false;
        if (primaryStorageFreeInMB != null ? !primaryStorageFreeInMB.equals(that.primaryStorageFreeInMB) : that.primaryStorageFreeInMB != null)
            return false;
        if (primaryStorageTotalInMB != null ? !primaryStorageTotalInMB.equals(that.primaryStorageTotalInMB) : that.primaryStorageTotalInMB != null)
            return false;
        if (primaryStorageUsed != null ? !primaryStorageUsed.equals(that.primaryStorageUsed) : that.primaryStorageUsed != null)
            return false;
        if (product != null ? !product.equals(that.product) : that.product != null) return false;
        // Double.equals compares bit patterns rather than using ==. So NaN equals NaN here, while
        // 0.0 and -0.0 are not equal; the same applies to xDpi and yDpi.
        if (screenDiagonalInches != null ? !screenDiagonalInches.equals(that.screenDiagonalInches) : that.screenDiagonalInches != null)
            return false;
        if (screenHeightPixels != null ? !screenHeightPixels.equals(that.screenHeightPixels) : that.screenHeightPixels != null)
            return false;
        if (screenWidthPixels != null ? !screenWidthPixels.equals(that.screenWidthPixels) : that.screenWidthPixels != null)
            return false;
        if (sdkVersion != null ? !sdkVersion.equals(that.sdkVersion) : that.sdkVersion != null) return false;
        if (sdkVersionCleaned != null ? !sdkVersionCleaned.equals(that.sdkVersionCleaned) : that.sdkVersionCleaned != null)
            return false;
        if (secondaryStorageFreeInMB != null ? !secondaryStorageFreeInMB.equals(that.secondaryStorageFreeInMB) : that.secondaryStorageFreeInMB != null)
            return false;
        if (secondaryStorageTotalInMB != null ? !secondaryStorageTotalInMB.equals(that.secondaryStorageTotalInMB) : that.secondaryStorageTotalInMB != null)
            return false;
        if (secondaryStorageUsed != null ? !secondaryStorageUsed.equals(that.secondaryStorageUsed) : that.secondaryStorageUsed != null)
            return false;
        if (totalRAMInKB != null ? !totalRAMInKB.equals(that.totalRAMInKB) : that.totalRAMInKB != null) return false;
        if (wallet != that.wallet) return false;
        if (xDpi != null ? !xDpi.equals(that.xDpi) : that.xDpi != null) return false;
        if (yDpi != null ? !yDpi.equals(that.yDpi) : that.yDpi != null) return false;
        // This is the only method where timeZone takes part. Equality of zones follows the
        // TimeZone implementation's own equals.
        if (timeZone != null ? !timeZone.equals(that.timeZone) : that.timeZone != null) return false;
        if (utcOffsetMinutes != null ? !utcOffsetMinutes.equals(that.utcOffsetMinutes) : that.utcOffsetMinutes != null)
            return false;
        if (batteryLevel != null ? !batteryLevel.equals(that.batteryLevel) : that.batteryLevel != null)
            return false;
        // charging is primitive, so plain == settles it and no null handling is needed.
        return charging == that.charging;

    }

    /**
     * Hashes a subset of the fields equals compares, which keeps equal objects hashing alike. Any
     * field added here must also be checked in equals, or equal objects could get different
     * hashes.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, using 0 for
        // null. With only manufacturer "a" (hash 97) and model "b" (hash 98) set, the first two
        // steps give 97 and then 31*97+98 = 3105. Each later null field just multiplies by 31,
        // with int overflow wrapping silently.
        int result = manufacturer != null ? manufacturer.hashCode() : 0;
        result = 31 * result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (product != null ? product.hashCode() : 0);
        result = 31 * result + (deviceBrand != null ? deviceBrand.hashCode() : 0);
        result = 31 * result + (ecosystem != null ? ecosystem.hashCode() : 0);
        result = 31 * result + (deviceKind != null ? deviceKind.hashCode() : 0);
        result = 31 * result + (wallet != null ? wallet.hashCode() : 0);
        result = 31 * result + (cpuName != null ? cpuName.hashCode() : 0);
        result = 31 * result + (totalRAMInKB != null ? totalRAMInKB.hashCode() : 0);
        result = 31 * result + (primaryStorageTotalInMB != null ? primaryStorageTotalInMB.hashCode() : 0);
        result = 31 * result + (primaryStorageFreeInMB != null ? primaryStorageFreeInMB.hashCode() : 0);
        result = 31 * result + (primaryStorageUsed != null ? primaryStorageUsed.hashCode() : 0);
        result = 31 * result + (secondaryStorageTotalInMB != null ? secondaryStorageTotalInMB.hashCode() : 0);
        result = 31 * result + (secondaryStorageFreeInMB != null ? secondaryStorageFreeInMB.hashCode() : 0);
        result = 31 * result + (secondaryStorageUsed != null ? secondaryStorageUsed.hashCode() : 0);
        result = 31 * result + (screenHeightPixels != null ? screenHeightPixels.hashCode() : 0);
        result = 31 * result + (screenWidthPixels != null ? screenWidthPixels.hashCode() : 0);
        result = 31 * result + (screenDiagonalInches != null ? screenDiagonalInches.hashCode() : 0);
        result = 31 * result + (xDpi != null ? xDpi.hashCode() : 0);
        result = 31 * result + (yDpi != null ? yDpi.hashCode() : 0);
        result = 31 * result + (densityDpi != null ? densityDpi.hashCode() : 0);
        result = 31 * result + (osVersion != null ? osVersion.hashCode() : 0);
        result = 31 * result + (sdkVersion != null ? sdkVersion.hashCode() : 0);
        result = 31 * result + (connectivity != null ? connectivity.hashCode() : 0);
        result = 31 * result + (androidFingerprint != null ? androidFingerprint.hashCode() : 0);
        result = 31 * result + (androidDevice != null ? androidDevice.hashCode() : 0);
        result = 31 * result + (androidBoard != null ? androidBoard.hashCode() : 0);
        result = 31 * result + (androidDisplay != null ? androidDisplay.hashCode() : 0);
        result = 31 * result + (androidScreenSize != null ? androidScreenSize.hashCode() : 0);
        result = 31 * result + (carrierName != null ? carrierName.hashCode() : 0);
        result = 31 * result + (mvnoName != null ? mvnoName.hashCode() : 0);
        result = 31 * result + (utcOffsetMinutes != null ? utcOffsetMinutes.hashCode() : 0);
        result = 31 * result + (batteryLevel != null ? batteryLevel.hashCode() : 0);
        // Booleans contribute 1 for true and 0 for false.
        result = 31 * result + (charging ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, because string concatenation is used.
        // utcOffsetMinutes, batteryLevel and charging are wrapped in single quotes like the
        // strings, so an offset of 60 appears as utcOffsetMinutes='60'. formFactor,
        // osVersionCleaned, sdkVersionCleaned and timeZone are not printed.
        return "DeviceInfo{" +
                "manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", product='" + product + '\'' +
                ", deviceBrand='" + deviceBrand + '\'' +
                ", ecosystem=" + ecosystem +
                ", deviceKind=" + deviceKind +
                ", wallet=" + wallet +
                ", cpuName='" + cpuName + '\'' +
                ", totalRAMInKB=" + totalRAMInKB +
                ", primaryStorageTotalInMB=" + primaryStorageTotalInMB +
                ", primaryStorageFreeInMB=" + primaryStorageFreeInMB +
                ", primaryStorageUsed=" + primaryStorageUsed +
                ", secondaryStorageTotalInMB=" + secondaryStorageTotalInMB +
                ", secondaryStorageFreeInMB=" + secondaryStorageFreeInMB +
                ", secondaryStorageUsed=" + secondaryStorageUsed +
                ", screenHeightPixels=" + screenHeightPixels +
                ", screenWidthPixels=" + screenWidthPixels +
                ", screenDiagonalInches=" + screenDiagonalInches +
                ", xDpi=" + xDpi +
                ", yDpi=" + yDpi +
                ", densityDpi=" + densityDpi +
                ", osVersion='" + osVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", connectivity=" + connectivity +
                ", androidFingerprint='" + androidFingerprint + '\'' +
                ", androidDevice='" + androidDevice + '\'' +
                ", androidBoard='" + androidBoard + '\'' +
                ", androidDisplay='" + androidDisplay + '\'' +
                ", androidScreenSize=" + androidScreenSize +
                ", carrierName='" + carrierName + '\'' +
                ", mvnoName='" + mvnoName + '\'' +
                ", utcOffsetMinutes='" + utcOffsetMinutes + '\'' +
                ", batteryLevel='" + batteryLevel + '\'' +
                ", charging='" + charging + '\'' +
                '}';
    }
}
