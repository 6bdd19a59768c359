/*
 * Package and app helpers: version name, install check, market prompt, and deleting the external
 * cache through recursive deletion.
 */
package com.obvezo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.obvezo.Library;

import java.io.File;

public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager does not find this app, the empty string is returned.
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is the signal that the package is absent.
            return false;
        }
    }

    /**
     * Sends the user to the app market page of a missing app.
     */
    public static void promptInstall(Activity activity, String packageName) {
        // The market intent is built in DensityUtils.openAppMarket.
        DensityUtils.openAppMarket(activity, packageName);
    }

    /**
     * Deletes the app's files in the external cache.
     */
    public static void cleanUp() {
        // getExternalCacheDir() is null when external storage is unavailable, and then nothing is
        // deleted.
        File external = Library.getInstance().getContext().getExternalCacheDir();
        if (external != null) {
            deleteFiles(external);
        }
    }

    /**
     * Deletes what the folder holds, the folder itself staying.
     */
    public static void deleteFiles(File dir) {
        // listFiles() is null when dir is not a directory or cannot be read.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The subfolder is emptied first, because File.delete() removes only empty
                // directories.
                deleteFiles(file);
            }
            file.delete();
        }
    }
}
