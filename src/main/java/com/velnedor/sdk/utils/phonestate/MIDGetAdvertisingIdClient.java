/*
 * Gets the advertising id by binding the Google Play services identifier service and calling it
 * over a raw Binder transaction. The ServiceConnection puts the binder into a one-slot queue, and
 * the calling thread waits on that queue. It then writes the interface token, reads the reply
 * string, and unbinds when done.
 */
package com.velnedor.sdk.utils.phonestate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Reads the Google advertising id from Google Play services' identifier service, without the
 * Play services ads library. Must run off the main thread.
 */
public class MIDGetAdvertisingIdClient {
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_INTERFACE = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final MIDGetAdvertisingIdClient instance = new MIDGetAdvertisingIdClient();

    public static MIDGetAdvertisingIdClient getInstance() {
        return instance;
    }

    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Binds the service and waits up to timeoutMs for it; throws when it is missing, slow or
     * fails.
     */
    public AdInfo getAdvertisingIdInfo(Context context, long timeoutMs) throws Exception {
        // The wait below blocks, so main-thread calls are refused before anything is bound.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // With capacity 1 and offer, the connection callback never blocks; a second binder
        // arriving while the slot is full is dropped.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    // A null binder is not queued, so the caller then times out.
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // Unbinding after a failed bind releases the connection the attempt may have
            // registered.
            context.unbindService(connection);
            throw new IllegalStateException("Advertising id service not available");
        }
        try {
            // Waits at most timeoutMs; 0 or less returns null at once if nothing is queued yet,
            // which ends in TimeoutException.
            IBinder binder = binders.poll(timeoutMs, TimeUnit.MILLISECONDS);
            if (binder == null) {
                throw new TimeoutException("Advertising id service timed out after " + timeoutMs + " ms");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The token must match the interface the service checks, or the remote call fails.
                data.writeInterfaceToken(SERVICE_INTERFACE);
                binder.transact(1, data, reply, 0);
                // Rethrows any exception the service wrote, before the id string is read.
                reply.readException();
                return new AdInfo(reply.readString());
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Also runs after a timeout or a failed transaction, so the connection is not left
            // bound.
            context.unbindService(connection);
        }
    }
}
