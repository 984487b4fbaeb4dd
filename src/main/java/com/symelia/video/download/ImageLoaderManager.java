/*
 * Holds one app-wide Volley RequestQueue. init must run with a Context before the queue exists,
 * and calling it again replaces the queue.
 */
package com.symelia.video.download;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ImageLoaderManager {
    private RequestQueue  imageLoader;

    /**************单例***********************/
    private ImageLoaderManager(){

    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM creates the
     * instance once, lazily.
     */
    private  static class SingletonHolder{
        private static ImageLoaderManager INSTANCE = new ImageLoaderManager();
    }

    public static ImageLoaderManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context){
        imageLoader = Volley.newRequestQueue(context);
    }

}
