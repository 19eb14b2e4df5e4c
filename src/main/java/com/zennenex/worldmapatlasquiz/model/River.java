/*
 * Holds one river as six immutable strings, each returned unchanged by its getter. Nothing is
 * parsed, so numbers stay as text and any formatting is left to the screen that shows them.
 */
package com.zennenex.worldmapatlasquiz.model;

/**
 * A river of river.json: length in km, discharge in m3/s and a point on the river.
 */
public class River {
    private final String name, length, discharge, latitude, longitude, continent;

    /**
     * Arguments are stored in the order given, with no conversion and no null checks.
     */
    public River(String name, String length, String discharge, String latitude, String longitude, String continent) {
        this.name = name;
        this.length = length;
        this.discharge = discharge;
        this.latitude = latitude;
        this.longitude = longitude;
        this.continent = continent;
    }

    public String getName() {
        return name;
    }

    public String getLength() {
        return length;
    }

    public String getDischarge() {
        return discharge;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getContinent() {
        return continent;
    }
}
