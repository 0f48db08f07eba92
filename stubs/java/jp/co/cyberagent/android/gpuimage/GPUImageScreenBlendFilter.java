// Stand-in for GPUImage's GPUImageScreenBlendFilter: keeps its second input bitmap, no GL.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
}
