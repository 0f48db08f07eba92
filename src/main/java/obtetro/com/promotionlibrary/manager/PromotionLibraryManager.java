/*
 * Turns a JSON app-store response into lists of AppStoreBean, checks which promoted packages are
 * installed, and starts an installed app's launcher activity. doAppDataLoad only starts the
 * asynchronous GET. The list methods each parse the response text with getAppListWrapper and
 * return null, not an empty list, when parsing fails or the store list is empty. The class has no
 * fields, so calls share no state.
 */
package obtetro.com.promotionlibrary.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import obtetro.com.promotionlibrary.api.AppStoreBean;
import obtetro.com.promotionlibrary.api.IAppStoreWrapper;
import obtetro.com.promotionlibrary.http.GServerOkhttpRequestUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Callback;

public class PromotionLibraryManager {

    /**
     * Items that are not installed come first and installed ones after, each group in response
     * order. For items A, B and C with only B installed, the result is A, C, B. Null items are
     * left out of both groups.
     */
    public List<AppStoreBean> getUninstalledPromotionApps(Context context, String responseApps) {
        List<AppStoreBean> appItemList = null;
        IAppStoreWrapper appStoreItemWrapper = getAppListWrapper(responseApps);

        if (appStoreItemWrapper == null || appStoreItemWrapper.getAppStore() == null || appStoreItemWrapper.getAppStore().size() <= 0) {
            return appItemList;
        }
        appItemList = new ArrayList<>();

        boolean installed = false;
        AppStoreBean tmpAppStoreItem = null;

        List<AppStoreBean> appItemInstalledListNew = new ArrayList<>();

        for (int i = 0; i < appStoreItemWrapper.getAppStore().size(); i++) {
            installed = false;

            tmpAppStoreItem = appStoreItemWrapper.getAppStore().get(i);
            if (tmpAppStoreItem != null) {
                // The installed check reads the app id at the same index i in this item's own
                // getApps() list.
                installed = isAppInstalled(context, tmpAppStoreItem.getApps().get(i).getAppId());
            }
            if (tmpAppStoreItem != null && !installed) {
                appItemList.add(tmpAppStoreItem);
            } else {
                if (tmpAppStoreItem != null) {
                    appItemInstalledListNew.add(tmpAppStoreItem);
                }
            }
        }

        appItemList.addAll(appItemInstalledListNew);
        return appItemList;
    }

    /**
     * Copies every item in response order, null entries included, without any installed check.
     */
    public List<AppStoreBean> getPromotionApps(Context context, String responseApps) {
        List<AppStoreBean> appItemList = null;
        IAppStoreWrapper appStoreItemWrapper = getAppListWrapper(responseApps);

        if (appStoreItemWrapper == null || appStoreItemWrapper.getAppStore() == null || appStoreItemWrapper.getAppStore().size() <= 0) {
            return appItemList;
        }
        appItemList = new ArrayList<>();

        AppStoreBean tmpAppStoreItem = null;
        for (int i = 0; i < appStoreItemWrapper.getAppStore().size(); i++) {
            tmpAppStoreItem = appStoreItemWrapper.getAppStore().get(i);
            appItemList.add(tmpAppStoreItem);
        }


        return appItemList;
    }

    public void doAppDataLoad(Callback apiPromotionAppResult, String clientLanguageCode){
        String strUrl = "";
        // The language code is appended as the clientLang parameter by plain concatenation, with
        // no URL encoding, and only when it is non-null and non-empty.
        if(clientLanguageCode!=null&&!clientLanguageCode.equals("")){
            strUrl = "https://sdk.promo-server.example/api/appstore/items?session=YOUR_SESSION_TOKEN&platform=android&clientLang="+clientLanguageCode;
        }else{
            strUrl = "https://sdk.promo-server.example/api/appstore/items?session=YOUR_SESSION_TOKEN&platform=android";
        }
        // Passing false selects the client from getOkHttpClient(); the response reaches the
        // callback off the main thread.
        GServerOkhttpRequestUtils.doGPGetRequestAsync(apiPromotionAppResult, strUrl, false);
    }

    private IAppStoreWrapper getAppListWrapper(String responseApps) {
        ObjectMapper objectMapper = new ObjectMapper();
        // Disabling FAIL_ON_UNKNOWN_PROPERTIES lets the response carry fields the bean lacks
        // without failing the parse. A new mapper is built on every call.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        IAppStoreWrapper appStoreItemWrapper = null;
        try {
            // Malformed JSON raises an IOException subtype, which is printed, and the method
            // returns a null wrapper.
            appStoreItemWrapper = objectMapper.readValue(responseApps, IAppStoreWrapper.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return appStoreItemWrapper;
    }

    public List<AppStoreBean> getDefaultAppItems() {
        // Returns a new mutable list on each call, always empty.
        List<AppStoreBean> appItemList = new ArrayList<>();

        return appItemList;
    }

    public boolean isAppInstalled(Context context, String appPackageName) {
        boolean installed = false;

        // Null or empty names return false without a package lookup.
        if (appPackageName != null && !"".equals(appPackageName)) {
            PackageManager pm = context.getPackageManager();
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
                // data directory. A NameNotFoundException means the package is unknown.
                pm.getApplicationInfo(appPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;

    }

    public void openInstalledApp(String appPackageName, Context context){

        PackageManager manager = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = manager.getPackageInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (pi == null) {
            return;
        }

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);

        // Looks for launcher activities inside the package; if there are none, the method returns
        // without starting anything.
        List<ResolveInfo> apps = manager.queryIntentActivities(resolveIntent, 0);
        if (apps == null || apps.isEmpty()) {
            return;
        }

        // When several launcher activities match, only the first one returned is started.
        ResolveInfo ri = apps.iterator().next();
        if (ri != null) {
            String className = ri.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // NEW_TASK is required to start an activity from a Context that is not an Activity,
            // such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ComponentName cn = new ComponentName(appPackageName, className);

            intent.setComponent(cn);
            context.startActivity(intent);
        }

    }
}
