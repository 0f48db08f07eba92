package com.obtetro.filter.api;

import com.obtetro.filter.customize.ObteTroGPUImageFilter;

import java.util.List;

/**
 * One filter package as read from its Package.json: the package (folder) name, the text shown for
 * it and its filter (folder) names. The filter list is filled in later by the factory's load task.
 */
public class IGPFilterPkg {
    private String packageName;
    private String packageDescription;
    /**
     * Filter names in their Package.json order.
     */
    private List<String> filterNames;
    /**
     * Not part of Package.json; null until setFilterList is called.
     */
    private List<ObteTroGPUImageFilter> filterList;

    public String getPackageName() {
        return packageName;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public List<String> getFilterNames() {
        return filterNames;
    }

    public List<ObteTroGPUImageFilter> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<ObteTroGPUImageFilter> filterList) {
        this.filterList = filterList;
    }
}
