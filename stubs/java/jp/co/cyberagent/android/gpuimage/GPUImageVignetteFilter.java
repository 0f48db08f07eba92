// Stand-in for GPUImage's GPUImageVignetteFilter: keeps its colour (red, green, blue in 0..1), no GL.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private float[] mVignetteColor = new float[]{0f, 0f, 0f};

    public void setVignetteColor(float[] vignetteColor) {
        mVignetteColor = vignetteColor;
    }

    public float[] getVignetteColor() {
        return mVignetteColor;
    }
}
