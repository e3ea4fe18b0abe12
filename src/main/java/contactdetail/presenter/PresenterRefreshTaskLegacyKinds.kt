package contactdetail.presenter

import device.DeviceCapability

// PresenterRefreshTask's modes above 2, moved here unchanged: these modes are constructed by nothing here.
internal class PresenterRefreshTaskLegacyKinds(val presenter: ContactDetailPresenter, val mode: Int) {
    fun run() {
        when (mode) {
            else -> {
                if (DeviceCapability.isSupported(presenter.context)) {
                    presenter.updater.update()
                }
            }
        }
    }
}
