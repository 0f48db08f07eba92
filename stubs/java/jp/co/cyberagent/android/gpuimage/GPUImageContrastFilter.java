// Stand-in for GPUImage's GPUImageContrastFilter: keeps its contrast, no GL.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float mContrast = 1.0f;

    public void setContrast(float contrast) {
        mContrast = contrast;
    }

    public float getContrast() {
        return mContrast;
    }
}
