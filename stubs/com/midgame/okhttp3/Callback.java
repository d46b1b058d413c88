// Adapter onto okhttp3: com.midgame.okhttp3.Callback, called from an okhttp3.Callback by Call.enqueue.
package com.midgame.okhttp3;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
