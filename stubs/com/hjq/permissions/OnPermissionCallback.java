// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions, not served on Maven
// Central): the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** {@code permissions} were granted; {@code all}: every requested permission was. */
    void onGranted(List<String> permissions, boolean all);

    /** {@code permissions} were refused; {@code never}: some of them were refused for good ("don't ask again"). */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
