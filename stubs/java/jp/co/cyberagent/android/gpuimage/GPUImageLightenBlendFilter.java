// Stand-in for GPUImage's GPUImageLightenBlendFilter: keeps its second input bitmap, no GL.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {
}
