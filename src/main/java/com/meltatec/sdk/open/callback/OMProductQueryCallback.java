/*
 * Reports a product query outcome: JSON array on success, otherwise error text.
 */
package com.meltatec.sdk.open.callback;

import org.json.JSONArray;

public interface OMProductQueryCallback {
    void onQueryResult(JSONArray result);

    void onQueryFail(String error);
}
