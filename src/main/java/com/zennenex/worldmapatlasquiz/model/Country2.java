package com.zennenex.worldmapatlasquiz.model;

/**
 * A country as Gson reads it from the JSON file; only its name is used.
 */
public class Country2 {
    private String name;

    public String getName() {
        return name;
    }
}
