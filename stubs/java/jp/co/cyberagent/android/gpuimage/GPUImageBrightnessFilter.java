// Stand-in for GPUImage's GPUImageBrightnessFilter: keeps its brightness, no GL.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float mBrightness;

    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }

    public float getBrightness() {
        return mBrightness;
    }
}
