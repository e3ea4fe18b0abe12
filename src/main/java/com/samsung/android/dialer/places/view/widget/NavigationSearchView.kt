/*
 * Provides a search view type that inherits all ContactSearchView behavior unchanged, through the
 * layout-inflation constructor.
 */
package com.samsung.android.dialer.places.view.widget

import android.content.Context
import android.util.AttributeSet

import com.samsung.android.dialtacts.common.widget.ContactSearchView

class NavigationSearchView(context: Context, attrs: AttributeSet?) :
    ContactSearchView(context, attrs) {

}
