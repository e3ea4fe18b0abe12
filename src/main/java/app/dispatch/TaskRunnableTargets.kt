package app.dispatch

import app.profile6.ProfileModel
import observer.ContentObserverRegistry

/**
 * The registry TaskRunnable kind 7 registers the profile URIs through: ProfileTaskRunner posts the
 * kind with the profile model, so the registry works on the resolver of the model's content
 * observer source (the same one ProfileCardSubscriber registers with).
 */
val ProfileModel.observers: ContentObserverRegistry
    get() = ContentObserverRegistry(resourceProvider.contentResolver)

/**
 * TaskRunnable kind 16 (posted by DialogRestoreAction 300 ms after the recents list is restored)
 * keeps the spam filter tip on the fragment: the same field onSaveInstanceState reads.
 */
var calllog.ui.CallLogFragment.spamFilterTip: app.dialer.dialog.SpamFilterTipController?
    get() = spamFilterDialog
    set(value) {
        spamFilterDialog = value
    }

/** The activity the tip is shown in (SpamFilterTipController casts its context to the activity). */
fun calllog.ui.CallLogFragment.findHostContext(): android.content.Context? = activity
