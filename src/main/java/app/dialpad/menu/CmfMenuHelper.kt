/*
 * Adds a cmf call item to the Korean dialpad menu. After the parent has bound and updated its
 * items, this helper binds the item, always shows it and gives it a title through
 * getLocalizedTitle.
 */
package app.dialpad.menu
import com.samsung.android.dialer.R

import android.content.Context
import android.content.SharedPreferences
import android.view.Menu
import android.view.MenuItem
import app.phone.AppServices

class CmfMenuHelper(context: Context, menu: Menu, preferences: SharedPreferences, modelSet: AppServices) : KoreanMenuHelper(context, menu, preferences, modelSet) {
    lateinit var cmfCall: MenuItem

    override fun bindMenuItems() {
        super.bindMenuItems()
        cmfCall = (menu as Menu).findItem(R.id.menu_cmf_call)
    }

    override fun updateVisibility() {
        super.updateVisibility()
        cmfCall.isVisible = true
        // In a Korean locale the title reads "title (subtitle)". In any other locale it is the
        // plain title.
        cmfCall
                .title = getLocalizedTitle(R.string.helpMenu_leveratUp, R.string.helpMenu_leveratUpByKorean)
    }
}
