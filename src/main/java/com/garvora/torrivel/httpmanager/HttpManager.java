/*
 * Posts form fields plus a JPEG as a multipart request on one shared OkHttpClient. It parses the
 * JSON reply into the requested class with Gson and reports through OnCallBack on the given
 * context's main thread, so callbacks may touch views. getBeanFromNet returns at once, and the
 * request completes asynchronously.
 */
package com.garvora.torrivel.httpmanager;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public <T> void getBeanFromNet(String url, Context context, Map<String, String> params, byte[] bytes, Class<T> cls, OnCallBack<T> callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        // params and bytes must be non-null. The picture always goes in a part named image with
        // the file name image.jpg.
        body.addFormDataPart("image", "image.jpg", RequestBody.create(MediaType.parse("image/jpeg"), bytes));
        Handler handler = new Handler(context.getMainLooper());
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callBack.onFailed(e, -1));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    T bean = new Gson().fromJson(response.body().string(), cls);
                    handler.post(() -> callBack.onSuccess(bean));
                } catch (Exception e) {
                    // Reached for a non-2xx status or a body Gson cannot parse, and reports the
                    // real status. A 500 reply gives onFailed with 500; a 200 with bad JSON gives
                    // 200; a transport failure above gives -1. An empty body makes Gson return
                    // null, so onSuccess can receive null.
                    handler.post(() -> callBack.onFailed(e, response.code()));
                } finally {
                    response.close();
                }
            }
        });
    }
}
