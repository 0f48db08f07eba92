// Stand-in for GPUImage's GPUImageFilter (the real one is an OpenGL shader, absent under
// Robolectric): a filter that keeps its parameters and draws nothing. Used as the pass-through filter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
