package com.obtetro.filter.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The filter packages shipped under assets/filter/, each a folder holding its Package.json.
 */
public class ObteTroFilterConfig {
    private static final String[] FILTER_PKG_NAMES = {"Retro", "Fresh"};

    public static List<String> loadFilterPkgNames() {
        // A new list on each call, so callers can change it without touching the array.
        return new ArrayList<String>(Arrays.asList(FILTER_PKG_NAMES));
    }
}
