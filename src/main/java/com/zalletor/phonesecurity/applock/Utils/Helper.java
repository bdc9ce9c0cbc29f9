package com.zalletor.phonesecurity.applock.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.Model.CallLock.CallLock;
import com.zalletor.phonesecurity.applock.Model.CallLog.CallLog;
import com.zalletor.phonesecurity.applock.Model.CallLog.ModelCallLog;
import com.zalletor.phonesecurity.applock.Model.PhotoVault.ModelPhotoVault;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.View.ProfileManageAppLock.ActivedProfileActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * The app's toolbox: app lists, lock service, permissions, contacts and call log, files, mail.
 */
public class Helper {

    /**
     * Hot system apps offered in the lists (a system package is offered when its name contains one of these).
     */
    private static final String[] APPLICATION_SYSTEM_SELECTED = new String[]{
            "com.android.settings",
            "com.android.vending",
            "com.android.contacts",
            "com.google.android.contacts",
            "com.android.dialer",
            "com.google.android.dialer",
            "com.android.mms",
            "com.android.messaging",
            "com.google.android.apps.messaging",
            "com.samsung.android.messaging",
            "com.android.gallery",
            "com.google.android.apps.photos",
            "com.sec.android.gallery3d",
            "com.miui.gallery",
            "com.android.camera",
            "com.android.email",
            "com.google.android.gm",
            "com.android.chrome",
            "com.android.browser",
            "com.android.calendar",
            "com.google.android.calendar",
            "com.android.documentsui",
            "com.google.android.apps.nbu.files",
            "com.android.music",
            "com.google.android.youtube",
            "com.facebook"
    };

    /**
     * System packages matching a hot name above that must not be offered.
     */
    private static final String[] IGNORE_APPLICATION_SYSTEM_SELECTED = new String[]{
            "com.google.android.gms",
            "com.google.android.gsf",
            "com.android.settings.intelligence",
            "com.android.mms.service",
            "com.android.cameraextensions",
            "com.android.providers",
            "launcher",
            "systemui"
    };

    /**
     * Apps through which the lock could be bypassed (settings, store, installer): shown first.
     */
    private static final String[] APP_SECURITY = new String[]{
            "com.android.settings",
            "com.android.vending",
            "com.google.android.packageinstaller",
            "com.android.packageinstaller"
    };

    private static final long TIME_TOP_APP_EVENTS = 10 * 1000;
    private static final long TIME_TOP_APP_EVENTS_FIRST = 60 * 60 * 1000;
    private static String topPackageName = "";

    private static final String SMTP_HOST = "applock.smtp.host";
    private static final String SMTP_PORT = "applock.smtp.port";
    private static final String SMTP_PORT_DEFAULT = "587";
    private static final String SMTP_STARTTLS_REQUIRED = "applock.smtp.starttls.required";
    private static final String SMTP_TIMEOUT = "20000";

    public static void setColorStatusBar(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

    public static boolean isConnectedInternet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    ///////////////////////////// APPS /////////////////////////////

    /**
     * Launchable apps of the device (but this one), sorted by label.
     */
    public static List<ApplicationInfo> getListAppDeviceApplock(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> listResolveInfo = packageManager.queryIntentActivities(intent, 0);
        ArrayList<ApplicationInfo> listApplicationInfo = new ArrayList<>();
        HashSet<String> setPackageName = new HashSet<>();
        final HashMap<ApplicationInfo, String> mapLabel = new HashMap<>();
        for (int i = 0; i < listResolveInfo.size(); i++) {
            ResolveInfo resolveInfo = listResolveInfo.get(i);
            if (resolveInfo.activityInfo == null) {
                continue;
            }
            String packageName = resolveInfo.activityInfo.packageName;
            if (packageName == null || packageName.equals(context.getPackageName())
                    || setPackageName.contains(packageName)) {
                continue;
            }
            ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;
            if (applicationInfo == null) {
                try {
                    applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            setPackageName.add(packageName);
            listApplicationInfo.add(applicationInfo);
            mapLabel.put(applicationInfo, String.valueOf(packageManager.getApplicationLabel(applicationInfo)));
        }
        Collections.sort(listApplicationInfo, new Comparator<ApplicationInfo>() {
            @Override
            public int compare(ApplicationInfo app1, ApplicationInfo app2) {
                return mapLabel.get(app1).compareToIgnoreCase(mapLabel.get(app2));
            }
        });
        return listApplicationInfo;
    }

    public static String[] getApplicationSystemSelected(Context context) {
        return APPLICATION_SYSTEM_SELECTED;
    }

    public static String[] getIgnoreApplicationSystemSelected(Context context) {
        return IGNORE_APPLICATION_SYSTEM_SELECTED;
    }

    public static String[] getAppSecurity(Context context) {
        return APP_SECURITY;
    }

    public static boolean isSystemPackage(PackageInfo packageInfo) {
        return packageInfo != null && packageInfo.applicationInfo != null
                && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    ///////////////////////////// LOCK SERVICE /////////////////////////////

    public static ArrayList<AppLock> getListAppLockedProfile(Context context, String profileName) {
        if (profileName == null || profileName.equals("")) {
            return new ArrayList<>();
        }
        return new ModelAppLock(context).getListAppLockProfileName(profileName);
    }

    /**
     * (Re)starts the lock service on the profile.
     */
    public static void startServiceAppLocked(Context context, String profileName) {
        Intent intent = new Intent(context, LockAppService.class);
        // a running service drops its receiver first, the new start reads the profile
        context.stopService(intent);
        LockAppService.profileName = profileName;
        intent.putExtra(LockAppService.PROFILE_NAME, profileName);
        context.startService(intent);
    }

    /**
     * Stops the lock service: no app is locked any more.
     */
    public static void stopServiceUnLockAllApps(Context context) {
        context.stopService(new Intent(context, LockAppService.class));
        LockAppService.profileName = "";
        context.getSharedPreferences(LockAppService.SAVE_PROFILE, Context.MODE_PRIVATE)
                .edit()
                .remove(LockAppService.SAVE_PROFILE)
                .commit();
    }

    /**
     * Package of the app last moved to the foreground (usage events), "" when unknown.
     */
    public static String getTopPackageName(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return "";
        }
        try {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager == null) {
                return topPackageName;
            }
            long timeEnd = System.currentTimeMillis();
            long timeBegin = timeEnd - (topPackageName.equals("") ? TIME_TOP_APP_EVENTS_FIRST : TIME_TOP_APP_EVENTS);
            UsageEvents usageEvents = usageStatsManager.queryEvents(timeBegin, timeEnd);
            if (usageEvents == null) {
                return topPackageName;
            }
            UsageEvents.Event event = new UsageEvents.Event();
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && event.getPackageName() != null) {
                    topPackageName = event.getPackageName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topPackageName;
    }

    /**
     * For old devices: whether the package is the top task.
     */
    public static boolean isTopAppRunning(Context context, String packageName) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> listTask = activityManager.getRunningTasks(1);
            if (listTask != null && listTask.size() > 0 && listTask.get(0).topActivity != null) {
                return listTask.get(0).topActivity.getPackageName().equals(packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAccessGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    ///////////////////////////// PERMISSIONS /////////////////////////////

    /**
     * True when the app may draw over other apps; otherwise opens that setting and answers false.
     */
    public static boolean checkPermissionDrawOtherApp(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            return true;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the permission is granted; otherwise explains what it is for, asks for it and answers false.
     * The answer comes to the activity's onRequestPermissionsResult with the request code.
     */
    public static boolean checkPermissionRuntime(final Activity activity, String permission, final int requestCode,
                                                 int function, int permissionRequest) {
        final String[] arrPermission = getPermissionsRequest(permission);
        boolean isGranted = true;
        for (int i = 0; i < arrPermission.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, arrPermission[i]) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }
        if (isGranted) {
            return true;
        }
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewDialog = layoutInflater.inflate(R.layout.dialog_request_permission, null);
        TextView tvTittle = (TextView) viewDialog.findViewById(R.id.tvTittleRequetPermission);
        TextView tvFunction = (TextView) viewDialog.findViewById(R.id.tvFunctionquetPermission);
        Button btConfirm = (Button) viewDialog.findViewById(R.id.btConfirmRequestPermission);
        Button btCancel = (Button) viewDialog.findViewById(R.id.btCancelRequestPermission);
        final AlertDialog builder = new AlertDialog.Builder(activity).create();
        builder.setCanceledOnTouchOutside(true);
        builder.setView(viewDialog);
        builder.show();
        tvTittle.setText(activity.getString(permissionRequest));
        tvFunction.setText(activity.getString(function));
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                ActivityCompat.requestPermissions(activity, arrPermission, requestCode);
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        return false;
    }

    /**
     * The permission asked, with those its feature also needs: call lock writes and reads the call log
     * and lists the contacts.
     */
    private static String[] getPermissionsRequest(String permission) {
        if (Manifest.permission.WRITE_CALL_LOG.equals(permission)) {
            return new String[]{permission, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};
        }
        return new String[]{permission};
    }

    ///////////////////////////// CONTACTS AND CALL LOG /////////////////////////////

    /**
     * Phone numbers of the contacts, as call locks.
     */
    public static ArrayList<CallLock> getListContact(Context context) {
        ArrayList<CallLock> listContact = new ArrayList<>();
        Bitmap imageDefault = getBitmapDefaultContact(context);
        Cursor cursor = null;
        try {
            cursor = queryContactPhones(context);
            if (cursor != null) {
                HashSet<String> setNumber = new HashSet<>();
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String phoneNumber = cursor.getString(1);
                    if (phoneNumber == null || phoneNumber.trim().equals("")
                            || !setNumber.add(name + "/" + normalizePhoneNumber(phoneNumber))) {
                        continue;
                    }
                    CallLock callLock = new CallLock(name == null || name.trim().equals("") ? phoneNumber : name, phoneNumber);
                    Bitmap image = getBitmapContact(context, cursor.getString(2));
                    callLock.setImage(image != null ? image : imageDefault);
                    listContact.add(callLock);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listContact;
    }

    /**
     * Calls of the call log, newest first, as call locks (with their date).
     */
    public static ArrayList<CallLock> getListCallLog(Context context) {
        ArrayList<CallLock> listCallLog = new ArrayList<>();
        Bitmap imageDefault = getBitmapDefaultContact(context);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                    new String[]{android.provider.CallLog.Calls.CACHED_NAME,
                            android.provider.CallLog.Calls.NUMBER,
                            android.provider.CallLog.Calls.DATE},
                    null, null, android.provider.CallLog.Calls.DATE + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String phoneNumber = cursor.getString(1);
                    if (phoneNumber == null || phoneNumber.trim().equals("")) {
                        continue;
                    }
                    CallLock callLock = new CallLock(name == null || name.trim().equals("") ? phoneNumber : name, phoneNumber);
                    callLock.setDate(dateFormat.format(new Date(cursor.getLong(2))));
                    callLock.setImage(imageDefault);
                    listCallLog.add(callLock);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listCallLog;
    }

    /**
     * Phone numbers of the contacts, to choose those whose calls are removed from the call log.
     */
    public static ArrayList<CallLog> getListContactDeleteCallLog(Context context) {
        ArrayList<CallLog> listContact = new ArrayList<>();
        ArrayList<CallLock> listPhone = getListContact(context);
        for (int i = 0; i < listPhone.size(); i++) {
            CallLog callLog = new CallLog(listPhone.get(i).getName(), listPhone.get(i).getPhoneNumber());
            callLog.setImage(listPhone.get(i).getImage());
            listContact.add(callLog);
        }
        return listContact;
    }

    /**
     * Removes from the call log every call of the numbers saved for auto delete.
     */
    public static void deleteCallLogFromPhoneNumber(Context context) {
        ArrayList<CallLog> listAutoDelete = new ModelCallLog(context).getListCallLog();
        if (listAutoDelete.size() == 0) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(android.provider.CallLog.Calls.CONTENT_URI,
                    new String[]{android.provider.CallLog.Calls._ID, android.provider.CallLog.Calls.NUMBER},
                    null, null, null);
            ArrayList<String> listId = new ArrayList<>();
            while (cursor.moveToNext()) {
                String phoneNumber = cursor.getString(1);
                for (int i = 0; i < listAutoDelete.size(); i++) {
                    if (isSamePhoneNumber(phoneNumber, listAutoDelete.get(i).getPhoneNumber())) {
                        listId.add(cursor.getString(0));
                        break;
                    }
                }
            }
            for (int i = 0; i < listId.size(); i++) {
                contentResolver.delete(android.provider.CallLog.Calls.CONTENT_URI,
                        android.provider.CallLog.Calls._ID + " = ?", new String[]{listId.get(i)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static Cursor queryContactPhones(Context context) {
        return context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
    }

    private static Bitmap getBitmapContact(Context context, String photoUri) {
        if (photoUri == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(Uri.parse(photoUri));
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static Bitmap getBitmapDefaultContact(Context context) {
        try {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_contact_default);
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            float density = context.getResources().getDisplayMetrics().density;
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (int) (48 * density);
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (int) (48 * density);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String normalizePhoneNumber(String phoneNumber) {
        return phoneNumber == null ? "" : phoneNumber.replaceAll("[^0-9+]", "");
    }

    private static boolean isSamePhoneNumber(String phoneNumber1, String phoneNumber2) {
        if (phoneNumber1 == null || phoneNumber2 == null) {
            return false;
        }
        String number1 = normalizePhoneNumber(phoneNumber1);
        String number2 = normalizePhoneNumber(phoneNumber2);
        if (number1.equals("") || number2.equals("")) {
            return false;
        }
        return number1.equals(number2) || PhoneNumberUtils.compare(number1, number2);
    }

    ///////////////////////////// FILES /////////////////////////////

    /**
     * Moves inputPath/inputFile into the folder outputPath, keeping its name.
     */
    public static boolean moveFile(Context context, String inputPath, String inputFile, String outputPath) {
        File folderOut = new File(outputPath);
        if (!folderOut.exists()) {
            folderOut.mkdirs();
        }
        File fileIn = new File(inputPath, inputFile);
        File fileOut = new File(outputPath, inputFile);
        if (!fileIn.exists()) {
            return false;
        }
        if (fileIn.renameTo(fileOut)) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fileIn);
            out = new FileOutputStream(fileOut);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(in);
            closeQuietly(out);
            fileOut.delete();
            return false;
        }
        closeQuietly(in);
        closeQuietly(out);
        return fileIn.delete();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Brings the media store up to date with the file: a removed file leaves it, a present one is scanned.
     */
    public static void scanMedia(Context context, String path) {
        if (!new File(path).exists()) {
            try {
                context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    ///////////////////////////// SHORTCUT /////////////////////////////

    /**
     * Home-screen shortcut that opens the profile's activation screen.
     */
    public static void createShortcutProfile(Context context, String profileName) {
        Intent shortcutIntent = new Intent(context.getApplicationContext(), ActivedProfileActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.putExtra(Constant.PROFILE_NAME, profileName);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, profileName);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context.getApplicationContext(), R.mipmap.ic_launcher));
        addIntent.putExtra("duplicate", false);
        context.sendBroadcast(addIntent);
        Toast.makeText(context, context.getString(R.string.shortcut_created, profileName), Toast.LENGTH_SHORT).show();
    }

    ///////////////////////////// MAIN TABS /////////////////////////////

    /**
     * Info line of a main tab. 1: app lock (profile in use and its locked apps), 2: advance (vault and cover).
     */
    public static void getInforFunctionMain(Activity activity, int function, TextView tvInfor) {
        if (activity == null || tvInfor == null) {
            return;
        }
        if (function == 1) {
            String profileName = LockAppService.profileName;
            if (profileName != null && !profileName.equals("")) {
                int numberApp = getListAppLockedProfile(activity, profileName).size();
                tvInfor.setText(activity.getString(R.string.main_infor_applock, profileName, numberApp));
            } else {
                tvInfor.setText(R.string.main_infor_applock_none);
            }
        } else if (function == 2) {
            int numberPhoto = new ModelPhotoVault(activity).getListPhotovault().size();
            String cover;
            int modeCover = MySetting.getModeCover(activity);
            if (modeCover == 1) {
                cover = activity.getString(R.string.main_infor_cover_force_close);
            } else if (modeCover == 2) {
                cover = activity.getString(R.string.main_infor_cover_finger);
            } else {
                cover = activity.getString(R.string.main_infor_cover_none);
            }
            tvInfor.setText(activity.getString(R.string.main_infor_advance, numberPhoto, cover));
        }
    }

    ///////////////////////////// PASSWORD RECOVERY /////////////////////////////

    /**
     * Mails the pattern to the security mail, off the main thread; a toast tells whether it was sent.
     * The SMTP server is the system properties applock.smtp.host / applock.smtp.port,
     * by default the sender's mail provider (smtp.[domain], 587); STARTTLS is required unless
     * applock.smtp.starttls.required is "false".
     */
    public static void restorePassWordAppLock(Context context, String password, String mail) {
        new SendMailRestorePassword(context.getApplicationContext(), password, mail).execute();
    }

    private static class SendMailRestorePassword extends AsyncTask<Void, Void, Boolean> {
        private Context context;
        private String password;
        private String mail;

        SendMailRestorePassword(Context context, String password, String mail) {
            this.context = context;
            this.password = password;
            this.mail = mail;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                String sender = Constant.ACCOUNT_EMAIL_SENDER;
                String domain = sender.substring(sender.indexOf('@') + 1);
                Properties properties = new Properties();
                properties.put("mail.smtp.host", System.getProperty(SMTP_HOST, "smtp." + domain));
                properties.put("mail.smtp.port", System.getProperty(SMTP_PORT, SMTP_PORT_DEFAULT));
                properties.put("mail.smtp.auth", "true");
                properties.put("mail.smtp.starttls.enable", "true");
                properties.put("mail.smtp.starttls.required", System.getProperty(SMTP_STARTTLS_REQUIRED, "true"));
                properties.put("mail.smtp.connectiontimeout", SMTP_TIMEOUT);
                properties.put("mail.smtp.timeout", SMTP_TIMEOUT);
                properties.put("mail.smtp.writetimeout", SMTP_TIMEOUT);
                Session session = Session.getInstance(properties, new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(Constant.ACCOUNT_EMAIL_SENDER, Constant.PASS_EMAIL_SENDER);
                    }
                });
                MimeMessage message = new MimeMessage(session);
                message.setFrom(new InternetAddress(sender));
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mail.trim()));
                message.setSubject(context.getString(R.string.restore_pass_mail_subject), "UTF-8");
                message.setText(context.getString(R.string.restore_pass_mail_body, password), "UTF-8");
                message.setSentDate(new Date());
                Transport.send(message);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isSent) {
            super.onPostExecute(isSent);
            if (isSent) {
                Toast.makeText(context, context.getString(R.string.restore_pass_sent, mail), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, R.string.restore_pass_failed, Toast.LENGTH_LONG).show();
            }
        }
    }
}
