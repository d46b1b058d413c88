package com.meltatec.omgbase.zendesk;

import android.app.Application;

import com.meltatec.omgbase.base.IService;

/**
 * Zendesk support. checkUpdate tells whether the device's tickets have unread replies.
 */
public interface IZendeskSupportService extends IService {
    void init(Application application, boolean isDebug);

    boolean checkUpdate(String deviceId);
}
