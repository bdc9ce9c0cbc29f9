package com.zalletor.phonesecurity.applock.View.Discovery;

public class MoreGame {

    private String name;
    private String packageName;
    private int icon;
    private String link;

    public MoreGame(String name, String packageName, int icon, String link) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
