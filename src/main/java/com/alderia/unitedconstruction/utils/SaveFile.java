/*
 * Downloads a list of image URLs and writes each decoded image as a file under ALBUM_PATH, then
 * reports the planned paths to the caller's Handler. initData stores the URLs and starts
 * connectNet on a worker thread, which fills three parallel lists and posts to connectHanlder.
 * That handler starts saveFileRunnable on another thread, and its finishing message reaches
 * messageHandler, which forwards imgPaths as message 1000. The handlers are built with the
 * no-argument constructor, which binds them to the constructing thread's Looper, so a SaveFile
 * must be created on a thread that has one.
 */
package com.alderia.unitedconstruction.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.sytetor.utils.L;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaveFile {
	private static Context mContext;
	Handler mHandler;
	private static final String TAG = "IcsTestActivity";
	/**
	 * mBitmap and mFileName are filled together in connectNet, so index i of one matches index i
	 * of the other.
	 */
	private List<Bitmap> mBitmap = new ArrayList<Bitmap>();
	private List<String> mFileName = new ArrayList<String>();
	private static final String ALBUM_PATH = android.os.Environment
			.getExternalStorageDirectory() + "/download_test/";
	private String mSaveMessage;

	public void initData(Context context, Handler mHandler, List<String> list) {
		this.mContext = context;
		this.mHandler = mHandler;
		this.list = list;
		new Thread(connectNet).start();
	}

	List<String> list;

	private Runnable saveFileRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				for (int i = 0; i < mBitmap.size(); i++) {
		               mFile.add( saveFile(mBitmap.get(i), mFileName.get(i)));
				}
				mSaveMessage = "图片保存成功！";
			} catch (IOException e) {
				mSaveMessage = "图片保存失败！";
				e.printStackTrace();
			}
			// Sent on success and failure alike; the outcome only reaches the log through
			// mSaveMessage.
			messageHandler.sendMessage(messageHandler.obtainMessage());
		}
	};

     
     List<String> imgPaths = new ArrayList<>();
	List<File>  mFile = new ArrayList<>();

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			android.os.Message msg1 = new android.os.Message();
			msg1.what = 1000;
			// The caller receives this same list object, with one path per decoded bitmap, added
			// before any file was written.
			msg1.obj =imgPaths;
			mHandler.sendMessage(msg1);
			Log.d(TAG, mSaveMessage);
		}
	};
	private Runnable connectNet = new Runnable() {
		public void run() {
			try {
				L.i("list="+list.size());
				for (int i=0;i<list.size();i++) {
					String path = list.get(i);
					// A seconds-resolution timestamp plus the index names each file, so index 2
					// gives zhenghe<stamp>2.jpg and names in one run stay distinct.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
					Date currentTime = new Date();
					String str= formatter.format(currentTime);
					L.i("图片文件路径file=zhenghe"+str+i+".jpg"  );
						byte[] data = null;
						try {
							data = getImage(path);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A URL that fails, answers other than 200 or is no image adds no bitmap,
						// name or path, and the next URL is tried.
						Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
						if (bitmap != null) {
							mFileName.add("zhenghe"+str+i+".jpg");
							imgPaths.add(ALBUM_PATH + "zhenghe"+str+ i+".jpg");
							mBitmap.add(bitmap);
						}
				}
				// Posted even when no image decoded, in which case the save loop runs zero times
				// and an empty path list is still delivered.
				connectHanlder.sendEmptyMessage(0);
				Log.d(TAG, "set image ...");
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	};

	/*
	 * 拿到bitmap后启动保存线程
	 */
	private Handler connectHanlder = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Log.d(TAG, "display image");
			if (mBitmap != null) {
				L.i("拿到bitmap了");
				new Thread(saveFileRunnable).start();
			}
		}
	};

	public byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setConnectTimeout(5 * 1000);
		httpURLConnection.setRequestMethod("GET");
		InputStream is = httpURLConnection.getInputStream();
		// Any status other than 200 yields null, which connectNet treats as no image.
		if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			byte[] data = readStream(is);
			return data;
		}
		return null;
	}

	/**
	 * Returns the open stream for the caller to read and close, or null for a non-200 status.
	 */
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setConnectTimeout(5 * 1000);
		httpURLConnection.setRequestMethod("GET");
		if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return httpURLConnection.getInputStream();
		}
		return null;
	}

	/**
	 * Reads in 1024-byte chunks until read returns -1, then closes the input stream, so it is
	 * fully consumed by this call.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}

	public File saveFile(Bitmap bm, String fileName) throws IOException {

		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			// mkdir creates only the last directory level, so the parent storage directory must
			// already exist.
			dirFile.mkdir();
		}
		File file = new File(ALBUM_PATH + fileName);
		if (file.exists()) {
			// An existing file of the same name is removed so the new image replaces it.
			file.delete();
		}
		File myCaptureFile = new File(ALBUM_PATH + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// PNG is lossless, so the quality argument 80 has no effect on the bytes written.
		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
		bos.flush();
		bos.close();
		return myCaptureFile;
	}
}
