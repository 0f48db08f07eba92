package obtetro.com.promotionlibrary.api;

import java.io.Serializable;
import java.util.List;

/**
 * One category of the app store list: its name, its banner picture, its apps and its own
 * sub-categories. Serializable because lists of it travel in intent extras.
 */
public class AppStoreBean implements Serializable {

    private String categoryName;
    private String categoryBannerUrl;
    /**
     * Serializing writes every AppsBean in the list too, so they must be Serializable.
     */
    private List<AppsBean> apps;
    /**
     * The same type, so categories nest to any depth.
     */
    private List<AppStoreBean> subCategories;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryBannerUrl() {
        return categoryBannerUrl;
    }

    public void setCategoryBannerUrl(String categoryBannerUrl) {
        this.categoryBannerUrl = categoryBannerUrl;
    }

    public List<AppsBean> getApps() {
        return apps;
    }

    public void setApps(List<AppsBean> apps) {
        this.apps = apps;
    }

    public List<AppStoreBean> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<AppStoreBean> subCategories) {
        this.subCategories = subCategories;
    }
}
