// Stand-in for GPUImage's GPUImageHardLightBlendFilter: keeps its second input bitmap, no GL.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHardLightBlendFilter extends GPUImageTwoInputFilter {
}
