package com.samsung.android.sdk.moneta.lifestyle.social.entity

/*
 * Stand-in for the moneta lifestyle SDK's PreferenceLevel (vendor SDK, not served). Its constants are
 * not shown by the tree (SettingsFactoryLegacyKinds slot 23 only touches the type), so only UNKNOWN
 * is given, like the other moneta enum stand-ins (ContactChannel beside it).
 */

/** How strongly a person's preference holds. */
enum class PreferenceLevel { UNKNOWN }
