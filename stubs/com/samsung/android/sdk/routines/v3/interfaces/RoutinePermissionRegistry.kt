package com.samsung.android.sdk.routines.v3.interfaces

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): tells which
// permissions each action or condition tag needs (null: none listed).
interface RoutinePermissionRegistry {
    fun findRequiredPermissionsByActionTag(actionTag: String): RequiredPermissions?

    fun findRequiredPermissionsByConditionTag(tag: String): RequiredPermissions?
}
