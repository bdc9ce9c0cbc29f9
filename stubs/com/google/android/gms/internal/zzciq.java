// Stand-in for a Play services internal class: the service connection the app's Play services runnables lock on; holds its client and a connecting flag.
package com.google.android.gms.internal;

final class zzciq {
    final zzcid zzbua;
    private boolean connecting;

    zzciq(zzcid client) {
        this.zzbua = client;
    }

    static boolean access$2500(zzciq connection, boolean connecting) {
        connection.connecting = connecting;
        return connecting;
    }
}
