package com.obtetro.filter.customize;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Blends the photo with the output of a second filter (the filter chain) by the mix, 0..1: 0 shows
 * the photo, 1 the chain's output. Built on the GPUImage stand-in, so it keeps its values and draws
 * nothing.
 */
public class ObteTroGPUImageAlphaBlendFilter extends GPUImageFilter {
    private float mMix;
    /**
     * Not set by the constructor; null until setFilterSecondInput.
     */
    private GPUImageFilter mSecondInput;

    public ObteTroGPUImageAlphaBlendFilter(float mix) {
        // The mix is kept as given; the 0..1 range is not checked here.
        mMix = mix;
    }

    public void setMix(float mix) {
        mMix = mix;
    }

    public float getMix() {
        return mMix;
    }

    public void setFilterSecondInput(GPUImageFilter filter) {
        mSecondInput = filter;
    }

    public GPUImageFilter getFilterSecondInput() {
        return mSecondInput;
    }
}
