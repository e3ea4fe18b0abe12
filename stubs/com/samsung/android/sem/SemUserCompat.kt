@file:JvmName("SemUserCompatKt")

package com.samsung.android.sem

import android.content.pm.SemUserInfo
import android.os.UserManager

// Stands in for the vendor framework's own members of android.os.UserManager (semGetUsers,
// semGetSemUserInfo): the platform's users (UserManager.getUsers, getUserInfo) described as
// SemUserInfo. Java calls them as SemUserCompat.semGetUsers(userManager). The work is done by the
// Java class SemUserCompat (SemUserCompat.java); these extension functions call it.

/** The device's users. */
fun UserManager.semGetUsers(): List<SemUserInfo> = SemUserCompat.semGetUsers(this)

/** The user [userId], or null when there is none. */
fun UserManager.semGetSemUserInfo(userId: Int): SemUserInfo? = SemUserCompat.semGetSemUserInfo(this, userId)
