package com.galderix.android.component;

import java.util.ArrayList;

/**
 * The photos of one folder, newest first, as the album screen groups them.
 */
public class Album {
    private String name;
    private ArrayList<String> photoList = new ArrayList<>();

    public Album(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getPhotoList() {
        return photoList;
    }
}
