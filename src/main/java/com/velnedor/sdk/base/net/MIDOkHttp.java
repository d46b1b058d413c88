/*
 * Holds one lazily created OkHttpClient, shared by every caller and created through double-checked
 * locking on a volatile instance field. The client uses 30-second connect, read and write
 * timeouts.
 */
package com.velnedor.sdk.base.net;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.concurrent.TimeUnit;

public class MIDOkHttp {
    private OkHttpClient okHttpClient;
    private volatile static MIDOkHttp instance = null;
    public static MIDOkHttp getInstance() {
        if (instance == null) {
            synchronized (MIDOkHttp.class) {
                if (instance == null) {
                    instance = new MIDOkHttp();
                }
            }
        }
        return instance;
    }

    private static final int connectTimeout = 30;
    private MIDOkHttp() {
        // Logs.isShowLog is read only once, when the singleton is built. Changing it later does
        // not add or remove the logging interceptor.
        if(Logs.isShowLog){
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Logs.i("mid_http_logg", message);
                }
            });
            // BODY level writes the headers and full bodies of requests and replies to Logs.i
            // under the tag mid_http_logg.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
       //包含所有信息

            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(connectTimeout, TimeUnit.SECONDS)
                    .writeTimeout(connectTimeout, TimeUnit.SECONDS)
                    .build();
        }
        else{
            okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(connectTimeout, TimeUnit.SECONDS)
                .build();
        }
    }

    /**
     * Callers share this client's connection pool and dispatcher, and MIDHttpBase enqueues all its
     * calls on it.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
