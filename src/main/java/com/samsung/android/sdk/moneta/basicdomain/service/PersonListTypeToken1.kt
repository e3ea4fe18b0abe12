/*
 * Gives Gson the full generic type List<out Person>, which type erasure would otherwise drop.
 */
package com.samsung.android.sdk.moneta.basicdomain.service

import com.samsung.android.sdk.moneta.basicdomain.entity.Person

import com.google.gson.reflect.TypeToken

class PersonListTypeToken1 : TypeToken<List<out Person>>()
