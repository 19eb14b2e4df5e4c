package com.zennenex.worldmapatlasquiz.model;

/**
 * An entry of currentpm.json: a name, a subtitle (the capital), a flag file and the page to open.
 */
public class Link {
    private final String name, subtitle, image, url;

    public Link(String name, String subtitle, String image, String url) {
        this.name = name;
        this.subtitle = subtitle;
        this.image = image;
        this.url = url;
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

    public String getUrl() {
        return url;
    }
}
