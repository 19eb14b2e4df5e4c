package com.zennenex.worldmapatlasquiz.model;

/**
 * A country of countryResponseAll.json as the history list shows it: its name, its flag file (the
 * JSON text of "flags") and its capital as the subtitle.
 */
public class CountryRecord {
    private final String name, subtitle, image;

    public CountryRecord(String name, String topLevelDomain, String callingCodes, String capital, String altSpellings,
                         String region, String continent, String population, String latlng, String demonym,
                         String area, String gini, String timezones, String borders, String nativeName,
                         String numericCode, String currencies, String languages, String flags,
                         String regionalBlocs, String cioc, String independent) {
        this.name = name;
        this.subtitle = capital;
        this.image = flags;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }
}
