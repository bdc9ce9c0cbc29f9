/*
 * Orders App objects by their type value, largest first; any argument that is not an App makes the
 * cast throw ClassCastException.
 */
package com.zalletor.phonesecurity.applock.Model.Application;

import java.util.Comparator;

public class AppComparator implements Comparator<Object> {

    @Override
    public int compare(Object o, Object t1) {
        App app1  = (App) o;
        App app2  = (App) t1;

        long data1 = app1.getType();
        long data2 = app2.getType();

        return data1 > data2 ? -1 : data1 == data2 ? 0 : 1;
    }

}
