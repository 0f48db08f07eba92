package com.obtetro.filter.customize;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Skin smoothing step of a filter chain, by level (0 = none). Built on the GPUImage stand-in, so
 * it keeps its level and draws nothing.
 */
public class GPUImageBeautyFilter extends GPUImageFilter {
    private int mBeautyLevel;

    /**
     * The level stays 0, no smoothing.
     */
    public GPUImageBeautyFilter() {
    }

    public GPUImageBeautyFilter(int beautyLevel) {
        mBeautyLevel = beautyLevel;
    }

    public void setBeautyLevel(int beautyLevel) {
        mBeautyLevel = beautyLevel;
    }
}
