/*
 * Takes a single air-pressure reading from the device's default pressure sensor and hands it,
 * scaled to psi, to each scrape pass that asks for it. The constructor registers this object as a
 * listener at the fastest rate. The first onSensorChanged stores the value and unregisters the
 * listener. Until that happens, scrape reports the status text that explains why no value exists.
 */
package com.dormevo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Provides access to the hardware barometer.
 */
final class BarometerReader implements SensorEventListener, Scraper {

    // 1 pascal is equivalent to:
    // 1 newton per square meter (the SI unit)
    // ten dynes per square centimetre (the CGS unit)
    // 9.86923266716013E-6 atmosphere
    // 1.45037737730209E-4 psi
    // 7.50061561302635E-3 Torr
    // 0.0100000001094385 mbar
    private static final Float PASCAL_TO_PSI = 0.000145038f;

    private SensorManager sensorManager;
    private Sensor pressureSensor;
    private Context context;

    /**
     * Stays null until the first sensor event arrives, and scrape uses that null to choose between
     * copying the value and reporting an error.
     */
    private Float barometricPSI;
    /**
     * The constructor replaces this text when there is no sensor manager or no pressure sensor, so
     * scrape can report the exact reason.
     */
    private String status = "no barometricPSI yet";

    BarometerReader(Context ctx) {
        context = ctx;
        sensorManager =
                (SensorManager) ctx.getSystemService(android.content.Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            if (pressureSensor != null) {
                sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_FASTEST);
            } else {
                status = "no pressure sensor found";
            }
        } else {
            status = "no sensorManager";
        }

    }

    @Override
    public void scrape(ScrapeData scrapeData) {
        if (barometricPSI != null) {
            scrapeData.barometricPSI = barometricPSI;
        } else {
            scrapeData.addScraperError(status);
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Scales the first event value by PASCAL_TO_PSI, e.g. 1000 × 0.000145038 ≈ 0.145.
        // Unregistering right after means the first delivered reading is the one kept.
        barometricPSI = event.values[0] * PASCAL_TO_PSI;
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

}
