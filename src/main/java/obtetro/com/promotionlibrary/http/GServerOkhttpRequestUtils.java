/*
 * Sends JSON-bodied POST, PUT and DELETE requests and plain GET requests through OkHttp, taking
 * each client from the OkhttpClientManager singleton. The needAuthentication flag is the only
 * thing that changes between the two branches of each method: true takes the client from
 * getOkHttpsClient(), false from getOkHttpClient(), and the request is built the same way in both.
 * The asynchronous methods hand the outcome to the caller's Callback, while doGPGetRequestSync
 * blocks and returns the body text or null.
 */
package obtetro.com.promotionlibrary.http;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

public class GServerOkhttpRequestUtils {
    private static final boolean DEBUG=false;

    private static String TAG=GServerOkhttpRequestUtils.class.getSimpleName();

    /**
     * Content-Type for every body built here; its charset parameter matches the UTF-8 encoding
     * used when the body is written.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");


    /**
     * Post async request
     * @param callback callback
     * @param strUrl url
     * @param data data
     * @param needAuthentication needAuthentication
     */
    public static void doGPPostRequestAsync(Callback callback, String strUrl, final String data, boolean needAuthentication) {

        // The body streams data as UTF-8 straight into the connection's sink. Because
        // contentLength() is not overridden, OkHttp treats the length as unknown (-1) and sends
        // the body chunked.
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MEDIA_TYPE_JSON;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.writeUtf8(data);
            }
        };

        if (needAuthentication) {
            Request request = new Request.Builder()
                    .url(strUrl)
                    .post(body)
                    .build();
            // enqueue returns at once. OkHttp runs the call on its dispatcher threads and calls
            // onResponse or onFailure there, not on the Android main thread, so UI work in the
            // callback must be posted back.
            OkhttpClientManager.getInstance().getOkHttpsClient().newCall(request).enqueue(callback);
        } else {
            Request request = new Request.Builder()
                    .url(strUrl)
                    .post(body)
                    .build();
            OkhttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
        }

    }

    /**
     * Same flow as doGPPostRequestAsync, but the JSON body is sent with the DELETE method.
     */
    public static void doGPDeleteRequestAsync( Callback callback, String strUrl,  final String data, boolean needAuthentication) {

        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MEDIA_TYPE_JSON;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.writeUtf8(data);
            }
        };

        if (needAuthentication) {
            Request request = new Request.Builder()
                    .url(strUrl)
                    .delete(body)
                    .build();
            OkhttpClientManager.getInstance().getOkHttpsClient().newCall(request).enqueue(callback);
        } else {
            Request request = new Request.Builder()
                    .url(strUrl)
                    .delete(body)
                    .build();
            OkhttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
        }
    }


    /**
     * Same flow as doGPPostRequestAsync, but the JSON body is sent with the PUT method.
     */
    public static void doGPPutRequestAsync(Callback callback, String strUrl, final String data, boolean needAuthentication) {

        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MEDIA_TYPE_JSON;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.writeUtf8(data);
            }
        };

        if (needAuthentication) {
            Request request = new Request.Builder()
                    .url(strUrl)
                    .put(body)
                    .build();
            OkhttpClientManager.getInstance().getOkHttpsClient().newCall(request).enqueue(callback);
        } else {
            Request request = new Request.Builder()
                    .url(strUrl)
                    .put(body)
                    .build();
            OkhttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
        }

    }


    /**
     * Get method for sync request
     * @param strUrl
     * @param needAuthentication
     */
    public static String doGPGetRequestSync(String strUrl,  boolean needAuthentication) {
        // Stays null if execute() throws, so a network failure falls through to the final return
        // null.
        Response response=null;
        try {
            if(needAuthentication){
                Request request = new Request.Builder()
                        .url(strUrl)
                        .build();
                // execute() blocks the calling thread until the response arrives, so this method
                // must not run on the Android main thread.
                response = OkhttpClientManager.getInstance().getOkHttpsClient().newCall(request).execute();
            }else{
                Request request = new Request.Builder()
                        .url(strUrl)
                        .build();
                response = OkhttpClientManager.getInstance().getOkHttpClient().newCall(request).execute();
            }
        }catch (IOException e){

        }

        if(response!=null&&response.isSuccessful()){
            try{
                // Only status 200 yields a body. Another 2xx code such as 204 passes
                // isSuccessful() but falls through, is closed below and returns null.
                if(response.code()==200){
                    // string() reads the whole body into memory and closes it, so this path needs
                    // no separate close().
                    return response.body().string();
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Closes responses whose body was not returned: non-2xx codes, 2xx codes other than 200,
        // or a failed body read.
        if(response!=null){
            response.close();
        }
        return null;
    }

    /**
     * Get method for async request
     * @param callback
     * @param strUrl
     * @param needAuthentication
     */
    public static void doGPGetRequestAsync(Callback callback, String strUrl,  boolean needAuthentication) {
        // No body is attached, so the builder's default GET method is used. The result reaches the
        // callback on an OkHttp thread, as in the other async methods.
        if(needAuthentication){
            Request request = new Request.Builder()
                    .url(strUrl)
                    .build();
            OkhttpClientManager.getInstance().getOkHttpsClient().newCall(request).enqueue(callback);
        }else{
            Request request = new Request.Builder()
                    .url(strUrl)
                    .build();
            OkhttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
        }

    }



}
