/*
 * Runnable that, while holding the lock on the given zzciq, passes false to its access$2500
 * accessor and, if zzbua reports not connected, logs through zzyD and hands the zzcfd to zza.
 */
package com.google.android.gms.internal;

final class zzcir implements Runnable {
    private zzciq zzbuk;
    private zzcfd zzbuj;

    zzcir(zzciq serviceConnection, zzcfd service) {
        this.zzbuk = serviceConnection;
        this.zzbuj = service;
    }

    @Override
    public final void run() {
        synchronized (this.zzbuk) {
            zzciq.access$2500(this.zzbuk, false);
            if (!this.zzbuk.zzbua.isConnected()) {
                this.zzbuk.zzbua.zzwF().zzyD().log("Connected to service");
                this.zzbuk.zzbua.zza(this.zzbuj);
            }
        }
    }
}
