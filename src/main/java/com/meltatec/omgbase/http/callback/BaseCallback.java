/*
 * Adapts OkHttp's Callback into a typed result. onResponse checks the HTTP status and passes a 2xx
 * response that has a body to the subclass's convert. The converted value, or any failure, then
 * goes to the abstract onResponse(T) or onFailure(int, String). Both are delivered through the
 * main-thread executor, so subclasses get results on that thread, while convert itself runs on the
 * thread OkHttp used for the callback. Transport errors are reported with the Unknown status code
 * and a fixed message chosen by exception type.
 */
package com.meltatec.omgbase.http.callback;

import android.net.ParseException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.meltatec.omgbase.MBaseUtils;
import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.http.StatusCode;
import com.meltatec.omgbase.http.ccif.EmptyBodyException;
import com.meltatec.omgbase.log.OMLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

public abstract class BaseCallback<T> implements Callback {
    public BaseCallback() {
    }


    /**
     * These progress hooks do nothing by default. Subclasses override them, and FileCallback calls
     * the three-argument form with a fraction from 0 to 1.
     */
    public void onProgress(long progress, long total) {
    }

    public void onProgress(long progress, long total, float percent) {
    }

    public abstract void onResponse(T response);

    public abstract void onFailure(int code, String msg);

    /**
     * Runs on OkHttp's callback thread, before the hop to the main thread. Parse exceptions it
     * throws are reported with the fixed JSON error message, and any other exception is reported
     * with its own message.
     */
    public abstract T convert(Call call, Response response) throws IOException, JSONException;


    // Logs the failure and delivers it on the main thread
    private void dispatchFailure(final int code, final String msg) {
        // The Exception is built only to carry the code and message into the log; it is never
        // thrown.
        OMLog.http("http request dispatch failure!", new Exception("statusCode is " + code + " and errorMessage is " + msg));
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                onFailure(code, msg);
            }
        });
    }

    // Delivers the converted result on the main thread
    private void dispatchResponse(final T response) {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                onResponse(response);
            }
        });

    }


    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // Every branch reports StatusCode.Unknown; only the message differs by exception type.
        if (e instanceof SocketTimeoutException) {
            dispatchFailure(StatusCode.Unknown.code, "服务器响应超时");
        } else if (e instanceof ConnectException) {
            dispatchFailure(StatusCode.Unknown.code, "连接失败");
        } else if (e instanceof UnknownHostException) {
            dispatchFailure(StatusCode.Unknown.code, "网络未连接");
        } else {
            dispatchFailure(StatusCode.Unknown.code, "未知错误");
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // A status code missing from StatusCode, such as 418, resolves to Unknown, so code.code
        // then holds Unknown's value, not the raw HTTP code.
        final StatusCode code = getStatusCode(response);
        final ResponseBody body = response.body();
        // Only 200 to 299 count as success; a 304 or 404 takes the else branch.
        if (isSuccessful(response.code())) {
            try {
                if (body != null) {
                    T obj = convert(call, response);
                    dispatchResponse(obj);
                } else {
                    // Thrown inside the try so that the dedicated catch below reports it with its
                    // own message.
                    throw new EmptyBodyException(code.code);
                }
            } catch (JsonParseException | JSONException | ParseException e) {
                dispatchFailure(code.code, "Json 解析出错");
            } catch (EmptyBodyException e) {
                dispatchFailure(code.code, e.getMessage());
            } catch (Exception e) {
                dispatchFailure(code.code, e.getMessage());
            }
        } else {
            // Error bodies are closed here because convert never reads them.
            if (body != null) body.close();
            dispatchFailure(code.code, "network error! http response code is " + code.code);
        }
    }

    public String getResponseStr(Response response) {
        String data = "";
        try {
            // string() consumes the body, so a response can be read this way only once.
            data = response.body().string();
            // The header is read from the request that produced this response, not from the
            // response headers.
            String security_sign = response.request().headers().get("security_sign");
            if (!TextUtils.isEmpty(security_sign) && TextUtils.equals(security_sign, "base64")) {
                data = MBaseUtils.method2(data);
                OMLog.http(data);

            }
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the method returns whatever data holds, starting from the empty
            // string.
            OMLog.http("Http get response error", e);
        }

        return data;
    }


    private boolean isSuccessful(int code) {
        return 200 <= code && code <= 299;
    }

    private StatusCode getStatusCode(Response response) {
        // Linear scan; the first constant whose code equals the HTTP status wins.
        for (StatusCode code : StatusCode.values()) {
            if (code.code == response.code()) return code;
        }
        return StatusCode.Unknown;
    }

}
