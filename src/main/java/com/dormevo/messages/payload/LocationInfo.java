package com.dormevo.messages.payload;

import java.io.Serializable;

public class LocationInfo implements Serializable {

    private double latitude;
    private double longitude;
    private float accuracy;

    public LocationInfo() {
    }

    public LocationInfo(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }
}
