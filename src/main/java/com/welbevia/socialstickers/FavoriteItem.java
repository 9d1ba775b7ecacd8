/*
 * Holds one favourite image: its category id, URL and image id, a favorite flag that
 * FavoriteAdapter uses to show or hide the row button, and a loaded flag that the adapter sets
 * from the image load result. loaded starts false.
 */
package com.welbevia.socialstickers;

public class FavoriteItem {
    private String categoryId;
    private String imageUrl;

    private  String imageId;

    private boolean favorite;

    private  boolean loaded = false;

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
