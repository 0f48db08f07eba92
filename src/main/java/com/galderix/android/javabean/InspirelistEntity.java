package com.galderix.android.javabean;

/**
 * One entry of the inspiration list: the author's name, the picture and the author's profile
 * picture, both as download urls.
 */
public class InspirelistEntity {

    /**
     * There are no setters, so a plain new instance keeps all three fields null.
     */
    private String fullName;
    private String imageUrl;
    private String profilePicUrl;

    public String getFullName() {
        return fullName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }
}
