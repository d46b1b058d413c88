/*
 * Contract for a translation service: initialise with a debug flag, then translate text per
 * session id, answering through ITranslateListener.
 */
package com.meltatec.omgbase.translate;

import android.content.Context;

import com.meltatec.omgbase.base.IService;

public interface ITranslateService extends IService {
    void init(Context context,boolean isDebug);
    void translate(String sessionId,String source,  ITranslateListener iTranslateListener);
}
