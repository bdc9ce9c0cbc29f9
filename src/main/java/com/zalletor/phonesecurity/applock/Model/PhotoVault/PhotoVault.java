/*
 * Pairs a record id with two path strings, newPath and oldPath. The two-argument constructor
 * leaves id at 0, and the no-argument constructor leaves every field unset for the setters to
 * fill.
 */
package com.zalletor.phonesecurity.applock.Model.PhotoVault;

public class PhotoVault {

    private int id;
    private String newPath;
    private String oldPath;

    public PhotoVault(int id, String newPath, String oldPath) {
        this.id = id;
        this.newPath = newPath;
        this.oldPath = oldPath;
    }

    public PhotoVault() {
    }

    public PhotoVault(String newPath, String oldPath) {
        this.newPath = newPath;
        this.oldPath = oldPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNewPath() {
        return newPath;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public String getOldPath() {
        return oldPath;
    }

    public void setOldPath(String oldPath) {
        this.oldPath = oldPath;
    }
}
