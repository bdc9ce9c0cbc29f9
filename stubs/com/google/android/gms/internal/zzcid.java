// Stand-in for a Play services internal class: the measurement service client; keeps the connected service and writes its log lines to android's Log.
package com.google.android.gms.internal;

import android.util.Log;

final class zzcid {
    private zzcfd service;
    private final Logger logger = new Logger();

    boolean isConnected() {
        return service != null;
    }

    void zza(zzcfd service) {
        this.service = service;
    }

    void zzzl() {
    }

    Logger zzwF() {
        return logger;
    }

    static zzcfd access$2500(zzcid client, zzcfd service) {
        client.service = service;
        return service;
    }

    static final class Logger {
        private final Line verbose = new Line(Log.VERBOSE);
        private final Line debug = new Line(Log.DEBUG);

        Line zzyC() {
            return verbose;
        }

        Line zzyD() {
            return debug;
        }
    }

    static final class Line {
        private final int priority;

        Line(int priority) {
            this.priority = priority;
        }

        void log(String message) {
            Log.println(priority, "zzcid", message);
        }
    }
}
