/*
 * Screen that loads the image file named in the "img" extra into a square crop view. When the
 * title bar's finish button is tapped, it writes the cropped bitmap as a JPEG into the app cache
 * directory and returns its path to the caller with RESULT_OK. initdata uses the injected
 * cropImageView and bt_text, so it depends on initView having inflated the layout and run
 * injection first.
 */
package com.example.onemetersunlight.util.img;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.util.time.DateTimeUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ClipImgActivity extends BaseActivity {

	@ViewInject(R.id.cropimg)
	private CropImageView cropImageView;
	
	private HttpUtils httpUtils;
	private Context context;
 	private File cacheDir;
	@Override
	protected void initView() {
		context = ClipImgActivity.this;
		setContentView(R.layout.activity_clip_img);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
	}

	@Override
	protected void initdata() {
		
		setZuo(context,R.drawable.m_back,View.VISIBLE);
		setzhong("裁剪", View.VISIBLE);
		setbtText("完成", View.VISIBLE);
		
		//设置裁剪位图
		String image = getIntent().getStringExtra("img");
		Bitmap bitmap = BitmapFactory.decodeFile(image);
		cropImageView.setImageBitmap(bitmap);
		// A 20:20 ratio with a fixed aspect keeps the crop frame square whatever the user drags.
		cropImageView.setAspectRatio(20, 20);
		cropImageView.setFixedAspectRatio(true);
		
		//获取裁剪的图片
		bt_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Bitmap bitmap = cropImageView.getCroppedImage();
				saveBitmapToCacheFile(bitmap);
				
			}
		});
	}
	
	/**
	 * 把图片保存到文件
	 * 
	 * @param bitmap
	 */
	public void saveBitmapToCacheFile(Bitmap bitmap) {
		
		// The file name is the current time from DateTimeUtils plus a .jpg suffix, so each crop is
		// written to a new file.
		String fileName = DateTimeUtils.getNowDateS()+".jpg";
		cacheDir = getCacheDir();// 获取存储文件夹对象
		File file = new File(cacheDir, fileName);// 创建缓存文件
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(
					file));// 把文件缓存的到自定义路径
			//关闭本页面并将图片地址返回
			Intent intent = new Intent();
			intent.putExtra("path", cacheDir+"/"+fileName);
			// The caller reads the file path from the "path" extra.
			setResult(RESULT_OK, intent);
			// Runs only after the output stream opened; if the file cannot be created, the
			// exception is printed, no result is set and the screen stays open.
			finish();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}
}
