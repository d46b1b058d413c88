/*
 * Product query callbacks: the result as a JSONArray, or a failure message.
 */
package com.meltatec.omgbase.listener;

import org.json.JSONArray;

public interface IOMProductQueryListener {
    void onQueryResult(JSONArray productIds);

    void onQueryFail(String msg);
}
