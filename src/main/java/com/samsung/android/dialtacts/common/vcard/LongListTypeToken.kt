package com.samsung.android.dialtacts.common.vcard

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * Type token that keeps the generic type of an ArrayList of Long for Gson.
 */
internal class LongListTypeToken : TypeToken<ArrayList<Long>>()
