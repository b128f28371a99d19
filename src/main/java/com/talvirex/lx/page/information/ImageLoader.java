/*
 * Loads product images from a PNG cache on external storage and falls back to a network fetch.
 * loadBitmap stores the request in instance fields and returns a cached bitmap at once; on a miss
 * it queues a LoadImageTask. That task reads the same fields to send an ImageRequest, whose bitmap
 * is saved back to the cache and posted through ImageHandler to the listener. The fields are
 * shared, so each call overwrites what a still-queued task or a later callback reads.
 */
package com.talvirex.lx.page.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.talvirex.system.ENOSystem;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
    
    Handler handler;
    ENOSystem system;
    Context context;
    int requestId;
    String url;
    BitmapLoadListener listener;
    View view;
    /**
     * Entries are stored as key + ".png" in this folder. The key passed in as url is also sent as
     * the product id, so key 42 becomes lxzq/42.png under external storage.
     */
    private String cacheDir = Environment.getExternalStorageDirectory()+ "/lxzq/";
    //Handler方法：放入Message，然后回调监听事件。(放在主线程执行)
    public ImageLoader(){
        handler = new ImageHandler(this);
    }
	private BlockingQueue workQueue = new LinkedBlockingQueue();
	/**
	 * The core size is 1 and the queue is unbounded, so tasks run one at a time. The 50-thread
	 * maximum only matters when the queue refuses a task, and a LinkedBlockingQueue without a
	 * capacity never refuses.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 50, 180, TimeUnit.SECONDS, workQueue);
	
	/***********************************************************
	 * 提交异步加载图片的网络请求
	 **********************************************************/
	final void fetchRemote(int param_requestId, Context context, ENOSystem system, String param_url) {
		system.getConnection().request(new ImageRequest(this, param_requestId, param_url), context);
	}
	
	
	/***********************************************************
	 * 先从缓存加载，缓存中没有则从网络异步加载
	 **********************************************************/
	public Bitmap loadBitmap(Context context, int requestId, View imageView, String url,
			BitmapLoadListener listener) {
		this.context = context;
		this.requestId = requestId;
		this.url = url;
		this.listener = listener;
		this.view = imageView;
		Bitmap bitmap = getCachedBitmap(url);
		if (bitmap == null){
					system = (ENOSystem)context.getApplicationContext();
					executor.execute(new LoadImageTask(this));
     			
		}
		return bitmap;
	}
	
	
	public Bitmap getCachedBitmap(String url) {
        Bitmap bitmap = null;
        File file = new File(cacheDir+url+".png");
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(cacheDir+url+".png");
        }
        return bitmap;
    }
	public void saveBitmap(Bitmap bitmap, String u) throws IOException  {
        File path = new File(cacheDir);
        if (!path.exists()) {
            path.mkdir();
        }
        File file = new File(cacheDir+u+".png");    
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file)); 
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
        } finally {
			bos.close();
        }
    }
}
