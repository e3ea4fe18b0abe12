package app.calllog

import actions.ListActionHelperCommon
import android.widget.ImageView
import app.SaLogger
import app.action.ListActionData
import app.addtocontacts.dialog.AddTagDialogFragment
import app.addtocontacts.dialog.TagState
import app.dispatch2.b0_2
import io.reactivex.rxjava3.core.Observable
import tag.TagValidationResult
import app.phone.AppServices as PhoneCommonModelSet
import app.component.DialerComponentHolder
import app.dispatch.Schedulers
import belvero.BelveRoListView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * R8 merged several small holders into this class; [kind] says which one an instance is, as its
 * constructor decides:
 * - kind 0: the add-tag dialog's tag observer (the dialog, the schedulers, the tag components and
 *   the number being tagged); [updateTag] takes each edit of the field, [disposable] is its
 *   subscription, which the dialog disposes.
 * - kind 1: the recents list's event listener (BelveRoPresenter.FenvoTiaEventListener): the list
 *   view, the call log model, the schedulers, the list action helper and the model set.
 * - any other kind given alone (7 = the call log photo): a photo request's image options
 *   (background, placeholder, frame, scale type, foreground drawable).
 */
class AppFunctionHandler private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Array<Any?>
) {
    // kind 0
    @JvmField var lastNumber: Any? = null
    @JvmField var schedulers: Any? = null
    @JvmField var disposable: Any? = null
    @JvmField var currentTag: String = ""
    val tagChanges: PublishSubject<String> = PublishSubject.create()

    // kind 1
    @JvmField val disposables = CompositeDisposable()

    // image request kinds
    @JvmField var background: Any? = null
    @JvmField var placeholder: Any? = null
    @JvmField var frame: Any? = null  // the shape painter (a ShapeDrawer) ContactMapper.createFrame gives
    @JvmField var scaleType: ImageView.ScaleType? = null
    @JvmField var foregroundDrawable: Any? = null
    @JvmField var transformation: Any? = null  // the smart-call badge (TypeFormatter(27)) CallLogPhotoLayout sets

    // Fields of merged holders whose builders are not in this tree; read with casts by their users.
    @JvmField var inventory: Any? = null
    @JvmField var contactListModel: Any? = null
    @JvmField var serviceConnection: Any? = null

    /** kind 0: the tag observer of the add-tag dialog. */
    constructor(
        fragment: AddTagDialogFragment, schedulers: Schedulers, components: DialerComponentHolder, phoneNumber: String
    ) : this(0, fragment, arrayOf(schedulers, components, phoneNumber)) {
        this.schedulers = schedulers
        this.lastNumber = phoneNumber
        // Each number typed sets the dialog's state: none is INVALID, its own number AVAILABLE, another
        // CHECKING until the lookup (b0_2 kind 21) tells whether a contact or a tag already has it.
        this.disposable = CompositeDisposable(tagChanges.doOnNext {
            fragment.updateState(if (it.isEmpty()) TagState.INVALID else if (it == phoneNumber) TagState.AVAILABLE else TagState.CHECKING)
        }.switchMap { b0_2(21, this).invoke(it) as Observable<TagValidationResult> }.subscribe {
            fragment.updateState(when (it) {
                TagValidationResult.SAVED_AS_CONTACT -> TagState.SAVED_AS_CONTACT
                TagValidationResult.SAVED_AS_TAG -> TagState.SAVED_AS_TAG
                TagValidationResult.VALID_CHANGED -> TagState.NOT_SAVED
                else -> TagState.INVALID
            })
        })
    }

    /** kind 1: the recents list's event listener. */
    constructor(
        listView: Any, belveRoModel: Any, schedulers: Schedulers, actionHelper: ListActionHelperCommon,
        dataSource: PhoneCommonModelSet
    ) : this(1, listView, arrayOf(belveRoModel, schedulers, actionHelper, dataSource)) {
        this.schedulers = schedulers
    }

    /** An image request of the given kind; its options are set by the caller. */
    constructor(kind: Int) : this(kind, null, emptyArray())

    // kind 0 ----------------------------------------------------------------------------------

    val fragment: AddTagDialogFragment get() = target as AddTagDialogFragment
    val components: DialerComponentHolder get() = payload[1] as DialerComponentHolder

    /** kind 0: the tag field changed; observers of [tagChanges] get the new text. */
    fun updateTag(tag: String) {
        currentTag = tag
        tagChanges.onNext(tag)
    }

    // kind 1 ----------------------------------------------------------------------------------

    val listView: BelveRoListView get() = target as BelveRoListView
    val view: Any? get() = target
    val dialerView: Any? get() = target
    val belveRoModel: Any? get() = payload[0]
    val actionHelper: ListActionHelperCommon get() = payload[2] as ListActionHelperCommon
    val listActionHelper: Any? get() = payload[2]
    val dataSource: PhoneCommonModelSet get() = payload[3] as PhoneCommonModelSet
    val modelSet: Any? get() = payload[3]
    val model: PhoneCommonModelSet get() = dataSource

    companion object {
        /**
         * Sends the recents screen's ("104") click event of an action; the expand view's buttons
         * send the same events ("1202", "1203", "1205") with no detail.
         */
        @JvmStatic
        fun logClick(eventId: String, actionData: ListActionData) {
            SaLogger.sendScreenLog("104", eventId)
        }
    }
}
