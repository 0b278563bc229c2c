/*
 * Each instance sends one form-encoded POST through a shared client. execute may show a progress
 * dialog, then enqueues the call; every outcome, whether network failure, non-JSON body or parsed
 * envelope, ends in deliver, which dismisses the dialog and calls back.
 */
package com.sytetor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sytetor.model.ResponseModel;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/** Posts a form asynchronously (okhttp) and hands the ResponseModel to CallBack on the main thread. */
public class HttpUtils {
	/**
	 * One static client shared by every instance, so connection pooling spans all requests.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final Map<String, String> params;
	private final String url;
	private final boolean showDialog;
	private final CallBack callBack;
	private final String dialogText;
	/**
	 * Set in execute on the calling thread and read in deliver on the main thread.
	 */
	private ProgressDialog dialog;

	public HttpUtils(Context context, Map<String, String> params, String url, boolean showDialog, CallBack callBack) {
		this(context, params, url, showDialog, callBack, "正在请求，请稍后");
	}

	public HttpUtils(Context context, Map<String, String> params, String url, boolean showDialog, CallBack callBack, String dialogText) {
		this.context = context;
		this.params = params;
		this.url = url;
		this.showDialog = showDialog;
		this.callBack = callBack;
		this.dialogText = dialogText;
	}

	public void execute() {
		if (showDialog) {
			dialog = DiaUts.getPd(context, dialogText, true);
		}
		FormEncodingBuilder form = new FormEncodingBuilder();
		// A null map still sends a POST with an empty form body.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				form.add(entry.getKey(), entry.getValue());
			}
		}
		Request request = new Request.Builder().url(url).post(form.build()).build();
		L.i("http request url-->" + url + " " + params);
		client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				ResponseModel rm = new ResponseModel();
				// -1111 marks failure before any reply; message stays null, so isOk with toast
				// passes a null message to T.showShort.
				rm.setCode("-1111");
				deliver(rm);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// The body is parsed whatever the HTTP status, so a non-JSON error page becomes
				// -1100.
				String body = response.body().string();
				L.i(body);
				ResponseModel rm;
				try {
					rm = new ResponseModel(new JSONObject(body));
				} catch (JSONException e) {
					rm = new ResponseModel();
					rm.setCode("-1100");
				}
				deliver(rm);
			}
		});
	}

	private void deliver(final ResponseModel rm) {
		// okhttp runs callbacks on a background thread; posting to the main handler lets callers
		// touch views and dismiss the dialog.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (callBack != null) {
					callBack.onResult(rm);
				}
			}
		});
	}

	/** Gets the parsed reply, or a model whose code is -1111 (no reply) or -1100 (reply not JSON). */
	public interface CallBack {
		void onResult(ResponseModel rm);
	}
}
