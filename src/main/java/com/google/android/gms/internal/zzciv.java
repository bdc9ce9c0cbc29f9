/*
 * Runnable that passes null to zzcid.access$2500 for the connection's zzbua, then calls zzzl on
 * it.
 */
package com.google.android.gms.internal;

final class zzciv implements Runnable {
    private zzciq zzbuk;

    zzciv(zzciq serviceConnection) {
        this.zzbuk = serviceConnection;
    }

    @Override
    public final void run() {
        zzcid.access$2500(this.zzbuk.zzbua, null);
        this.zzbuk.zzbua.zzzl();
    }
}
