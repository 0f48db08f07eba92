package com.galderix.android.component;

import java.util.ArrayList;

/**
 * The photos of one folder, newest first, as the album screen groups them.
 */
public class Album {
    /**
     * Created empty and handed out as is, so callers add to this very list.
     */
    private ArrayList<String> photoList = new ArrayList<>();

    public ArrayList<String> getPhotoList() {
        return photoList;
    }
}
