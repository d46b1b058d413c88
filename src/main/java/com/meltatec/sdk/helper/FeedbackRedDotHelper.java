package com.meltatec.sdk.helper;

import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.zendesk.IZendeskSupportService;
import com.meltatec.sdk.config.OMSdkState;

/**
 * Red dot of the feedback entry: whether the support module reports unread answers for this
 * device. False without the module.
 */
public class FeedbackRedDotHelper {

    public static boolean hasUnreadAnswers() {
        IZendeskSupportService service = OMProvider.getInstance().getZendeskSupportService();
        return service != null && service.checkUpdate(OMSdkState.getInstance().getDeviceId());
    }
}
