/*
 * Crops a local image: it loads the file named by the "path" extra scaled to 600x600 and shows it
 * in ClipImageLayout. The clip button saves the cropped bitmap as a PNG under external storage and
 * returns its path with RESULT_OK. Tapping the title bar finishes without a result. A missing file
 * or a failed decode shows a toast, and no clip button listener is set.
 */
package com.alderia.unitedconstruction.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytetor.app.AppManager;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.clip.ClipImageLayout;
import com.alderia.unitedconstruction.clip.ImageTools;

import java.io.File;

/**
 * 剪辑照片Activity
 */
public class ClipActivity extends Activity {
	private String path;
	private ClipImageLayout mClipImageLayout;
	private RelativeLayout title_bar;
	private String updatapath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature is called before super.onCreate and setContentView, since window
		// features must be requested before content is added.
		AppManager.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setContentView(R.layout.activity_clipimage);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		path = getIntent().getStringExtra("path");
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		title_bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Both an empty path and a path to a missing file lead to the same failure toast.
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			Bitmap bitmap = ImageTools.convertToBitmap(path, 600, 600); // 按 600x600 加载本地图片
			if (bitmap == null) {
				Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
			} else {
				mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
				mClipImageLayout.setBitmap(bitmap);
				((Button) findViewById(R.id.id_action_clip)).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The file is named by the current time in milliseconds, such as
								// ClipHeadPhoto/cache/<millis>.png under the storage root, so each
								// crop gets a new file.
								Bitmap bitmap = mClipImageLayout.clip();
								updatapath = Environment
										.getExternalStorageDirectory()
										+ "/ClipHeadPhoto/cache/"
										+ System.currentTimeMillis() + ".png";
								ImageTools.savePhotoToSDCard(bitmap, updatapath);
								// Reuses the launching intent, so the caller gets back its own
								// extras with "path" replaced by the saved file.
								Intent intent = getIntent();
								intent.putExtra("path", updatapath);
								setResult(RESULT_OK, intent);
								finish();
							}
						});
			}
		} else {
			Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
