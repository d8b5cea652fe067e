package com.misavio.fingerprintbloodpressureprank.json;

/**
 * One promoted app of the more-apps feed: its store package, icon and promo image addresses.
 */
public class AppEntry {
    private final String packageName;
    private final String iconUrl;
    private final String imageUrl;

    public AppEntry(String packageName, String iconUrl, String imageUrl) {
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
