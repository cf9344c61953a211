package app.map;

import pub.devrel.easypermissions.EasyPermissions;

/** A screen that receives the answers to the permissions it asked for. */
public interface PermissionResultListener extends EasyPermissions.PermissionCallbacks {
}
