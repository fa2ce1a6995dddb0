/*
 * Helpers for Android runtime permissions: check a set of permissions and request the ones
 * missing, read the grant results from the request callback, and open the app's system settings
 * page so the user can grant permissions by hand. checkPermissionArray starts the request, and
 * verifyPermissions reads the arrays that come back with the same requestCode.
 */
package com.lorsanix.zs119.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查
 */
public class PermissionUtils {

    /**
     * 全部已授权时返回true，否则申请未授权的权限并返回false
     */
    public static boolean checkPermissionArray(Activity activity, String[] permissions, int requestCode) {
        // Before API 23 permissions are granted at install time, so the check is skipped.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested; the answer arrives later in the activity's
        // onRequestPermissionsResult with this requestCode.
        activity.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
        return false;
    }

    /**
     * 全部授权时返回true，未授权的权限放入deniedList
     */
    public static boolean verifyPermissions(int[] grantResults, String[] permissions, List<String> deniedList) {
        boolean all = true;
        // grantResults and permissions are read as parallel arrays, index i of one matching index
        // i of the other.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                all = false;
                // A null list is allowed when only the overall result is needed.
                if (deniedList != null) {
                    deniedList.add(permissions[i]);
                }
            }
        }
        return all;
    }

    /**
     * 打开应用详情页，以便手动授权
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        // NEW_TASK lets a non-activity Context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
