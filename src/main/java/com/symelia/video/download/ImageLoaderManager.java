package com.symelia.video.download;

import android.content.Context;

import f.b.b.m_2;
import f.b.b.u.l_2;

public class ImageLoaderManager {
    private m_2  imageLoader;

    /**************单例***********************/
    private ImageLoaderManager(){

    }

    private  static class SingletonHolder{
        private static ImageLoaderManager INSTANCE = new ImageLoaderManager();
    }

    public static ImageLoaderManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context){
        imageLoader = l_2.a(context);
    }

}
