/*
 * Runnable that, while holding the lock on the given zzciq, passes false to access$2500 and, if
 * zzbua reports not connected, logs through zzyC and hands the zzcfd to zza.
 */
package com.google.android.gms.internal;

final class zzcit implements Runnable {
    private zzciq zzbuk;
    private zzcfd zzbul;

    zzcit(zzciq serviceConnection, zzcfd service) {
        this.zzbuk = serviceConnection;
        this.zzbul = service;
    }

    @Override
    public final void run() {
        synchronized (this.zzbuk) {
            zzciq.access$2500(this.zzbuk, false);
            if (!this.zzbuk.zzbua.isConnected()) {
                this.zzbuk.zzbua.zzwF().zzyC().log("Connected to remote service");
                this.zzbuk.zzbua.zza(this.zzbul);
            }
        }
    }
}
