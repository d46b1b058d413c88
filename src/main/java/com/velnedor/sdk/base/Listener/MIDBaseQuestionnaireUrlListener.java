/*
 * Questionnaire URL result: the URL on success, a type and message on failure.
 */
package com.velnedor.sdk.base.Listener;

/**
 * 类功能描述：问卷地址回调
 */
public interface MIDBaseQuestionnaireUrlListener {
    void QuestionnaireUrlSuccess(String url);
    void QuestionnaireUrlFail(int type,String errmsg);
}
