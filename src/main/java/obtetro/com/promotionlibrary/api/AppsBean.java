/*
 * Plain data holder for one promoted app: text fields for its identity, links, rating and
 * in-app-purchase type, an int sequence, two untyped fields and a nested description with short
 * and full text. Every field has a getter and a setter, with no checks or conversion. Because the
 * class and its nested description class both implement Serializable, a whole instance can be put
 * into a Bundle with putSerializable.
 */
package obtetro.com.promotionlibrary.api;

import java.io.Serializable;

public class AppsBean implements Serializable{

    private String appId;
    private String appName;
    private String appSchema;
    private String appStoreUrl;
    private String appIconUrl;
    /**
     * Typed as Object, so any value can be stored; Java serialization of the bean fails with
     * NotSerializableException if the stored value is not itself serializable.
     */
    private Object appVideoUrl;
    private String appIAPType;
    private String appRate;
    private String appContentUrl;
    private String appBannerUrl;
    /**
     * Defaults to 0 when never set, so the getter cannot tell an unset value from an explicit
     * zero.
     */
    private int sequence;
    /**
     * The same serialization rule as for appVideoUrl applies to whatever value is stored here.
     */
    private Object appOwner;
    private AppDescriptionBean appDescription;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppSchema() {
        return appSchema;
    }

    public void setAppSchema(String appSchema) {
        this.appSchema = appSchema;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public Object getAppVideoUrl() {
        return appVideoUrl;
    }

    public void setAppVideoUrl(Object appVideoUrl) {
        this.appVideoUrl = appVideoUrl;
    }

    public String getAppIAPType() {
        return appIAPType;
    }

    public void setAppIAPType(String appIAPType) {
        this.appIAPType = appIAPType;
    }

    public String getAppRate() {
        return appRate;
    }

    public void setAppRate(String appRate) {
        this.appRate = appRate;
    }

    public String getAppContentUrl() {
        return appContentUrl;
    }

    public void setAppContentUrl(String appContentUrl) {
        this.appContentUrl = appContentUrl;
    }

    public void setAppBannerUrl(String appBannerUrl) {
        this.appBannerUrl = appBannerUrl;
    }

    public String getAppBannerUrl() {
        // Null unless set; the banner adapter skips loading an image when it is null.
        return appBannerUrl;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public Object getAppOwner() {
        return appOwner;
    }

    public void setAppOwner(Object appOwner) {
        this.appOwner = appOwner;
    }

    public AppDescriptionBean getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(AppDescriptionBean appDescription) {
        this.appDescription = appDescription;
    }

    /**
     * Must implement Serializable because the enclosing bean holds it in a field; otherwise
     * serializing an AppsBean that has a description set would fail.
     */
    public static class AppDescriptionBean implements Serializable {

        private String shortDescription;
        private String fullDescription;

        public String getShortDescription() {
            return shortDescription;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        public String getFullDescription() {
            return fullDescription;
        }

        public void setFullDescription(String fullDescription) {
            this.fullDescription = fullDescription;
        }
    }
}
