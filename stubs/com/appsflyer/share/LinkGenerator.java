/*
 * Stand-in for the AppsFlyer SDK's LinkGenerator: builds the long OneLink invite URL locally from
 * the template id, domain, campaign, channel and parameters (no link-shortening server), and
 * answers the listener on the main thread.
 */
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkGenerator {

    private final String templateId;
    private final String referrerUid;
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private String brandDomain;
    private String campaign;
    private String channel;

    LinkGenerator(String templateId, String referrerUid) {
        this.templateId = templateId;
        this.referrerUid = referrerUid;
    }

    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }

    public LinkGenerator addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public LinkGenerator setCampaign(String campaign) {
        this.campaign = campaign;
        return this;
    }

    public LinkGenerator setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkGenerator setBrandDomain(String brandDomain) {
        this.brandDomain = brandDomain;
        return this;
    }

    /**
     * The context is never used, because no request is sent, whereas the AppsFlyer SDK uses it to
     * reach its link server.
     */
    public void generateLink(Context context, final ResponseListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (templateId == null || templateId.isEmpty()) {
            main.post(() -> listener.onResponseError("OneLink template id is not set"));
            return;
        }
        Uri.Builder uri = new Uri.Builder().scheme("https")
                .authority(brandDomain != null ? brandDomain : "app.onelink.me")
                .appendPath(templateId)
                .appendQueryParameter("pid", "af_app_invites")
                .appendQueryParameter("af_referrer_uid", referrerUid);
        if (campaign != null) {
            uri.appendQueryParameter("c", campaign);
        }
        if (channel != null) {
            uri.appendQueryParameter("af_channel", channel);
        }
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            uri.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        final String link = uri.build().toString();
        main.post(() -> listener.onResponse(link));
    }
}
