/*
 * Holds one peak as immutable strings. The constructor stores its distance argument as height,
 * which getHeight returns, and keeps the name, coordinates and continent as given.
 */
package com.zennenex.worldmapatlasquiz.model;

/**
 * A peak of peak.json; "distance" is its height in metres.
 */
public class Mountain {
    private final String name, height, latitude, longitude, continent;

    public Mountain(String name, String distance, String latitude, String longitude, String continent, String country) {
        this.name = name;
        // getHeight returns this text unchanged, so any unit shown on screen is added elsewhere.
        this.height = distance;
        this.latitude = latitude;
        this.longitude = longitude;
        this.continent = continent;
    }

    public String getName() {
        return name;
    }

    public String getHeight() {
        return height;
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
