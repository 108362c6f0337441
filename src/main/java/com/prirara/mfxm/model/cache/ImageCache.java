/*
 * Keeps bitmaps in a two-level memory cache. A size-bounded LRU holds strong references, and
 * anything it drops moves to a weak-reference map, from which it can be revived if the collector
 * has not reclaimed it. initWithVContext must run first; until then nothing is stored and get
 * always misses. Both levels are only touched under mCacheLock.
 */
package com.prirara.mfxm.model.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImageCache {
    private LruCache<String,Bitmap> mImgCache;
    private HashMap<String,WeakReference<Bitmap>> mImgGarbageCache;
    private final Object mCacheLock = new Object();
    public ImageCache() {
    	mImgCache = null;
    	mImgGarbageCache = new HashMap<String,WeakReference<Bitmap>>();
    }
    public void initWithVContext(Context context) {
        ActivityManager am = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
        int memClass = am.getMemoryClass();
        // The budget is one twelfth of the memory class in MB, with a floor of 2. A 64 MB class
        // gives 5 MB, while a 16 MB class gives 1, which is raised to 2. The result is converted
        // to bytes to match sizeOf.
        int lurCacheSize = memClass / 12;
        lurCacheSize = (lurCacheSize < 2)? 2 : lurCacheSize;
        mImgCache = new LruCache<String,Bitmap>(lurCacheSize * 1024 * 1024) {
			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				// Runs for eviction, replacement and evictAll alike, parking the removed bitmap as
				// a weak reference under its key.
				synchronized (mCacheLock) {
    				if(mImgGarbageCache != null) {
    					mImgGarbageCache.put(key, new WeakReference<Bitmap>(oldValue));
    				}
				}
			}
			@Override
            protected int sizeOf(String  key, Bitmap bitmap) {  
                return bitmap.getRowBytes() * bitmap.getHeight();  
            }
        };
    }
    public Bitmap get(String key)  
    {
    	synchronized (mCacheLock) {
 	    	return getBitmapFromCache(key);
    	}
    }
    private Bitmap getBitmapFromCache(String key) {
	   	Bitmap bitmap = null;
	   	if(mImgGarbageCache != null) {
	   		// The weak entry is removed before the re-put. The nested put looks the key up again,
	   		// finds no weak entry, misses the LRU and inserts, so the recursion ends.
	   		WeakReference<Bitmap> ref = mImgGarbageCache.remove(key);
	   		if(ref != null) {
	   			bitmap = ref.get();
	   			if(bitmap != null && !bitmap.isRecycled()) {
	   				return put(key,bitmap);
	   			}
	   		}
	   		if(mImgCache != null) {
	  			bitmap = mImgCache.get(key);
	  			return bitmap;
	  		}
	   	}
	   	return null;
    }
    public Bitmap put(String key, Bitmap bitmap)  
    {
    	if(key == null || bitmap == null || bitmap.isRecycled())
    		return null;
    	synchronized (mCacheLock) {
			return putBitmapIntoCache(key,bitmap);
		}
    }
    private Bitmap putBitmapIntoCache(String key, Bitmap bitmap) {
    	if(key != null && bitmap != null) {
        	// If the key already resolves, the existing bitmap is returned and the new one is
        	// discarded, so callers must use the return value.
        	Bitmap ret = getBitmapFromCache(key);
        	if(ret == null) {
        	  	if(mImgCache != null) {
        	  		mImgCache.put(key, bitmap);
        	  	}
           	} else {
        		return ret;
        	}
           	return bitmap;
    	}
    	return null;
    }
    public void clear()
    {
    	synchronized (mCacheLock) {
       	if(mImgCache != null) {
    		// evictAll fires entryRemoved for every entry, which fills the weak map. Clearing that
    		// map afterwards is what leaves both levels empty.
    		mImgCache.evictAll();
    	}
    	if(mImgGarbageCache != null) {
    		mImgGarbageCache.clear();
    	}
    	}
    	
    }

}
