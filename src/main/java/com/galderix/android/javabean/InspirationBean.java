/*
 * Plain data holder pairing a version string with a list of InspirelistEntity items; the setters
 * store the given references as they are and the getters return them.
 */
package com.galderix.android.javabean;

import java.util.List;

public class InspirationBean {

    private String version;
    private List<InspirelistEntity> inspirelist;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setInspirelist(List<InspirelistEntity> inspirelist) {
        this.inspirelist = inspirelist;
    }

    public String getVersion() {
        return version;
    }

    public List<InspirelistEntity> getInspirelist() {
        return inspirelist;
    }
}
