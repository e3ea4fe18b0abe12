/*
 * Plain holder for a shared contact: its id as a string plus an optional name and phone number.
 */
package com.samsung.android.dialtacts.common.welnetix.model

public class ShareContact
public constructor(public var contactId: String, public var name: String?, public var phoneNumber: String?)
