/*
 * Holds the categories parsed from the server answer; the list stays null until it is set.
 */
package obtetro.com.promotionlibrary.api;

import java.util.List;

/**
 * Root of the server answer: {"appStore": [category, ...]}.
 */
public class IAppStoreWrapper {

    private List<AppStoreBean> appStore;

    public List<AppStoreBean> getAppStore() {
        return appStore;
    }

    public void setAppStore(List<AppStoreBean> appStore) {
        this.appStore = appStore;
    }
}
