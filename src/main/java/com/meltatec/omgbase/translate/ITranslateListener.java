/*
 * Translation callbacks: source, target and result on success, or a failure message.
 */
package com.meltatec.omgbase.translate;

public interface ITranslateListener {
    void onTranslateSuccess(String source,String to,String result);

    void onTranslateFail(String msg);
}
