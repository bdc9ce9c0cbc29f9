/*
 * Builds the profile list by reading all AppLock records and all profile names from
 * DatabaseAppLock. It then groups each record under the profile name that equals its nameProfile,
 * producing one ProfileManageAppLock per name in the order the names were returned.
 */
package com.zalletor.phonesecurity.applock.Model.ProfileManageAppLock;

import android.content.Context;

import com.zalletor.phonesecurity.applock.Database.DatabaseAppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;

import java.util.ArrayList;

public class ModelProfileManageAppLock {
    private Context context;
    private DatabaseAppLock databaseAppLock;

    public ModelProfileManageAppLock(Context context) {
        this.context = context;
        databaseAppLock = new DatabaseAppLock(this.context);
    }

    public ArrayList<ProfileManageAppLock> getListProfile(){
        ArrayList<ProfileManageAppLock> listProfile = new ArrayList<>();
        ArrayList<AppLock> listAppLock = databaseAppLock.getListAppLock();
        ArrayList<String> listNameProfile = databaseAppLock.getProfileAppLock();
        // With no AppLock records at all the result is empty, even when profile names exist.
        if(listAppLock.size()>0){
            // Nested scan costs names times records comparisons: for example, 3 profiles and 20
            // records mean 60 equals calls.
            for (int i = 0;i<listNameProfile.size();i++){
                ArrayList<AppLock> listAppLockProfile = new ArrayList<>();
                for (int j = 0;j<listAppLock.size();j++){
                    if(listNameProfile.get(i).equals(listAppLock.get(j).getNameProfile())){
                        listAppLockProfile.add(listAppLock.get(j));
                    }
                }
                // A profile whose name matches no record still gets an entry, holding an empty
                // list.
                listProfile.add(new ProfileManageAppLock(listNameProfile.get(i),listAppLockProfile));
            }
        }
        return listProfile;
    }

}
