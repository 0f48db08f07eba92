/*
 * Application subclass that, on startup, registers Glide's view tag id, publishes itself as a
 * static singleton, derives screen dimensions and starts a background load of filter packages from
 * ObteTroFilterFactory. When the factory reports the filters are loaded, the listener flattens
 * each package into one map per filter (filterDataList) and one map per package (pkgDataList),
 * then notifies RecordPosition. Other components read these shared lists, the screen size and the
 * handler through the getters. getInstance returns null until onCreate has run, and the filter
 * lists stay empty until the listener fills them.
 */
package com.galderix.android.component;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import com.bumptech.glide.request.target.ViewTarget;
import com.obtetro.filter.api.IGPFilterPkg;
import com.obtetro.filter.customize.ObteTroGPUImageFilter;
import com.obtetro.filter.factory.ObteTroFilterFactory;
import com.dorreto.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so any static access before the application is created gets null.
     */
    private static CustomApplication instance = null;
    private Handler mHandler;
    private String value; //全局变量值
    private static final String VALUE = "Harvey";
    private File photoFile;
    /**
     * Replaced by the list the factory returns in FilterPkgTask; the load listener iterates over
     * whatever this field holds when it fires.
     */
    private List<IGPFilterPkg> filterPkgList = new ArrayList<>();
    /**
     * One entry per usable filter, keyed pkgName, pkgDescription, filterName, filterThumbnail (a
     * resource id from the factory) and filter.
     */
    private ArrayList<HashMap<String, Object>> filterDataList = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;
    private ArrayList<String> photoFolderNameList = new ArrayList<>();
    /**
     * One entry per usable package, keyed pkgName, pkgDescription, filterNames and filterList,
     * holding the package's whole lists.
     */
    private ArrayList<HashMap<String, Object>> pkgDataList = new ArrayList<>();
    /**
     * getAlbumHashMap returns this same map, so every caller reads and mutates one shared
     * instance.
     */
    private HashMap<String, Album> albumHashMap = new HashMap<>();


    @Override
    public void onCreate() {
        super.onCreate();
        
        // 为 Glide 设置全局的 tag
        ViewTarget.setTagId(R.id.glide_tag);
        instance = this;
        setValue(VALUE); // 初始化全局变量数据

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The smaller of the width and the height less 120dp becomes the width, and the larger
        // becomes the height. For example, 1080x1920 at density 3 gives 120dp = 360px, so the
        // width is 1080 and the height is 1560.
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels - dip2px(this, 120));
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels - dip2px(this, 120));
        // Started last, after instance and the screen size are set, so readers of those values
        // don't depend on the filter load.
        new FilterPkgTask(this).execute();
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public Handler getHandler() {
        return mHandler;
    }

    //获取实例引用
    public static CustomApplication getInstance() {
        return instance;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5, where truncation alone would give 4.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setFilterDataList(ArrayList<HashMap<String, Object>> filterDataList) {
        this.filterDataList = filterDataList;
    }

    public ArrayList<HashMap<String, Object>> getFilterDataList() {
        return filterDataList;
    }

    public void setFilterPkgDataList(ArrayList<HashMap<String, Object>> filterPkgDataList) {
        pkgDataList = filterPkgDataList;
    }

    public ArrayList<HashMap<String, Object>> getFilterPkgDataList() {
        return pkgDataList;
    }

    public ArrayList<String> getPhotoFolderNameList() {
        return photoFolderNameList;
    }

    public HashMap<String, Album> getAlbumHashMap(){
        return albumHashMap;
    }
    /**
     * As an inner class it writes the application's filterPkgList, filterDataList and pkgDataList
     * directly.
     */
    private class FilterPkgTask extends AsyncTask<Void, Void, Boolean> {
        private Context ctx;

        public FilterPkgTask(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            filterPkgList = ObteTroFilterFactory.getInstance().getFilterPkgList(ctx, new
                    ObteTroFilterFactory.OnFilterLoadListener() {
                        @Override
                        public void onFilterLoaded() {
                            ArrayList<HashMap<String, Object>> tempList = new ArrayList<>();

                            for (int i = 0; i < filterPkgList.size(); i++) {
                                HashMap<String, Object> map1 = new HashMap<>();
                                String pkgName = filterPkgList.get(i).getPackageName();
                                String pkgDescription = filterPkgList.get(i).getPackageDescription();
                                List<String> filterNames = filterPkgList.get(i).getFilterNames();
                                List<ObteTroGPUImageFilter> tempFilters = filterPkgList.get(i).getFilterList();

                                // A package with no names or no filters adds nothing to either
                                // list.
                                if (filterNames == null || filterNames.size() == 0 ||
                                        tempFilters == null || tempFilters.size() == 0) {
                                    continue;
                                }
                                // Name j is paired with the filter at the same index j in
                                // tempFilters.
                                for (int j = 0; j < filterNames.size(); j++) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("pkgName", pkgName);
                                    map.put("pkgDescription", pkgDescription);
                                    map.put("filterName", filterNames.get(j));
                                    map.put("filterThumbnail", ObteTroFilterFactory.getInstance().getFilterThumbnailResId(ctx, pkgName, filterNames.get(j)));
                                    map.put("filter", tempFilters.get(j));

                                    tempList.add(map);
                                }
                                map1.put("pkgName", pkgName);
                                map1.put("pkgDescription", pkgDescription);
                                map1.put("filterNames", filterNames);
                                map1.put("filterList", tempFilters);
                                pkgDataList.add(map1);
                            }
                            // Appends rather than replaces, so each invocation of the listener
                            // adds to the entries already there.
                            filterDataList.addAll(tempList);
                            // RecordPosition is notified only when at least one filter entry was
                            // built. If every package was skipped, completion is never signalled.
                            if (tempList.size() > 0) {
                                setFilterDataList(filterDataList);
                                setFilterPkgDataList(pkgDataList);
                                tempList.clear();

                                RecordPosition.setFilterComplete();
                            }
                            tempList.clear();
                        }
                    });
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
            }
        }
    }

}
