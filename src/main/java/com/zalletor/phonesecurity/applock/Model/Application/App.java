/*
 * Describes one entry in an app list: package name, label, lock flag, a category string, and an
 * integer type that AppComparator sorts on. An instance can instead carry only a
 * NativeExpressAdView, which lets one list hold both app rows and ad rows. Fields a constructor
 * does not take stay at their defaults: null strings, false for the lock flag, 0 for type.
 */
package com.zalletor.phonesecurity.applock.Model.Application;

import com.google.android.gms.ads.NativeExpressAdView;

public class App {

    private String packageName;
    private String appName;
    private boolean isLock;
    private String typeApp;
    /**
     * Sort key for AppComparator, which puts larger values first; stays 0 unless setType is
     * called.
     */
    private int type;
    private NativeExpressAdView adView;
    public App(String packageName, String appName, boolean isLock) {
        this.packageName = packageName;
        this.appName = appName;
        this.isLock = isLock;
    }
    public App(String packageName, String appName, String typeApp,boolean isLock) {
        this.packageName = packageName;
        this.appName = appName;
        this.isLock = isLock;
        this.typeApp = typeApp;
    }

    public App(String packageName, String appName, String typeApp) {
        this.packageName = packageName;
        this.appName = appName;
        this.typeApp = typeApp;
    }

    public App(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    /**
     * Builds an ad row: only adView is set, so the package name, label and category are null and
     * the lock flag is false.
     */
    public App(NativeExpressAdView adView) {
        this.adView = adView;
    }

    public NativeExpressAdView getAdView() {
        return adView;
    }

    public void setAdView(NativeExpressAdView adView) {
        this.adView = adView;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeApp() {
        return typeApp;
    }

    public void setTypeApp(String typeApp) {
        this.typeApp = typeApp;
    }

    public App() {

    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }
}
