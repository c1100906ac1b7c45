/*
 * Gathers eight integer activity values, one per activity category, and passes them to the
 * DetectedActivityPayload constructor in build.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.messages.payload.DetectedActivityPayload;

public class DetectedActivityPayloadBuilder {
    /**
     * Plain int fields default to 0, so any category never set reaches the payload as 0, with no
     * way to mark it as absent.
     */
    private int inVehicle;
    private int onBicycle;
    private int onFoot;
    private int running;
    private int still;
    private int tilting;
    private int unknown;
    private int walking;

    public DetectedActivityPayloadBuilder() {

    }

    public DetectedActivityPayloadBuilder setInVehicle(int inVehicle) {
        this.inVehicle = inVehicle;
        return this;
    }

    public DetectedActivityPayloadBuilder setOnBicycle(int onBicycle) {
        this.onBicycle = onBicycle;
        return this;
    }

    public DetectedActivityPayloadBuilder setOnFoot(int onFoot) {
        this.onFoot = onFoot;
        return this;
    }

    public DetectedActivityPayloadBuilder setRunning(int running) {
        this.running = running;
        return this;
    }

    public DetectedActivityPayloadBuilder setStill(int still) {
        this.still = still;
        return this;
    }

    public DetectedActivityPayloadBuilder setTilting(int tilting) {
        this.tilting = tilting;
        return this;
    }

    public DetectedActivityPayloadBuilder setUnknown(int unknown) {
        this.unknown = unknown;
        return this;
    }

    public DetectedActivityPayloadBuilder setWalking(int walking) {
        this.walking = walking;
        return this;
    }

    /**
     * All eight arguments are ints, so the constructor order must be kept by hand; swapping two
     * would compile and silently mislabel the values.
     */
    public DetectedActivityPayload build() {
        return new DetectedActivityPayload(inVehicle, onBicycle, onFoot, running, still, tilting, unknown, walking);
    }
}
