@file:JvmName("SemUserCompat")

package com.samsung.android.sem

import android.content.pm.SemUserInfo
import android.os.UserManager

// Stands in for the vendor framework's own members of android.os.UserManager (semGetUsers,
// semGetSemUserInfo): the platform's users (UserManager.getUsers, getUserInfo) described as
// SemUserInfo. Java calls them as SemUserCompat.semGetUsers(userManager).

/** The device's users. */
fun UserManager.semGetUsers(): List<SemUserInfo> = users.map { SemUserInfo(it) }

/** The user [userId], or null when there is none. */
fun UserManager.semGetSemUserInfo(userId: Int): SemUserInfo? = getUserInfo(userId)?.let { SemUserInfo(it) }
