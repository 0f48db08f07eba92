/*
 * Keeps Drawables in memory keyed by URL, holding each through a SoftReference so the garbage
 * collector can reclaim it under memory pressure. The map is static but is created in the
 * constructor. An instance must therefore be built before any method runs, and each new instance
 * replaces the map that all instances share.
 */
package obtetro.com.promotionlibrary.http;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageMemoryCache {
	private static String TAG=ImageMemoryCache.class.getSimpleName();

    private static final int HARD_CACHE_CAPACITY = 60;//缓存区能够存储图片的最大数量
    private static Map<String,SoftReference<Drawable>> mSoftDrawableCache;

    /**
     * Access order (the third argument, true) makes get() move an entry to the newest end, so
     * eviction drops the least recently read URL.
     */
    public ImageMemoryCache(){
    	// 按访问顺序排列的LinkedHashMap，作为LRU缓存区
    	mSoftDrawableCache = new LinkedHashMap<String, SoftReference<Drawable>>(
    			HARD_CACHE_CAPACITY,
				0.75f, true) {
    		private static final long serialVersionUID = 1L;

			@Override
    		protected boolean removeEldestEntry(
    				Map.Entry<String, SoftReference<Drawable>> eldest) {
    			boolean tmp=false;
    			try{
    				// Runs after each put. Adding the 61st entry makes size() 61 > 60, so the
    				// eldest entry is dropped and its drawable's callback is cleared.
    				if (size() > HARD_CACHE_CAPACITY) {
    					mSoftDrawableCache.remove(eldest);
    					// 当缓存区存储的个数超过限定个数时
    					// 则将访问时间最长（LRU算法）的数据移除
    					if(eldest.getValue() != null){
    						if(eldest.getValue().get() != null){
    							eldest.getValue().get().setCallback(null);
                            }
                        }
                        tmp=true;
                    }
                }catch (Exception e){
                    Log.e(TAG,e.getMessage()+"");
                }
                return tmp;
            }
        };
    }
    
    /**
     *
     * @Description: 从内存中读取图片
     */
    public Drawable getDrawableFromCache(String url){
    	Drawable drawable = null;
    	// A key can be present after its drawable has been collected; in that case the reference
    	// returns null and so does this method.
    	if(mSoftDrawableCache.containsKey(url)){
    		// 先在缓存区中获取图片，这里用的是LRU算法
    		// 若在缓存区中直接返回图片
    		SoftReference<Drawable> drawableReference = mSoftDrawableCache.get(url);
    		if(drawableReference != null)
    	        drawable = drawableReference.get();
    	}
    	return drawable;
    }
    
    /**
     * 
     * @Description: 向缓存中存储图片
     */
    public void addDrawableToCache(String url,Drawable drawable){
    	// Null drawables are ignored. Putting an existing URL replaces its reference and marks the
    	// entry as newest.
    	if(drawable != null)
    		mSoftDrawableCache.put(url, new SoftReference<Drawable>(drawable));
    }
    
    //清空内存存储空间
    public void clearCache(){
    	mSoftDrawableCache.clear();
    }
    
}
