/*
 * Supplies the presenter's two lazy settings. Mode 0 returns isTwoRegister() and any other mode
 * returns ktSpamCallServiceProvider, both read from getThemeProvider(), which must be the imported
 * SettingModel.
 */
package app.missedcall.presenter

import app.settings.SettingModel as SettingModelImpl

class PresenterSupplierLambda(val presenter: MissedCallPresenter, val mode: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val settingModel = presenter.appServices.getThemeProvider() as SettingModelImpl
                return settingModel.isTwoRegister()
            }
            else -> {
                val settingModel = presenter.appServices.getThemeProvider() as SettingModelImpl
                return settingModel.ktSpamCallServiceProvider
            }
        }
    }
}
