// Stand-in for a Play services internal type: the bound measurement service the app's Play services runnables hand over.
package com.google.android.gms.internal;

public interface zzcfd {
}
