package com.zennenex.worldmapatlasquiz.model;

/**
 * A wonder of wonders.json: its name, where it stands (shown as the capital line) and its place on
 * the map.
 */
public class Country3 {
    private final String name, capital, latitude, longitude, continent;

    public Country3(String name, String capital, String latitude, String longitude, String continent) {
        this.name = name;
        this.capital = capital;
        this.latitude = latitude;
        this.longitude = longitude;
        this.continent = continent;
    }

    public String getName() {
        return name;
    }

    public String getCapital() {
        return capital;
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
