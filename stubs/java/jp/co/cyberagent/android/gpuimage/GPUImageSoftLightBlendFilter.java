// Stand-in for GPUImage's GPUImageSoftLightBlendFilter: keeps its second input bitmap, no GL.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSoftLightBlendFilter extends GPUImageTwoInputFilter {
}
