/*
 * Declares SuggestAppBarFactory as a singleton object with no members.
 */
package com.google.android.material.appbar.model

object SuggestAppBarFactory
