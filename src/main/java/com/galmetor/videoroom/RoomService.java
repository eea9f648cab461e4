/*
 * Returns the same LocalBinder for every bind, giving clients in this process a direct reference
 * to the service. When the clients are gone, onUnbind takes the service out of the foreground and
 * removes its notification.
 */
package com.galmetor.videoroom;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by VideoRoom while the call is in the background, so the call notification is shown by a
 * running service. The notification is shown under {@link #NOTIFICATION_ID} and removed when the
 * last client unbinds.
 */
public class RoomService extends Service {

    /** Id of the call notification; VideoRoom cancels it under this id. */
    public static final int NOTIFICATION_ID = 1;

    private final IBinder binder = new LocalBinder();

    /** Hands the bound client this service. */
    public class LocalBinder extends Binder {
        public RoomService getService() {
            return RoomService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopForeground(STOP_FOREGROUND_REMOVE);
        // Returning false means later binds get no onRebind call.
        return false;
    }
}
