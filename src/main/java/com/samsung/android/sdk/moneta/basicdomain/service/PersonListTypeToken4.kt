package com.samsung.android.sdk.moneta.basicdomain.service

import com.samsung.android.sdk.moneta.basicdomain.entity.Person

import com.google.gson.reflect.TypeToken as a_2

/**
 * Declaring a subclass preserves the full List<out Person> type at runtime.
 */
class PersonListTypeToken4 : a_2<List<out Person>>()
