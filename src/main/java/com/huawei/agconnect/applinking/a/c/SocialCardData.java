/*
 * Title, description and image URL of a shared link's card, used both when a link is made and when
 * ResolvedLinkDataImpl reports its social fields.
 */
package com.huawei.agconnect.applinking.a.c;

/**
 * The social card that a shared link shows.
 */
public class SocialCardData {
    private String title;
    private String description;
    /**
     * Any field left unset reads back as null.
     */
    private String imageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
