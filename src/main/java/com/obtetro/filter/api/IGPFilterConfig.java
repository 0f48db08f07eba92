package com.obtetro.filter.api;

import java.util.List;

/**
 * One step of a filter as read from its filter.json: the step type and its parameters as strings
 * (an image file in the filter's folder for lookup and blend steps, a number for brightness,
 * contrast and beauty, a colour such as "#000000" for the vignette).
 */
public class IGPFilterConfig {
    /**
     * Jackson reads the type by its constant name, so renaming a constant breaks existing
     * filter.json files.
     */
    public enum FilterType {
        FILTER_TYPE_LOOKUP,
        FILTER_TYPE_BLEND_SCREEN,
        FILTER_TYPE_BLEND_MULTIPLE,
        FILTER_TYPE_BLEND_OVERLAY,
        FILTER_TYPE_BLEND_LIGHTEN,
        FILTER_TYPE_BLEND_COLORBURN,
        FILTER_TYPE_BLEND_EXCLUSION,
        FILTER_TYPE_BLEND_HARDLIGHT,
        FILTER_TYPE_BLEND_SOFTLIGHT,
        FILTER_TYPE_BRIGHTNESS,
        FILTER_TYPE_CONTRAST,
        FILTER_TYPE_VIGNETTE,
        FILTER_TYPE_BEAUTY
    }

    private FilterType filterType;
    /**
     * Every parameter is a string whatever the step; each step parses its own.
     */
    private List<String> filterParams;

    public FilterType getFilterType() {
        return filterType;
    }

    public List<String> getFilterParams() {
        return filterParams;
    }
}
