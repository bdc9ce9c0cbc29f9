package com.zalletor.phonesecurity.applock.Model.Main;

public class Function {

    private String title;
    private String title2;
    private String title3;
    private int icon;

    public Function(String title, String title2, String title3, int icon) {
        this.title = title;
        this.title2 = title2;
        this.title3 = title3;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public int getIcon() {
        return icon;
    }
}
