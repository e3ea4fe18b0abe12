package app.permissions

/**
 * The runtime-permission source kept in the search's model set (app.welnetix.handler.AppComponents).
 * The model set only holds it; the search screens ask for permissions through PermissionsUtil.
 */
class PermissionProvider
