/*
 * A zero-argument factory in which the index picks the model that invoke() builds. The companion
 * holds one instance per index from 0 to 9, and ContactsListDependencies wraps these in lazy so
 * that each model is built on first read. An index with no branch throws IllegalArgumentException
 * only when its lazy value is read.
 */
package com.samsung.android.dialtacts.common.contactslist.util

import managers.ManagerFactories
import social.sync.SyncRequest
import app.backup4.BackupStateHolder
import decorator.Decorator
import app.di.factory.DependencyFactory
import app.dialpad.dsds.DialpadProviderFactory
import app.feature.SettingsProvider
import app.factory3.CommonUtils
import kotlin.jvm.internal.Lambda

class ManagerProvider(
    arity: Int,
    val index: Int
) : Lambda<Any?>(arity), Function0<Any?> {

    /**
     * Each call builds a new object; only the surrounding lazy caches it.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> ManagerFactories.createRoamingAutoDialer()
            1 -> CommonUtils.createRttModel()
            3 -> SettingsProvider.createSettingModel()
            4 -> CommonUtils.createSimContactLimits()
            5 -> CommonUtils.createFeatureProvider()
            7 -> com.bumptech.glide.c_2.m()
            8 -> Decorator.decorate(DependencyFactory(10))
            // Indexes 2, 6 and 9 are in ManagerProviderLegacyKinds: nothing in the start's reach reads them.
            else -> throw IllegalArgumentException("no factory of index $index")
        }
    }

    companion object {
        /**
         * Every instance passes arity 0 to Lambda, matching Function0.
         */
        @JvmField val FACTORY_0 = ManagerProvider(0, 0)
        @JvmField val FACTORY_1 = ManagerProvider(0, 1)
        @JvmField val FACTORY_2 = ManagerProvider(0, 2)
        @JvmField val FACTORY_3 = ManagerProvider(0, 3)
        @JvmField val FACTORY_4 = ManagerProvider(0, 4)
        @JvmField val FACTORY_5 = ManagerProvider(0, 5)
        @JvmField val FACTORY_6 = ManagerProvider(0, 6)
        @JvmField val FACTORY_7 = ManagerProvider(0, 7)
        @JvmField val FACTORY_8 = ManagerProvider(0, 8)
        @JvmField val FACTORY_9 = ManagerProvider(0, 9)
    }
}
