package contactdetail.presenter


class PresenterRefreshTask(
    val presenter: ContactDetailPresenter,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            // Modes 0, 1 and 2 all refresh cards with true; any other mode updates only on
            // supported devices.
            0, 1, 2 -> {
                presenter.refreshCards(true)
            }

            // The other modes, which nothing constructs, are in PresenterRefreshTaskLegacyKinds.
        }
    }
}
