/*
 * Loads images into ImageViews from a disk cache in the app cache directory, and downloads them on
 * a five-thread pool when they are missing. display sets the view's tag to the URL and tries
 * getCacheFile first. On a miss it records the view-to-URL pairing and submits a DownLoadUrl task.
 * That task decodes the response at half size, writes it to the cache with saveBitmapToCacheFile,
 * and posts the bitmap back to the view. Cache files are named by the MD5 string of the URL, so a
 * later lookup for the same URL finds the file.
 */
package com.example.onemetersunlight.util.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.example.onemetersunlight.util.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapCacheUtils {

	private Context context;
	private File cacheDir;
	private ExecutorService threadPool ;
	private int tage = 0;

	/**
	 * Holds the latest URL requested for each view on a cache miss. A finished download paints
	 * only if its URL still matches this entry, so a reused view is not overwritten by an older
	 * request.
	 */
	private Map<ImageView, String> urlImageViewDatas = new HashMap<ImageView, String>();

	public BitmapCacheUtils(Context context) {
		this.context = context;
		cacheDir = context.getCacheDir();//获取缓存文件夹
		threadPool= Executors.newFixedThreadPool(5);//创建线程池

	}

	/**
	 * 获取网络图片
	 * 
	 * @param iv
	 * @param ivUrl
	 */
	public void display(ImageView iv, final String ivUrl) {
		// The tag marks the URL the view currently wants, and both the cache path and the download
		// path check it before painting.
		iv.setTag(ivUrl);
		
		System.out.println("图片地址" + ivUrl);
		
		Bitmap bitmap = getCacheFile(ivUrl);// 获取本地缓存文件
		
		if (bitmap != null) {
			System.out.println("从文件获取数据");
			if (iv.getTag() != null && iv.getTag().equals(ivUrl)) {
					iv.setImageBitmap(bitmap);
			}
		} else {
			urlImageViewDatas.put(iv, ivUrl);
			getBitmapFromNet(iv, ivUrl);// 从网络获取数据
		}

	}
	
	/**
	 * 从本地缓存获取图片，没有缓存时返回null
	 * 
	 * @param ivUrl
	 * @return
	 */
	public Bitmap getBitmap(final String ivUrl) {
		
		Bitmap bitmap = getCacheFile(ivUrl);// 获取本地缓存文件
		
		if (bitmap != null) {
			System.out.println("从文件获取数据");
		}
		
		return bitmap;
		
	}
	/**
	 * 从网络获取图片，在线程池中下载
	 * 
	 * @param iv
	 * @param ivUrl
	 */
	private void getBitmapFromNet(ImageView iv, final String ivUrl) {
		System.out.println("dizhi11>>>"+ivUrl);
		threadPool.submit(new DownLoadUrl(iv, ivUrl));
	}

	/**
	 * 下载图片，保存到缓存文件并显示
	 * 
	 * 
	 */
	private class DownLoadUrl implements Runnable {

		private ImageView iv;
		private String ivUrl;

		public DownLoadUrl(ImageView iv, String ivUrl) {
			this.iv = iv;
			this.ivUrl = ivUrl;
		}

		@Override
		public void run() {
			try {
				System.out.println("dizhi2222>>>"+ivUrl);
				URL url = new URL(ivUrl);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setConnectTimeout(6000);
				con.setRequestMethod("GET");
				// Non-200 responses are dropped: nothing is cached or shown.
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = con.getInputStream();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					// Decodes at half width and height, so a 1000x800 image becomes 500x400 and
					// uses a quarter of the memory; this reduced bitmap is also what gets cached.
					options.inSampleSize = 2;
					final Bitmap bitmap = BitmapFactory.decodeStream(
							inputStream, null, options);// 获得图片
					// 保存到本地
					saveBitmapToCacheFile(bitmap, ivUrl);
					// Views may only be changed on the UI thread, so the result is posted to the
					// view, and the checks inside drop results for requests that a newer one
					// replaced.
					iv.post(new Runnable() {
						
						@Override
						public void run() {
							// 更新iv
							if (ivUrl.equals(urlImageViewDatas.get(iv))) {
								// 比对缓存里面的地址和当前显示图片的地址，如果图片地址相同则显示
								if (ivUrl.equals(urlImageViewDatas.get(iv))) {
									if (iv.getTag()!=null&&iv.getTag().equals(ivUrl)) {
										iv.setImageBitmap(bitmap);
								
									}
								}
							}
						}
					});
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 把图片保存到文件
	 * 
	 * @param bitmap
	 * @param ivUrl
	 */
	public void saveBitmapToCacheFile(Bitmap bitmap, String ivUrl) {
		File file = new File(cacheDir, MD5.getMD5Str(ivUrl));// 创建缓存文件,采用MD5编码，避免中文
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(
					file));// 把文件缓存的到自定义路径
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 从缓存文件中读取图片
	 * 
	 * @param ivUrl
	 *            图片地址
	 * @return
	 */
	public Bitmap getCacheFile(String ivUrl) {
		Bitmap bitmap = null;
		File file = new File(cacheDir, MD5.getMD5Str(ivUrl));
		if (file != null && file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());// 根据本地图片地址获得图片

		}
		return bitmap;
	}

}
