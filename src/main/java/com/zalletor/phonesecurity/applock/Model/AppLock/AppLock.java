/*
 * Holds one locked-app record: a numeric id, the app's package name and label, and the name of the
 * profile it belongs to. Constructors that take no id leave it at 0, and those that take no
 * profile name leave nameProfile null; the no-argument constructor leaves every field unset for
 * filling through the setters.
 */
package com.zalletor.phonesecurity.applock.Model.AppLock;

public class AppLock {

    private int id;
    private String packageName;
    private String appName;
    /**
     * Profile grouping in ModelProfileManageAppLock matches records by comparing each profile name
     * with this value through equals, so a record whose nameProfile is null is never placed under
     * any profile.
     */
    private String nameProfile;

    public AppLock() {

    }

    public AppLock(int id, String packageName, String appName) {
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
    }

    public AppLock(int id, String nameProfile, String packageName, String appName) {
        this.id = id;
        this.nameProfile = nameProfile;
        this.packageName = packageName;
        this.appName = appName;
    }

    public AppLock(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public AppLock(String nameProfile, String packageName, String appName) {
        this.nameProfile = nameProfile;
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getNameProfile() {
        return nameProfile;
    }

    public void setNameProfile(String nameProfile) {
        this.nameProfile = nameProfile;
    }

    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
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


}
