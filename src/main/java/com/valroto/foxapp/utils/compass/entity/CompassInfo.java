package com.valroto.foxapp.utils.compass.entity;

/**
 * One reading of the phone's attitude, in whole degrees: azimuth 0..359 from north, pitch and roll.
 */
public class CompassInfo {
    private final int azimuth;
    private final int pitch;
    private final int roll;

    public CompassInfo(int azimuth, int pitch, int roll) {
        this.azimuth = azimuth;
        this.pitch = pitch;
        this.roll = roll;
    }

    public int getAzimuth() {
        return azimuth;
    }

    public int getPitch() {
        return pitch;
    }

    public int getRoll() {
        return roll;
    }

    @Override
    public String toString() {
        return "CompassInfo{azimuth=" + azimuth + ", pitch=" + pitch + ", roll=" + roll + "}";
    }
}
