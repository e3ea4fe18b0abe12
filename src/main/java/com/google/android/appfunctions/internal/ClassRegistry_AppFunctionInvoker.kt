/*
 * Registry holding one invoker in a list built once at construction; every call returns that same
 * list and invoker instance.
 */
package com.google.android.appfunctions.internal

import seldalor._com_samsung_android_dialer_phonefunctions_AppSchemaFunctions_AppFunctionInvoker_Impl


class ClassRegistry_AppFunctionInvoker : ClassRegistry<AppFunctionInvoker?> {
    private val a: List<AppFunctionInvoker?> = listOf(
        _com_samsung_android_dialer_phonefunctions_AppSchemaFunctions_AppFunctionInvoker_Impl()
    )

    override fun a(): List<AppFunctionInvoker?> {
        return a
    }
}
