/*
 * Checks the results of a permission request: an empty result array counts as refused, and one
 * non-granted entry is enough to return false, so {GRANTED, DENIED} gives false.
 */
package com.pelvolin.constants;

import android.content.pm.PackageManager;

public class PermissionUtil {

    /**
     * @return true when every permission asked for was granted
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
