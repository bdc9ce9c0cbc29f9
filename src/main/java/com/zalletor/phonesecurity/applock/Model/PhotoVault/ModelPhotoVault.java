/*
 * Adds, deletes and lists PhotoVault records by forwarding each call to a DatabasePhotoVault built
 * from the given Context. No method checks its argument or alters the result it returns.
 */
package com.zalletor.phonesecurity.applock.Model.PhotoVault;

import android.content.Context;

import com.zalletor.phonesecurity.applock.Database.DatabasePhotoVault;

import java.util.ArrayList;

public class ModelPhotoVault {
    private Context context;
    private DatabasePhotoVault databasePhotoVault;


    public ModelPhotoVault(Context context) {
        this.context = context;
        databasePhotoVault = new DatabasePhotoVault(this.context);
    }


    public void deletePhotoVault(PhotoVault photoVault) {
        databasePhotoVault.deletePhotoVault(photoVault);
    }


     public void addPhotoVault(PhotoVault photoVault) {
        databasePhotoVault.addPhotovault(photoVault);
    }

    public ArrayList<PhotoVault> getListPhotovault() {
        return databasePhotoVault.getListPhotoVault();
    }
}
