/*
 * Sends HTTP POST requests for an Android app and hands each result to a caller's HttpCallback as
 * a ResponseModel. doPost sends form parameters through xUtils and can show a progress dialog.
 * doOkHttpPost and doJsonHttpPost send a JSON object or JSON array body through OkHttp. The two
 * run overloads and the upload methods build multipart forms that mix PNG file parts with plain
 * text fields. On the reply paths over() receives either the parsed JSON reply, a fresh model with
 * code "-1111" when the transport fails, or a fresh model with code "-1100" on the OkHttp paths
 * when the body is not a JSON object. All methods share mContext for toasts, dialogs and
 * ResponseModel.isOk, and the multipart methods share one static OkHttpClient.
 */
package com.sytetor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ImageView;

import com.sytetor.model.HttpModel;
import com.sytetor.model.ResponseModel;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.alderia.zyjlib.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述:http服务post 上传图片和文本信息
 */
public class MyHttpUtils {
	/**
	 * Content type of the bodies built by doOkHttpPost and doJsonHttpPost; its charset makes
	 * OkHttp encode the JSON string as UTF-8.
	 */
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Static client used by both run overloads and every multipart upload method, so those
	 * requests share its connection pool; doOkHttpPost and doJsonHttpPost each build their own
	 * client per call instead.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	/**
	 * Content type given to every file part of the multipart uploads, whatever format the file on
	 * disk actually has.
	 */
	private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
	/**
	 * Hidden no-argument constructor, so callers create instances through the Context constructor,
	 * since toasts, dialogs, image loading and isOk all read mContext.
	 */
	private MyHttpUtils() {
		   super();
	}
	/**
	 * Context held for the life of this object and passed to toasts, the progress dialog,
	 * BitmapUtils and ResponseModel.isOk.
	 */
	private Context mContext;
	/**
	 * Progress dialog of the latest doPost call made with isToast true; it stays null until such a
	 * call and is dismissed from that call's success or failure callback.
	 */
	ProgressDialog dialog;

	/**
	 * 
	 * @param mContext
	 * mContext
	 */
	public MyHttpUtils(Context mContext) {
		super();
		this.mContext = mContext;
	}
	/**
	 * 显示图片
	 * 
	 * @param url
	 *            图片地址
	 * @param iv
	 *            显示图片的ImageView
	 * @param failImgId
	 *            错误显示的图片Id 传入null 显示透明
	 */
	public void showImage(String url, ImageView iv, Integer failImgId) {

		// A new BitmapUtils is built on every call, and the fallback must be configured before
		// display(). A failed load of url then shows failImgId, or the transparent color resource
		// when failImgId is null.
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.configDefaultLoadFailedImage(failImgId == null ? R.color.transparent : failImgId);
		bitmapUtils.display(iv, url);
	}


	/**
	 * Sends map as UTF-8 form body parameters with xUtils and reports the outcome through call.
	 * When url is null it shows a toast, sends nothing and never calls back. isToast both turns on
	 * the progress dialog and is passed on to isOk.
	 */
	public void doPost(String url, Map<String, String> map, final HttpCallback call, final boolean isToast) {
		if (url == null) {
			T.showShort(mContext, "路径错误");
			return;
		}
		if (isToast) {
			// The dialog is kept in the field so the asynchronous callbacks below can dismiss it
			// once the request ends.
			dialog =DiaUts.getPd(mContext, "正在请求，请稍后", true);
		}
		com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
		RequestParams params = new RequestParams("utf-8");
		final StringBuffer sb = new StringBuffer(url);
		if (map != null) {
			sb.append('?');
			for (Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				params.addBodyParameter(key, value);
				// Puts '&' before every entry except the first, which is recognised by the buffer
				// still ending in the '?' appended above.
				if (sb.charAt(sb.length() - 1) != '?') {
					sb.append('&');
				}
				sb.append(key).append('=').append(value);
			}

		}
		// send() returns before the reply arrives, so results reach the caller only through the
		// callback methods below.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			ResponseModel rm = null;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				L.i("http request url-->" + sb);
				L.j(responseInfo.result);
				if (isToast&&dialog!=null) {
					dialog.dismiss();
				}
				try {
					// new JSONObject throws JSONException when the reply text is not a JSON
					// object, which sends control to the catch block below.
					rm = new ResponseModel(new JSONObject(responseInfo.result));
					if (rm == null) {
						ResponseModel ret = new ResponseModel();
						ret.setCode("-1111");
						call.over(ret);
					}
					// isOk receives isToast as well, but both branches pass rm to over(). The
					// caller therefore tells success from an error reply by reading the model
					// itself, not by which branch ran.
					if (rm.isOk(mContext, isToast)) {
						if (call != null) {
							call.over(rm);
						}
					} else {
						if (call != null) {
							call.over(rm);
						}
					}
				} catch (JSONException e) {
					// doPost uses the same "-1111" for an unparsable body as for a transport
					// failure, so the code alone does not separate the two cases here.
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1111");
					call.over(ret);
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();

				if (isToast&&dialog!=null) {
					dialog.dismiss();
				}

				L.i("http request url-->" + sb);
				L.i("http request fail-->" + msg);

				// The caller is notified before the toast below, with a fresh ResponseModel whose
				// code is "-1111".
				if (call != null) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1111");
					call.over(ret);
				}

				// The toast text depends on whether ZyjUts reports a connected network, telling
				// "no network" apart from a failure while online.
				if (!ZyjUts.hasConnectedNetwork(mContext)) {
					T.showShort(mContext, "没有可用的网络，请检查网络设置");
				} else {
					T.showShort(mContext, "网络异常");
				}
			}
		});
	}
	/**
	 * Posts map as a single JSON object body through OkHttp. Unlike doPost, it shows no dialog and
	 * calls isOk with false whatever isToast is. A null url only produces a toast.
	 */
	public void doOkHttpPost(String url, Map<String, String> map, final HttpCallback call, final boolean isToast) {
		if (url == null) {
			T.showShort(mContext, "路径错误");
			return;
		}
		// Built fresh for this call, separate from the static client shared by the upload methods.
		OkHttpClient client = new OkHttpClient();
		JSONObject jsonObject = new JSONObject();
		final StringBuffer sb = new StringBuffer(url);
		// Example: map {name=Li, age=3} becomes the body {"name":"Li","age":"3"}, with every value
		// sent as a JSON string; a null map sends "{}".
		if (map != null) {
			for (Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();

				try {
					jsonObject.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			sb.append(jsonObject.toString());
		}
		RequestBody body = RequestBody.create(JSON, jsonObject.toString());
		Request request = new Request.Builder()
				.url(url)
				.post(body)
				.build();
		L.i(sb.toString());
		// enqueue returns at once, and OkHttp delivers both callbacks on its own worker thread
		// rather than the Android main thread. Any over() implementation that touches views has to
		// hand its work back to the main thread.
		client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
			ResponseModel rm = null;
			@Override
			public void onFailure(Request request, IOException e) {
				if (call != null) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1111");
					call.over(ret);
				}
			}
			@Override
			public void onResponse(Response response) throws IOException {
				// onResponse is also reached for HTTP error statuses, so a non-JSON error page
				// ends in the catch with "-1100". string() reads the whole body into memory and
				// closes it, so the body can be read only once.
				String rpStr = response.body().string();
				L.i(rpStr);
				try {
					rm = new ResponseModel(new JSONObject(rpStr));
					if (rm == null) {
						ResponseModel ret = new ResponseModel();
						L.i(ret.getResponse().toString());
						call.over(ret);
					}
					if (rm.isOk(mContext, false)) {
						if (call != null) {
							L.i(rm.getResponse().toString());
							call.over(rm);
						}
					} else {
						if (call != null) {
							L.i(rm.getResponse().toString());
							call.over(rm);
						}
					}
				} catch (JSONException e) {
					ResponseModel ret = new ResponseModel();
					// "-1100" marks a reply that arrived but could not be parsed as a JSON object,
					// distinct from "-1111" for a failed transport.
					ret.setCode("-1100");
					call.over(ret);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Json数组数据 id(数据对象的) amount (数量/份数)
	 * 
	 * @param url
	 * @param models
	 * @param call
	 */
	public void doJsonHttpPost(String url, List<HttpModel> models, final HttpCallback call) {
		// Sends a JSON array of id/amount pairs built from models; a null url only produces a
		// toast.
		if (url == null) {
			T.showShort(mContext, "路径错误");
			return;
		}
		OkHttpClient client = new OkHttpClient();
		JSONObject jsonObject = null;
		JSONArray jsonArray = new JSONArray();
		final StringBuffer sb = new StringBuffer(url);
		if (models != null) {
			// Example: models (id 12, amount 2) and (id 30, amount 1) yield
			// [{"id":12,"amount":2},{"id":30,"amount":1}], keeping whatever types the getters
			// return. A model whose put throws is left out of the array, because jsonArray.put
			// comes after both puts inside the try.
			for (int i = 0; i < models.size(); i++) {
				jsonObject = new JSONObject();
				HttpModel mHttpModel = models.get(i);//一个对象 id amount
				try {
					jsonObject.put("id", mHttpModel.getId());
					jsonObject.put("amount", mHttpModel.getAmount());
					L.i("jsonObject="+jsonObject.toString());
					jsonArray.put(jsonObject);
					L.i("jsonArray="+jsonArray.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			sb.append(jsonArray.toString());
		}
		// A null models list sends the body "[]".
		RequestBody body = RequestBody.create(JSON, jsonArray.toString());
		Request request = new Request.Builder()
				.url(url)
				.post(body)
				.build();
		L.i("路径："+sb.toString());
		// Reply handling is the same as in doOkHttpPost: parsed model on a JSON reply, "-1111" on
		// transport failure, "-1100" on an unparsable body.
		client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
			ResponseModel rm = null;
			@Override
			public void onFailure(Request request, IOException e) {
				if (call != null) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1111");
					call.over(ret);
				}
			}
			@Override
			public void onResponse(Response response) throws IOException {
				String rpStr = response.body().string();
				L.i(rpStr);
				try {
					rm = new ResponseModel(new JSONObject(rpStr));
					if (rm == null) {
						ResponseModel ret = new ResponseModel();
						ret.setCode("-1110");
						call.over(ret);
					}
					if (rm.isOk(mContext, false)) {
						if (call != null) {
							L.i(rm.getResponse().toString());
							call.over(rm);
						}
					} else {
						if (call != null) {
							L.i(rm.getResponse().toString());
							call.over(rm);
						}
					}
				} catch (JSONException e) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1100");
					call.over(ret);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Uploads one file with a token as a multipart form. The part "tokenName" carries token, and
	 * the part "file" carries the file under the name avatar.png, whatever its real name. isToast
	 * only controls the failure toast.
	 */
	public void run(String token,String url,String filePath,final HttpCallback call, boolean isToast) {
		// Creating the File does not check that it exists; OkHttp reads its bytes when it writes
		// the request body.
		File file= new File(filePath);
		RequestBody requestBody = new MultipartBuilder()
				.type(MultipartBuilder.FORM)
				.addPart(Headers.of("Content-Disposition", "form-data; name=\"tokenName\""),
						RequestBody.create(null, token))
				.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"avatar.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, file)).build();
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		L.i(request.toString());
		// Runs on the shared static client; replies are handled as in the other OkHttp methods.
		client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
			ResponseModel rm = null;
			@Override
			public void onFailure(Request request, IOException e) {
				if (call != null) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1111");
					call.over(ret);
				}
				// Only transport failures show a toast; an unparsable reply reaches over() with
				// "-1100" and no message to the user.
				if (isToast) {
					T.showShort(mContext, "网络异常");
				}
			}
			@Override
			public void onResponse(Response response) throws IOException {
				String rpStr = response.body().string();
				L.i(rpStr);
				try {
					rm = new ResponseModel(new JSONObject(rpStr));
					if (rm == null) {
						ResponseModel ret = new ResponseModel();
						ret.setCode("-1110");
						call.over(ret);

					}
					if (rm.isOk(mContext, false)) {
						if (call != null) {
							call.over(rm);
						}
					} else {
						if (call != null) {
							call.over(rm);
						}
					}
				} catch (JSONException e) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1100");
					call.over(ret);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same upload as the token overload but with a single form field, "file", holding the image as
	 * avatar.png.
	 */
	public void run(String url, String filePath, final HttpCallback call, final boolean isToast) {
		File file= new File(filePath);
		RequestBody requestBody = new MultipartBuilder()
				.type(MultipartBuilder.FORM)
				.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"avatar.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, file)).build();
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		L.i(request.toString());
		client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
			ResponseModel rm = null;
			@Override
			public void onFailure(Request request, IOException e) {
				if (call != null) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1111");
					call.over(ret);
				}
				if (isToast) {
					T.showShort(mContext, "网络异常");
				}
			}
			@Override
			public void onResponse(Response response) throws IOException {
				String rpStr = response.body().string();
				L.i(rpStr);
				try {
					rm = new ResponseModel(new JSONObject(rpStr));
					if (rm == null) {
						ResponseModel ret = new ResponseModel();
						ret.setCode("-1110");
						call.over(ret);

					}
					if (rm.isOk(mContext, false)) {
						if (call != null) {
							call.over(rm);
						}
					} else {
						if (call != null) {
							call.over(rm);
						}
					}
				} catch (JSONException e) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1100");
					call.over(ret);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Multipart upload of up to three images as fields img1 to img3 with filenames upload1.png to
	 * upload3.png, followed by the text fields id and type. imagepaths must be non-null because
	 * size() is read directly. With zero or more than three paths, no image part is added but id
	 * and type are still sent.
	 */
	public void uploadimg(String id,String type,String url,ArrayList<String> imagepaths,final HttpCallback call, final boolean isToast) {

		MultipartBuilder builder=new MultipartBuilder().type(MultipartBuilder.FORM);
		if (imagepaths.size()==1||imagepaths.size()==2||imagepaths.size()==3) {
			// Example: two paths produce the parts img1, img2, id and type, in that order.
			if (imagepaths.size()==1) {
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"img1\";filename=\"upload1.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(imagepaths.get(0))));
			}else if (imagepaths.size()==2) {
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"img1\";filename=\"upload1.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(imagepaths.get(0))));
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"img2\";filename=\"upload2.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(imagepaths.get(1))));
			}else if (imagepaths.size()==3) {
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"img1\";filename=\"upload1.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(imagepaths.get(0))));
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"img2\";filename=\"upload2.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(imagepaths.get(1))));
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"img3\";filename=\"upload3.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(imagepaths.get(2))));
			}
		}
		// A null media type makes these text parts go out without a Content-Type header, as plain
		// UTF-8 form values.
		builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"id\""),
				RequestBody.create(null,id));
		builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"type\""),
				RequestBody.create(null, type));

		RequestBody requestBody = builder.build();
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		// The reply mapping matches the other uploads: the parsed model, "-1111" on transport
		// failure with an optional toast, or "-1100" on an unparsable body.
		client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
			ResponseModel rm = null;
			@Override
			public void onFailure(Request request, IOException e) {
				if (call != null) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1111");
					call.over(ret);
				}
				if (isToast) {
					T.showShort(mContext, "网络异常");
				}
			}
			@Override
			public void onResponse(Response response) throws IOException {
				String rpStr = response.body().string();
				L.i(rpStr);
				try {
					rm = new ResponseModel(new JSONObject(rpStr));
					if (rm == null) {
						ResponseModel ret = new ResponseModel();
						ret.setCode("-1110");
						call.over(ret);

					}
					if (rm.isOk(mContext, false)) {
						if (call != null) {
							call.over(rm);
						}
					} else {
						if (call != null) {
							call.over(rm);
						}
					}
				} catch (JSONException e) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1100");
					call.over(ret);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Applies the same image rule as uploadimg: one to three paths become img1 to img3, and any
	 * other count sends no image. Each map entry is then added as a text part. map may be null;
	 * imagepaths may not.
	 */
	public void upimgs(String url,Map<String, String> map,ArrayList<String> imagepaths, final HttpCallback call, final boolean isToast) {
		MultipartBuilder builder=new MultipartBuilder().type(MultipartBuilder.FORM);
		if (imagepaths.size()==1||imagepaths.size()==2||imagepaths.size()==3) {
			if (imagepaths.size()==1) {
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"img1\";filename=\"upload1.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(imagepaths.get(0))));
			}else if (imagepaths.size()==2) {
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"img1\";filename=\"upload1.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(imagepaths.get(0))));
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"img2\";filename=\"upload2.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(imagepaths.get(1))));
			}else if (imagepaths.size()==3) {
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"img1\";filename=\"upload1.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(imagepaths.get(0))));
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"img2\";filename=\"upload2.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(imagepaths.get(1))));
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"img3\";filename=\"upload3.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(imagepaths.get(2))));
			}
		}
		if (map!=null) {
			for (Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// The key goes into the part name exactly as given. Example: {phone=123} adds a
				// part named "phone" whose body is "123".
				builder.addPart(Headers.of("Content-Disposition", "form-data; name=\""+key+"\""),
						RequestBody.create(null,value));
			}}
		RequestBody requestBody = builder.build();
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		// Shared static client; the callbacks map replies to models in the same way as uploadimg.
		client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
			ResponseModel rm = null;
			@Override
			public void onFailure(Request request, IOException e) {
				if (call != null) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1111");
					call.over(ret);
				}
				if (isToast) {
					T.showShort(mContext, "网络异常");
				}
			}
			@Override
			public void onResponse(Response response) throws IOException {
				String rpStr = response.body().string();
				L.i(rpStr);
				try {
					rm = new ResponseModel(new JSONObject(rpStr));
					if (rm == null) {
						ResponseModel ret = new ResponseModel();
						ret.setCode("-1110");
						call.over(ret);

					}
					if (rm.isOk(mContext, false)) {
						if (call != null) {
							call.over(rm);
						}
					} else {
						if (call != null) {
							call.over(rm);
						}
					}
				} catch (JSONException e) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1100");
					call.over(ret);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 上传个人中心的数据
	 * @param url
	 * @param map
	 * @param imagepaths
	 * @param call
	 * @param isToast
	 */
	public void upPersonalData(String url,Map<String, String> map,ArrayList<String> imagepaths, final HttpCallback call, final boolean isToast) {
		// Every path becomes a part named "avatar" with filename upload.png, so several paths send
		// repeated "avatar" fields. A null or empty list adds none. The map's text parts follow
		// the images.
		MultipartBuilder builder=new MultipartBuilder().type(MultipartBuilder.FORM);
		if (imagepaths != null) {
			for (String img : imagepaths) {
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"avatar\";filename=\"upload.png\""),
				RequestBody.create(MEDIA_TYPE_PNG, new File(img)));
			}
		}
		if (map!=null) {
			for (Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				builder.addPart(Headers.of("Content-Disposition", "form-data; name=\""+key+"\""),
						RequestBody.create(null,value));
			}
		}
		RequestBody requestBody = builder.build();
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		// Results reach over() on OkHttp's worker thread, the same as the other upload methods.
		client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
			ResponseModel rm = null;
			@Override
			public void onFailure(Request request, IOException e) {
				if (call != null) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1111");
					call.over(ret);
				}
				if (isToast) {
					T.showShort(mContext, "网络异常");
				}
			}
			@Override
			public void onResponse(Response response) throws IOException {
				String rpStr = response.body().string();
				L.i(rpStr);
				try {
					rm = new ResponseModel(new JSONObject(rpStr));
					if (rm == null) {
						ResponseModel ret = new ResponseModel();
						ret.setCode("-1110");
						call.over(ret);

					}
					if (rm.isOk(mContext, false)) {
						if (call != null) {
							call.over(rm);
						}
					} else {
						if (call != null) {
							call.over(rm);
						}
					}
				} catch (JSONException e) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1100");
					call.over(ret);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 上传评价的数据
	 * @param url
	 * @param map
	 * @param equipmentpaths
	 * @param imagepaths
	 * @param call
	 * @param isToast
	 */
	public void upEvaluationData(String url,Map<String, String> map,ArrayList<String> equipmentpaths,ArrayList<String> imagepaths,final HttpCallback call, boolean isToast) {
		// Parts go out in this order: imagepaths as "imgsDriver" (upload.png), then equipmentpaths
		// as "imgsMachine" (uploadone.png), then the map fields. The parameter list names
		// equipmentpaths first. Either list and the map may be null.
		MultipartBuilder builder=new MultipartBuilder().type(MultipartBuilder.FORM);
		if (imagepaths != null) {
			for (String img : imagepaths) {
				//表示这次是司机信息
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"imgsDriver\";filename=\"upload.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(img)));
			}
		}
		if (equipmentpaths != null) {
			for (String img : equipmentpaths) {
				//表示这次是设备信息
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"imgsMachine\";filename=\"uploadone.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(img)));
			}
		}
		// Text fields come after both image groups, one part per entry, with the key used verbatim
		// as the field name.
		if (map!=null) {
			for (Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				builder.addPart(Headers.of("Content-Disposition", "form-data; name=\""+key+"\""),
						RequestBody.create(null,value));
			}
		}
		RequestBody requestBody = builder.build();
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
			ResponseModel rm = null;
			@Override
			public void onFailure(Request request, IOException e) {
				if (call != null) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1111");
					call.over(ret);
				}
				if (isToast) {
					T.showShort(mContext, "网络异常");
				}
			}
			@Override
			public void onResponse(Response response) throws IOException {
				String rpStr = response.body().string();
				L.i(rpStr);
				try {
					rm = new ResponseModel(new JSONObject(rpStr));
					if (rm == null) {
						ResponseModel ret = new ResponseModel();
						ret.setCode("-1110");
						call.over(ret);

					}
					if (rm.isOk(mContext, false)) {
						if (call != null) {
							call.over(rm);
						}
					} else {
						if (call != null) {
							call.over(rm);
						}
					}
				} catch (JSONException e) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1100");
					call.over(ret);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 上传投诉的数据
	 * @param url
	 * @param map
	 * @param imagepaths
	 * @param name 图片的表单字段名
	 * @param call
	 * @param isToast
	 */
	public void upComplaintsData(String url,Map<String, String> map,ArrayList<String> imagepaths, String name, final HttpCallback call, boolean isToast) {
		// The caller picks one form field name for all image parts, and name is placed between the
		// quotes of the header as given. Example: name "pics" with two paths sends two "pics"
		// parts, each with filename upload.png.
		MultipartBuilder builder=new MultipartBuilder().type(MultipartBuilder.FORM);
		if (imagepaths != null) {
			for (String img : imagepaths) {
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\""+name+"\";filename=\"upload.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(img)));
			}
		}

		// Text fields follow the images; a null map sends only the image parts, and with no images
		// too the form is empty.
		if (map!=null) {
			for (Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				builder.addPart(Headers.of("Content-Disposition", "form-data; name=\""+key+"\""),
						RequestBody.create(null,value));
			}
		}
		RequestBody requestBody = builder.build();
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
			ResponseModel rm = null;
			@Override
			public void onFailure(Request request, IOException e) {
				if (call != null) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1111");
					call.over(ret);
				}
				if (isToast) {
					T.showShort(mContext, "网络异常");
				}
			}
			@Override
			public void onResponse(Response response) throws IOException {
				String rpStr = response.body().string();
				L.i(rpStr);
				try {
					rm = new ResponseModel(new JSONObject(rpStr));
					if (rm == null) {
						ResponseModel ret = new ResponseModel();
						ret.setCode("-1110");
						call.over(ret);

					}
					if (rm.isOk(mContext, false)) {
						if (call != null) {
							call.over(rm);
						}
					} else {
						if (call != null) {
							call.over(rm);
						}
					}
				} catch (JSONException e) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1100");
					call.over(ret);
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 司机举报提交参数
	 * @param url
	 * @param map
	 * @param imagepaths
	 * @param call
	 * @param isToast
	 */
	public void upDriverReportData(String url,Map<String, String> map,ArrayList<String> imagepaths, final HttpCallback call, final boolean isToast) {
		// Every image goes under the field "imgs" with filename report.png, followed by one text
		// part per map entry; both collections may be null.
		MultipartBuilder builder=new MultipartBuilder().type(MultipartBuilder.FORM);
		if (imagepaths != null) {
			for (String img : imagepaths) {
				builder.addPart(Headers.of("Content-Disposition", "form-data;name=\"imgs\";filename=\"report.png\""),
						RequestBody.create(MEDIA_TYPE_PNG, new File(img)));
			}
		}

		if (map!=null) {
			for (Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				builder.addPart(Headers.of("Content-Disposition", "form-data; name=\""+key+"\""),
						RequestBody.create(null,value));
			}
		}
		RequestBody requestBody = builder.build();
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		// Callback behaviour matches the other uploads: "-1111" plus an optional toast on failure,
		// the parsed model or "-1100" on a reply.
		client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
			ResponseModel rm = null;
			@Override
			public void onFailure(Request request, IOException e) {
				if (call != null) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1111");
					call.over(ret);
				}
				if (isToast) {
					T.showShort(mContext, "网络异常");
				}
			}
			@Override
			public void onResponse(Response response) throws IOException {
				String rpStr = response.body().string();
				L.i(rpStr);
				try {
					rm = new ResponseModel(new JSONObject(rpStr));
					if (rm == null) {
						ResponseModel ret = new ResponseModel();
						ret.setCode("-1110");
						call.over(ret);

					}
					if (rm.isOk(mContext, false)) {
						if (call != null) {
							call.over(rm);
						}
					} else {
						if (call != null) {
							call.over(rm);
						}
					}
				} catch (JSONException e) {
					ResponseModel ret = new ResponseModel();
					ret.setCode("-1100");
					call.over(ret);
					e.printStackTrace();
				}
			}
		});

	}


	/**
	 * Single-method callback through which every request in this class reports its result.
	 * OkHttp-based methods call it on a worker thread; doPost calls it from the xUtils
	 * RequestCallBack.
	 */
	public interface HttpCallback {
		/**
		 * Receives either the parsed server reply or a fresh model whose code is "-1111" for a
		 * transport failure or "-1100" for an unparsable OkHttp reply.
		 */
		public void over(ResponseModel responseModel);
	}
}
