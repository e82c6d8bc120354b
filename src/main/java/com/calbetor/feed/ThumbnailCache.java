/*
 * Keeps one process-wide LRU cache of video frame bitmaps, keyed by media URL or path, and
 * delivers a thumbnail to a callback. On a hit, showThumbByUrl answers straight from the cache. On
 * a miss, a ThumbLoadTask extracts a frame on a background thread, stores it and delivers it on
 * the main thread through onPostExecute. The cache is limited by bitmap bytes rather than by entry
 * count.
 */
package com.calbetor.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.LruCache;

import java.util.HashMap;

public class ThumbnailCache {
	 private LruCache<String, Bitmap> cache;
	 private Context context;
	 
	 private ThumbnailCache() {
         // The budget is a quarter of the heap limit in bytes; a 256 MB heap gives a 64 MB cache.
         // sizeOf reports each bitmap's byte count, so eviction follows that budget.
         final int maxMemory = (int) Runtime.getRuntime().maxMemory();
         // Use 1/4th of the available memory for this memory cache.
         final int cacheSize = maxMemory / 4;

         cache = new LruCache<String, Bitmap>(cacheSize) {

             @Override
             protected int sizeOf(String key, Bitmap bitmap) {
                 // The cache size will be measured in bytes rather than number
                 // of items.
                 return getBitmapSize(key, bitmap);
             }

             protected int getBitmapSize(String key, Bitmap bitmap) {
                 return bitmap.getByteCount();
             }
         };
     }
	 
	private ThumbnailCache(Context context) {
		this.context = context;
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Use 1/4th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 4;

        cache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in bytes rather than number
                // of items.
                return getBitmapSize(key, bitmap);
            }

            protected int getBitmapSize(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }
	private Bitmap getCachedBitmap(String key) {
       
        return cache.get(key);
    }
    
    /**
     * Keeps the first bitmap stored for a key and drops any later one for the same key.
     */
    private void putCachedBitmap(String key, Bitmap bitmap) {
    
        if (null == getCachedBitmap(key)) {
          cache.put(key, bitmap);
        }
    }
    
	 private static ThumbnailCache instance;
	 public static synchronized ThumbnailCache getInstance(){
		 // Whichever getInstance runs first creates the single instance. A context passed later is
		 // ignored, and the no-argument form keeps no context.
		 if(instance == null){
			 instance = new ThumbnailCache();
		 }
		 return instance;
	 }
	 
	 public static synchronized ThumbnailCache getInstance(Context context){
		 if(instance == null){
			 // Stores the application context rather than the caller's, so an activity passed here
			 // is not held by the singleton.
			 instance = new ThumbnailCache(context.getApplicationContext());
		 }
		 return instance;
	 }
	 public void showThumbByUrl(String url,ImageLoadCallback listener){
		 if(listener != null){
	    	 // On a hit, the callback runs on the calling thread before this method returns. On a
	    	 // miss, it runs later on the main thread. A null listener does nothing.
	    	 if(getCachedBitmap(url) == null){
	    		 new ThumbLoadTask(listener).execute(url);
	    		 
	    	 }else{
	    		 listener.onLoadImage(getCachedBitmap(url));
	    	 }
	     }
	 }
	 class ThumbLoadTask extends AsyncTask<String, Integer, Bitmap> {

		    ImageLoadCallback listener;
		    
		    public ThumbLoadTask(ImageLoadCallback listener) {
		        this.listener = listener;
		    }
		    
		    protected Bitmap loadBitmap(String... params) {
		        
		        String url = params[0];
		        Bitmap bitmap = null;
		        // once bitmap loaded, it will be stored in cache
		        if (cache != null
		                && cache.get(url) != null) {
		            bitmap = cache.get(url);
		         
		        } else {
		        	MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		        	try {
		        		  // Network URLs go through the overload that takes request headers, here
		        		  // an empty map. Anything else is passed as a local path.
		        		  if (url.startsWith("http"))
		        		    mmr.setDataSource(url, new HashMap<String, String>());
		        		  else
		        		    mmr.setDataSource(url);
		        		  // If no frame can be found, the null bitmap makes LruCache.put throw and
		        		  // the catch returns null. So the callback receives null on any failure.
		        		  bitmap = mmr.getFrameAtTime();
		        		  cache.put(url, bitmap);
		        		} catch (Throwable ex) {
		        		  return null;
		        		} finally {

		        		  // Released in every case so the retriever's native resources are freed;
		        		  // errors during release are ignored.
		        		  try { mmr.release(); } catch (Exception e) { }
		        		}
		          
		        }

		        return bitmap;
		    }

		    protected void deliverResult(Bitmap result) {
		        if (listener != null) {
		            listener.onLoadImage(result);
		        }
		    }
			@Override
			protected Bitmap doInBackground(String... params) {
				return loadBitmap(params);
			}
			protected void onPostExecute(Bitmap result) {
			
		        deliverResult(result);
					
			}
		}
	 public interface ImageLoadCallback{
			
			public void onLoadImage(Bitmap bitmap);
		}
	
}
