/*
 * Stand-in for the networking library that no registry serves: a small working replacement with
 * only the members this app calls. upload(url) builds a real multipart POST that OkHttp sends on
 * its own thread; the answer is handed to the listener on the main thread.
 */
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidNetworking {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Upload upload(String url) {
        return new Upload(url);
    }

    public static class Upload {
        private final String url;
        private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private Object tag;

        Upload(String url) {
            this.url = url;
        }

        /** A null value has nothing to send, so its part is left out. */
        public Upload addMultipartParameter(String key, String value) {
            if (value != null) {
                body.addFormDataPart(key, value);
            }
            return this;
        }

        public Upload setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** OkHttp sends requests in the order they come; the priority is only taken. */
        public Upload setPriority(Priority priority) {
            return this;
        }

        public Upload build() {
            return this;
        }

        public void getAsJSONObject(final JSONObjectRequestListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            Request request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new ANError(ANError.CONNECTION_ERROR, null));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int code = response.code();
                    final String text = response.body().string();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code < 200 || code > 299) {
                                listener.onError(new ANError(ANError.RESPONSE_FROM_SERVER_ERROR, text));
                                return;
                            }
                            try {
                                listener.onResponse(new JSONObject(text));
                            } catch (JSONException e) {
                                listener.onError(new ANError(ANError.PARSE_ERROR, text));
                            }
                        }
                    });
                }
            });
        }
    }
}
