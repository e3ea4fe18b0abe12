/*
 * Registry holding one inventory in a list built once at construction; every call returns that
 * same list and inventory instance.
 */
package com.google.android.appfunctions.internal

import seldalor._com_samsung_android_dialer_phonefunctions_AppSchemaFunctions_AppFunctionInventory_Impl


class ClassRegistry_AppFunctionInventory : ClassRegistry<AppFunctionInventory?> {
    private val a: List<AppFunctionInventory?> = listOf(
        _com_samsung_android_dialer_phonefunctions_AppSchemaFunctions_AppFunctionInventory_Impl()
    )

    override fun a(): List<AppFunctionInventory?> {
        return a
    }
}
