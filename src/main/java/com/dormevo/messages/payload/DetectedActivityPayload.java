/*
 * Holds one fixed set of eight integer scores, one per movement kind, as a Serializable value
 * object. The eight-argument constructor sets all of them at once, or the no-argument one leaves
 * them at zero, and getters only read them afterwards since the class has no setters. equals and
 * toString work over the same eight counts in the same order as the constructor takes them.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;

public class DetectedActivityPayload implements Serializable {

    private String detectedActivity;
    private int inVehicle;
    private int onBicycle;
    private int onFoot;
    private int running;
    private int still;
    private int tilting;
    private int unknown;
    private int walking;

    /**
     * Leaves every count at 0 and detectedActivity at null.
     */
    public DetectedActivityPayload() {
    }

    /**
     * Stores each argument as given with no range check, so negative or out-of-scale scores are
     * kept; the parameter order must match the field order when callers pass positional values.
     */
    public DetectedActivityPayload(int inVehicle, int onBicycle, int onFoot, int running, int still, int tilting, int unknown, int walking) {
        this.inVehicle = inVehicle;
        this.onBicycle = onBicycle;
        this.onFoot = onFoot;
        this.running = running;
        this.still = still;
        this.tilting = tilting;
        this.unknown = unknown;
        this.walking = walking;
    }


    public int getInVehicle() { return inVehicle; }

    public int getOnBicycle() { return onBicycle; }

    public int getOnFoot() {
        return onFoot;
    }

    public int getRunning() {
        return running;
    }

    public int getStill() {
        return still;
    }

    public int getTilting() {
        return tilting;
    }

    public int getUnknown() {
        return unknown;
    }

    public int getWalking() {
        return walking;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an instance of a subclass never equals a base instance,
        // which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        DetectedActivityPayload that = (DetectedActivityPayload) o;

        // Integer.compare yields 0 only for identical values, so each check acts like a plain
        // inequality test; the first differing count ends the comparison early.
        if (Integer.compare(inVehicle, that.inVehicle) != 0) return false;
        if (Integer.compare(onBicycle, that.onBicycle) != 0) return false;
        if (Integer.compare(onFoot, that.onFoot) != 0) return false;
        if (Integer.compare(running, that.running) != 0) return false;
        if (Integer.compare(still, that.still) != 0) return false;
        if (Integer.compare(tilting, that.tilting) != 0) return false;
        if (Integer.compare(unknown, that.unknown) != 0) return false;
        if (Integer.compare(walking, that.walking) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = (inVehicle ^ (inVehicle >>> 32));
        result = 31 * result + (onBicycle ^ (onBicycle >>> 32));
        result = 31 * result + (onFoot ^ (onFoot >>> 32));
        result = 31 * result + (running ^ (running >>> 32));
        result = 31 * result + (still ^ (still >>> 32));
        result = 31 * result + (tilting ^ (tilting >>> 32));
        result = 31 * result + (unknown ^ (unknown >>> 32));
        result = 31 * result + (walking ^ (walking >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Prints the eight counts in the same order as the constructor parameters;
        // detectedActivity does not appear in the output.
        return "detectedActivityPayload{" +
                "inVehicle=" + inVehicle +
                "onBicycle=" + onBicycle +
                "onFoot=" + onFoot +
                "running=" + running +
                "still=" + still +
                "tilting=" + tilting +
                "unknown=" + unknown +
                "walking=" + walking +
                '}';
    }

}
