/*
 * Holds a result string and an optional description, both mutable.
 */
package com.samsung.android.dialtacts.common.welnetix.model

class ContactActionResult(var result: String, var description: String?)
