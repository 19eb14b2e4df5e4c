/*
 * Holds one country's values as immutable strings, set once by the constructor and read through
 * one getter per field. Nothing is parsed, trimmed or checked here, so each getter returns exactly
 * what the caller passed, including null. The constructor takes 22 strings in a fixed order. Every
 * parameter has the same type, so the caller's argument order must match the parameter order
 * exactly; a swapped pair compiles and shows the wrong value silently.
 */
package com.zennenex.worldmapatlasquiz.model;

/**
 * One country of countryResponseAll.json. Every value is the JSON text of its key: arrays and
 * objects stay as their JSON, which the details screen cleans.
 */
public class Country {
    /**
     * All final, so a Country never changes after construction and can be shared between screens
     * without copying.
     */
    private final String name, capital, image, altName, region, subRegion, currency, gini, languages,
            population, area, border, phone, latitude, demonym, timeZone, nativeName, numeric,
            regionalBlocks, topDomain, cioc, independent;

    /**
     * Each parameter is stored in the field of the same name with no conversion; for example,
     * independent keeps whatever text the source held, and any Yes/No wording is produced
     * elsewhere.
     */
    public Country(String name, String capital, String image, String altName, String region, String subRegion,
                   String currency, String gini, String languages, String population, String area, String border,
                   String phone, String latitude, String demonym, String timeZone, String nativeName, String numeric,
                   String regionalBlocks, String topDomain, String cioc, String independent) {
        this.name = name;
        this.capital = capital;
        this.image = image;
        this.altName = altName;
        this.region = region;
        this.subRegion = subRegion;
        this.currency = currency;
        this.gini = gini;
        this.languages = languages;
        this.population = population;
        this.area = area;
        this.border = border;
        this.phone = phone;
        this.latitude = latitude;
        this.demonym = demonym;
        this.timeZone = timeZone;
        this.nativeName = nativeName;
        this.numeric = numeric;
        this.regionalBlocks = regionalBlocks;
        this.topDomain = topDomain;
        this.cioc = cioc;
        this.independent = independent;
    }

    public String getName() {
        return name;
    }

    public String getCapital() {
        return capital;
    }

    public String getImage() {
        return image;
    }

    public String getAltName() {
        return altName;
    }

    public String getRegion() {
        return region;
    }

    public String getSubRegion() {
        return subRegion;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGini() {
        return gini;
    }

    public String getLanguages() {
        return languages;
    }

    public String getPopulation() {
        return population;
    }

    public String getArea() {
        return area;
    }

    public String getBorder() {
        return border;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDemonym() {
        return demonym;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getNativeName() {
        return nativeName;
    }

    public String getNumeric() {
        return numeric;
    }

    public String getRegionalBlocks() {
        return regionalBlocks;
    }

    public String getTopDomain() {
        return topDomain;
    }

    public String getCioc() {
        return cioc;
    }

    public String getIndependent() {
        return independent;
    }
}
