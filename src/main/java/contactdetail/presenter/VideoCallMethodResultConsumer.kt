package contactdetail.presenter

import android.os.Bundle
import app.Logger2
import app.di2.ServiceContainer
import app.dispatch.Schedulers as AppSchedulers
import app.profile2.ContactLookupTask
import io.reactivex.rxjava3.core.Single
import java.util.function.Consumer

/**
 * Receives the video call method dialog's choice (the package of the app the contact's video calls
 * go to) and stores it as the contact's preferred video call account. The contact is reloaded when
 * it was written, so the detail shows the new choice. Choosing the chooser clears the preference.
 */
class VideoCallMethodResultConsumer(val presenter: ContactDetailPresenter) : Consumer<Bundle?> {

    override fun accept(result: Bundle?) {
        val packageName = result?.getString("selected_video_call_method_name") ?: return
        val contact = presenter.contactData ?: return
        val accountName = if (packageName == "com.samsung.android.dialer.chooser") null else packageName
        Logger2.info("ContactDetailPresenter", "video call method selected : $packageName")
        val task = ContactLookupTask(contact.contactId, (presenter.modelHolder.target as ServiceContainer).disposables, accountName)
        val disposable = Single.fromCallable { task.call() as Boolean }
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
            .subscribe({ updated -> ContactActionLambda(presenter, 3).invoke(updated) }, { presenter.onSyncError(it) })
        presenter.compositeDisposable.add(disposable)
    }
}
