// Stand-in for GPUImage's GPUImageOverlayBlendFilter: keeps its second input bitmap, no GL.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
}
