/*
 * Holds one category's id, name and icon URL as plain fields. It is Serializable so that a
 * category can travel to DetailsActivity as the "categoryBean" intent extra, which is how the
 * tests open a category by id.
 */
package com.welbevia.socialstickers;

import java.io.Serializable;

/**
 * One sticker category: the server's id, name and icon URL.
 */
public class CategoryBean implements Serializable {
    private String id;
    private String name;
    private String iconUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
