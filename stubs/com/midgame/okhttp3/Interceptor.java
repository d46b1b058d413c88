// Adapter onto okhttp3: com.midgame.okhttp3.Interceptor is an okhttp3.Interceptor (its Chain is
// okhttp3.Interceptor.Chain), so OkHttpClient.Builder hands it to okhttp3 as it is.
package com.midgame.okhttp3;

public interface Interceptor extends okhttp3.Interceptor {
}
