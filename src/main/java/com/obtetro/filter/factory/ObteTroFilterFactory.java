/*
 * Loads filter packages from the app's assets and builds an ObteTroGPUImageFilter for each filter
 * they list, behind a lazily created singleton. getFilterPkgList reads every package's
 * Package.json on the calling thread and returns the list at once. A LoadFilterTask then fills
 * each package's filter list in the background and notifies the listener. The static beauty level
 * and intensity, set through the getInstance overloads, are copied into each filter as it is
 * created.
 */
package com.obtetro.filter.factory;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.obtetro.filter.api.IGPFilterConfig;
import com.obtetro.filter.api.IGPFilterPkg;
import com.obtetro.filter.config.ObteTroFilterConfig;
import com.obtetro.filter.customize.ObteTroGPUImageFilter;
import com.obtetro.filter.utils.CommonUtil;
import com.obtetro.filter.utils.ResourceLoadingUtil;

import java.util.ArrayList;
import java.util.List;

public class ObteTroFilterFactory {
    private static ObteTroFilterFactory factory;
    private static AssetManager assetManager;
    private List<IGPFilterPkg> filterPkgList;
    /**
     * Static and shared by all callers, so the last getInstance overload that sets them wins for
     * every filter created after that.
     */
    private static int mBeautyLevel = 2;
    private static float mIntensity = 1.0f;

    public static ObteTroFilterFactory getInstance() {
        if (factory == null) {
            factory = new ObteTroFilterFactory();
        }
        return factory;
    }

    public static ObteTroFilterFactory getInstance(int beautyLevel) {
        mBeautyLevel = beautyLevel;
        return getInstance();
    }

    public static ObteTroFilterFactory getInstance(float intensity) {
        mIntensity = intensity;
        return getInstance();
    }

    public static ObteTroFilterFactory getInstance(int beautyLevel, float intensity) {
        mBeautyLevel = beautyLevel;
        mIntensity = intensity;
        return getInstance();
    }

    /**
     * 在异步载入完成之后的回调方法（在后台线程中调用）
     * */
    public interface OnFilterLoadListener {
        void onFilterLoaded();
    }

    public List<IGPFilterPkg> getFilterPkgList(Context context, OnFilterLoadListener mFilterLoadListener) {
        // A non-empty list is cached and returned as is, and no new background load starts; an
        // empty result is rebuilt on the next call.
        if (filterPkgList != null && filterPkgList.size() > 0) {
            return filterPkgList;
        }
        filterPkgList = new ArrayList<IGPFilterPkg>();
        // The AssetManager comes from the first context passed and is reused afterwards, including
        // by the background task.
        if (assetManager == null) {
            assetManager = context.getAssets();
        }
        // 获取filter下的所有filter packages名字
        List<String> filterPkgNames = ObteTroFilterConfig.loadFilterPkgNames();
        for (String filterPkgName : filterPkgNames) {
            filterPkgList.add(ResourceLoadingUtil.loadingFilterPkgConfig(assetManager, "filter/" + filterPkgName + "/Package.json"));
        }
        // The list is returned before the task finishes, so its filter lists are filled only when
        // onFilterLoaded fires.
        new LoadFilterTask(mFilterLoadListener, filterPkgList).execute();
        return filterPkgList;
    }

    public int getFilterThumbnailResId(Context context, String filterPkgName, String filterName) {
        int thumbNailResourceID = -1;
        // Returns -1 unless both names are non-empty. The drawable name is lower-cased,
        // apostrophes are dropped and spaces become underscores, e.g. "Retro" and "Tom's Cafe"
        // give "retro_toms_cafe".
        if (filterPkgName != null && !filterPkgName.equalsIgnoreCase("") && filterName != null && !filterName.equalsIgnoreCase("")) {
            String prefix = filterPkgName.toLowerCase() + "_";
            thumbNailResourceID = CommonUtil.getResourceID(context, "drawable", prefix + filterName.replace("'", "").replace(" ", "_").toLowerCase());
        }
        return thumbNailResourceID;
    }

    /**
     * Each filter's folder is filter/<package>/<filter>/, and filter.json there holds its config
     * list.
     */
    private List<ObteTroGPUImageFilter> createObteTroGPUImageFilterByFilterNames(String filterPkgName, List<String> filterNames) {
        List<ObteTroGPUImageFilter> filterList = new ArrayList<ObteTroGPUImageFilter>();
        for (String filterName : filterNames) {
            List<IGPFilterConfig> filterConfigList = ResourceLoadingUtil.loadingFilterConfig(assetManager, "filter/" + filterPkgName + "/" + filterName + "/filter.json");
            if (filterConfigList != null && filterConfigList.size() > 0) {
                ObteTroGPUImageFilter tmpFilter = new ObteTroGPUImageFilter(filterName, filterConfigList, "filter/" + filterPkgName + "/" + filterName + "/", mBeautyLevel, mIntensity);
                if (tmpFilter != null) {
                    filterList.add(tmpFilter);
                }
            } else {
                // One filter with a missing or empty config makes the whole package's list null,
                // and the remaining names are not loaded.
                filterList = null;
                break;
            }
        }
        return filterList;
    }

    class LoadFilterTask extends AsyncTask<Void, Void, Void> {
        private final OnFilterLoadListener mListener;
        private List<IGPFilterPkg> filterPkgs;

        public LoadFilterTask(OnFilterLoadListener listener, List<IGPFilterPkg> filterPkgs) {
            mListener = listener;
            this.filterPkgs = filterPkgs;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception stops the loop and is only printed, so the listener is not called in
            // that case.
            try {
                for (IGPFilterPkg igpFilterPkg : filterPkgs) {
                    if (igpFilterPkg != null) {
                        igpFilterPkg.setFilterList(createObteTroGPUImageFilterByFilterNames(igpFilterPkg.getPackageName(), igpFilterPkg.getFilterNames()));
                    }
                }
                mListener.onFilterLoaded();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
