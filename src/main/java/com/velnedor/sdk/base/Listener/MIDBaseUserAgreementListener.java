/*
 * User agreement result: a boolean outcome plus a JSON object.
 */
package com.velnedor.sdk.base.Listener;

import org.json.JSONObject;

public interface MIDBaseUserAgreementListener {
    void UserAgreementResult(boolean code,JSONObject jsonObject);
}
