/*
 * Contract through which a presenter passes an adapter to the list screen.
 */
package com.zalletor.phonesecurity.applock.View.Main;

import com.zalletor.phonesecurity.applock.Adapter.LockAppFragmentAdapter;

public interface ViewLockAppFragment {
    void showlistApp(LockAppFragmentAdapter adapter);
}
