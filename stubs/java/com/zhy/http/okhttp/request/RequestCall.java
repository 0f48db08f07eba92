package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for okhttputils' RequestCall: runs the request on okhttp3's threads, saves the body
 * through the FileCallBack and hands every result to it on the main thread. cancel() stops the
 * call; the callback then gets onError with "Socket closed", the error its callers take for a
 * cancel.
 */
public class RequestCall {
    private final OkHttpClient client;
    private final Request request;
    /**
     * Always 0 in this stub, while okhttputils passes callbacks the id set on the request builder.
     */
    private final int id = 0;
    private Call call;

    public RequestCall(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public void execute(final FileCallBack callback) {
        // Unlike okhttputils, this stub never calls the callback's onBefore or onAfter.
        final Handler handler = new Handler(Looper.getMainLooper());
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(handler, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code " + response.code());
                    }
                    final File file = callback.saveFile(response, id, handler);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file, id);
                        }
                    });
                } catch (IOException e) {
                    sendError(handler, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(Handler handler, final Call call, Exception error, final FileCallBack callback) {
        final Exception e = call.isCanceled() ? new SocketException("Socket closed") : error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
