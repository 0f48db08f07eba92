/*
 * Builds one GPUImage filter chain from a list of filter config entries and lets its intensity and
 * beauty level be changed afterwards. getGPUImageFilter creates a GPUImageFilterGroup that starts
 * with a beauty filter, then adds one filter for each config entry according to its type. The
 * group becomes the second input of an ObteTroGPUImageAlphaBlendFilter, which is returned and kept
 * in gpuImageFilter. setIntensity and setBeautyLevel act on the objects from the most recent
 * build, so getGPUImageFilter must run first.
 */
package com.obtetro.filter.customize;

import android.content.Context;
import android.util.Log;

import com.obtetro.filter.api.IGPFilterConfig;
import com.obtetro.filter.utils.CommonUtil;
import com.obtetro.filter.utils.ResourceLoadingUtil;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class ObteTroGPUImageFilter {
    private static final String TAG = ObteTroGPUImageFilter.class.getSimpleName();
    private String mFilterName;
    private String mFilterFolderPath;
    private List<IGPFilterConfig> mFilterConfigList;
    private GPUImageFilter gpuImageFilter;
    private GPUImageBeautyFilter gpuImageBeautyFilter;
    /**
     * Defaults for the beauty level and blend intensity; the constructor always overwrites both
     * with the caller's values.
     */
    private int mBeautyLevel = 2;
    private float mIntensity = 1.0f;

    public ObteTroGPUImageFilter(String mFilterName, List<IGPFilterConfig> mFilterConfigList, String mFilterFolderPath, int mBeautyLevel, float mIntensity) {
        this.mFilterConfigList = mFilterConfigList;
        this.mFilterFolderPath = mFilterFolderPath;
        this.mBeautyLevel = mBeautyLevel;
        this.mIntensity = mIntensity;
        this.mFilterName = mFilterName;
    }

    public GPUImageFilter getGPUImageFilter(Context ctx) {
        // Each call builds a new chain and a new beauty filter and replaces the stored ones, so
        // the setters only affect the filter returned last.
        gpuImageFilter = createGPUImageFilterFromConfig(ctx, mFilterConfigList);
        return gpuImageFilter;
    }

    /**
     * 设置blend时候的系数，取值0-1。
     *
     * @param level 取值范围0-1
     */
    public void setIntensity(float level) {
        // If no chain has been built, or the config list was null or empty, there is nothing to
        // blend and the call only logs.
        if (gpuImageFilter == null) {
            Log.e(TAG, "No valid intensity blend bitmap found.");
        } else {
            // Clamps into 0..1 before applying, e.g. 1.5 becomes 1 and -0.2 becomes 0.
            if (level < 0) {
                level = 0;
            } else if (level > 1) {
                level = 1;
            }
            // The mix is applied only when the stored filter is the alpha-blend wrapper, which is
            // the only non-null type the builder returns.
            if (gpuImageFilter instanceof ObteTroGPUImageAlphaBlendFilter) {
                ((ObteTroGPUImageAlphaBlendFilter) gpuImageFilter).setMix(level);
            }
        }
    }

    /**
     * Negative levels are raised to 0, with no upper clamp. gpuImageBeautyFilter is only assigned
     * while a chain is built, so call this after getGPUImageFilter.
     */
    public void setBeautyLevel(int level) {
        if (level < 0) {
            level = 0;
        }
        gpuImageBeautyFilter.setBeautyLevel(level);
    }

    public String getFilterName() {
        return mFilterName;
    }

    public void setFilterName(String filterName) {
        this.mFilterName = filterName;
    }

    /**
     * Returns null when the config list is null or empty. Otherwise the stored beauty level and
     * intensity seed the beauty filter and the wrapper.
     */
    private GPUImageFilter createGPUImageFilterFromConfig(Context ctx, List<IGPFilterConfig> filterConfigList) {
        ObteTroGPUImageAlphaBlendFilter gpuImageAlphaBlendFilter = null;
        if (filterConfigList != null && filterConfigList.size() > 0) {
            GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
            // The beauty filter is added first, so it runs ahead of every configured filter, and
            // it is kept so setBeautyLevel can reach it.
            gpuImageBeautyFilter = new GPUImageBeautyFilter(mBeautyLevel);
            filterGroup.addFilter(gpuImageBeautyFilter);
            for (IGPFilterConfig filterConfig : filterConfigList) {
                GPUImageFilter tmpGPUImageFilter = null;
                // The first parameter is read differently per type. Lookup and blend types treat
                // it as an image file name appended to the folder path, e.g. "filter/pkg/name/" +
                // "lookup.png". Brightness and contrast parse it as a float, vignette parses it as
                // an RGB string, and beauty parses it as an int.
                switch (filterConfig.getFilterType()) {
                    case FILTER_TYPE_LOOKUP:
                        tmpGPUImageFilter = new GPUImageLookupFilter();
                        ((GPUImageLookupFilter) tmpGPUImageFilter).setBitmap(ResourceLoadingUtil.getLookupBitmap(ctx, mFilterFolderPath + filterConfig.getFilterParams().get(0)));
                        break;
                    case FILTER_TYPE_BLEND_SCREEN:
                        tmpGPUImageFilter = new GPUImageScreenBlendFilter();
                        ((GPUImageScreenBlendFilter) tmpGPUImageFilter).setBitmap(ResourceLoadingUtil.getLookupBitmap(ctx, mFilterFolderPath + filterConfig.getFilterParams().get(0)));
                        break;
                    case FILTER_TYPE_BLEND_MULTIPLE:
                        tmpGPUImageFilter = new GPUImageMultiplyBlendFilter();
                        ((GPUImageMultiplyBlendFilter) tmpGPUImageFilter).setBitmap(ResourceLoadingUtil.getLookupBitmap(ctx, mFilterFolderPath + filterConfig.getFilterParams().get(0)));
                        break;
                    case FILTER_TYPE_BLEND_OVERLAY:
                        tmpGPUImageFilter = new GPUImageOverlayBlendFilter();
                        ((GPUImageOverlayBlendFilter) tmpGPUImageFilter).setBitmap(ResourceLoadingUtil.getLookupBitmap(ctx, mFilterFolderPath + filterConfig.getFilterParams().get(0)));
                        break;
                    case FILTER_TYPE_BLEND_LIGHTEN:
                        tmpGPUImageFilter = new GPUImageLightenBlendFilter();
                        ((GPUImageLightenBlendFilter) tmpGPUImageFilter).setBitmap(ResourceLoadingUtil.getLookupBitmap(ctx, mFilterFolderPath + filterConfig.getFilterParams().get(0)));
                        break;
                    case FILTER_TYPE_BLEND_COLORBURN:
                        tmpGPUImageFilter = new GPUImageColorBurnBlendFilter();
                        ((GPUImageColorBurnBlendFilter) tmpGPUImageFilter).setBitmap(ResourceLoadingUtil.getLookupBitmap(ctx, mFilterFolderPath + filterConfig.getFilterParams().get(0)));
                        break;
                    case FILTER_TYPE_BLEND_EXCLUSION:
                        tmpGPUImageFilter = new GPUImageExclusionBlendFilter();
                        ((GPUImageExclusionBlendFilter) tmpGPUImageFilter).setBitmap(ResourceLoadingUtil.getLookupBitmap(ctx, mFilterFolderPath + filterConfig.getFilterParams().get(0)));
                        break;
                    case FILTER_TYPE_BLEND_HARDLIGHT:
                        tmpGPUImageFilter = new GPUImageHardLightBlendFilter();
                        ((GPUImageHardLightBlendFilter) tmpGPUImageFilter).setBitmap(ResourceLoadingUtil.getLookupBitmap(ctx, mFilterFolderPath + filterConfig.getFilterParams().get(0)));
                        break;
                    case FILTER_TYPE_BLEND_SOFTLIGHT:
                        tmpGPUImageFilter = new GPUImageSoftLightBlendFilter();
                        ((GPUImageSoftLightBlendFilter) tmpGPUImageFilter).setBitmap(ResourceLoadingUtil.getLookupBitmap(ctx, mFilterFolderPath + filterConfig.getFilterParams().get(0)));
                        break;
                    case FILTER_TYPE_BRIGHTNESS:
                        tmpGPUImageFilter = new GPUImageBrightnessFilter();
                        ((GPUImageBrightnessFilter) tmpGPUImageFilter).setBrightness(Float.parseFloat(filterConfig.getFilterParams().get(0)));
                        break;
                    case FILTER_TYPE_CONTRAST:
                        tmpGPUImageFilter = new GPUImageContrastFilter();
                        ((GPUImageContrastFilter) tmpGPUImageFilter).setContrast(Float.parseFloat(filterConfig.getFilterParams().get(0)));
                        break;
                    case FILTER_TYPE_VIGNETTE:
                        tmpGPUImageFilter = new GPUImageVignetteFilter();
                        ((GPUImageVignetteFilter) tmpGPUImageFilter).setVignetteColor(CommonUtil.parseRGBFromString(filterConfig.getFilterParams().get(0)));
                        break;
                    case FILTER_TYPE_BEAUTY:
                        tmpGPUImageFilter = new GPUImageBeautyFilter();
                        ((GPUImageBeautyFilter) tmpGPUImageFilter).setBeautyLevel(Integer.parseInt(filterConfig.getFilterParams().get(0)));
                        break;
                }
                // Types with no matching case leave the filter null and are skipped, so unknown
                // entries do not break the chain.
                if (tmpGPUImageFilter != null) {
                    filterGroup.addFilter(tmpGPUImageFilter);
                }
            }
            // The whole group is passed as the wrapper's second input; the wrapper's mix starts at
            // the intensity given to the constructor.
            if (filterGroup != null && filterGroup.getMergedFilters() != null && filterGroup.getMergedFilters().size() > 0) {
                gpuImageAlphaBlendFilter = new ObteTroGPUImageAlphaBlendFilter(mIntensity);
                gpuImageAlphaBlendFilter.setFilterSecondInput(filterGroup);
            }
        }
        return gpuImageAlphaBlendFilter;
    }
}
