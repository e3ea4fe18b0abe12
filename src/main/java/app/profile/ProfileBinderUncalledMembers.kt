/*
 * Binds one dialpad button from a DialpadButtonState and, separately, loads contact-list second
 * info, both through nine untyped fields that each method casts as it needs. For the button,
 * inflateView sets rootView and setModel sets the state. bindViews then finds the icons and
 * containers under rootView and binds them, so it must follow both calls, and the listener, image
 * and padding methods rely on the views it finds. loadSecondInfo reads the same fields as other
 * types: context as the repository, firstIcon as the filter, fourthContainer as the request,
 * secondContainer as the list state, and firstContainer and rootView as disposable sets.
 */
package app.profile

import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Single
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.calllog9.DialpadUtils
import app.Logger2 as AppLog
import app.common.PackageManagerUtil
import app.regex.StringUtils as StringUtil
import android.text.TextUtils
import app.common.ValueUtil
import com.samsung.android.dialtacts.model.data.ContactListFilter
import app.contactlist.SecondInfoRepository
import app.contactlist.model.SecondInfoRequest
import app.contactlist.query.SecondInfoCallable
import app.contactlist.secondinfo.SecondInfoAction
import app.contactlist.secondinfo.SecondInfoConsumer
import app.contact.data.EmailDataItem
import app.contact.data.EventDataItem
import app.contact.data.ImDataItem
import app.contact.data.NicknameDataItem
import app.contact.data.NoteDataItem
import app.contact.data.OrganizationDataItem
import app.contact.data.PhoneDataItem
import app.contact.data.LongDataItem as ProfileCardDataItem
import app.contact.data.StructuredNameDataItem
import app.contact.data.WebsiteDataItem
import app.contacts.detail.BackupProfileData
import contacts.storage.ContactDataUtils
import app.filter.ContactData2
import imtype.ImTypeParser as ImTypeUtil
import app.contactdata.ContactListDataSource
import app.data.constants.ContactsUris
import app.data.constants.SecondInfoQueryType
import app.dialer.data.BackupPreferenceModel
import app.dialer.data.ContactLoadPreferences
import app.dialpad.state.DialpadButtonState
import widgetutil.IconBinder
import widgetutil.IconStyle
import contacts.query2.CompleteNameUri as NameConverterModel
import app.photo2.PhotoModel
import app.dialpad.dsds.DialpadActionConsumer as CrcConsumer
import app.profile.backup.ProfileBackupAction
import app.profiledata.ProfileDataModel
import app.dispatch.Schedulers as SchedulerProvider
import app.settings.ContactSettingsModel
import com.samsung.android.dialtacts.common.contactslist.util.ContactListState
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.zip.CRC32

// ProfileBinder's dialpad-button binder role (ProfileItemBinder, a type that exists nowhere) and its contact-list
// second-info loader are called by nothing here: nothing constructs ProfileBinder. Moved unchanged; out of the build.
internal class ProfileBinderUncalledMembers {
    /**
     * The button methods cast this to Context, while loadSecondInfo casts it to
     * SecondInfoRepository.
     */
    @JvmField var context: Any? = null
    @JvmField var model: Any? = null
    @JvmField var rootView: Any? = null
    @JvmField var firstContainer: Any? = null
    @JvmField var secondContainer: Any? = null
    @JvmField var thirdContainer: Any? = null
    @JvmField var fourthContainer: Any? = null
    @JvmField var firstIcon: Any? = null
    @JvmField var secondIcon: Any? = null

    /**
     * All four containers get the same listener, and a null clears it on each; bindViews must have
     * run first, or the casts fail on null fields.
     */
    override fun setOnClickListener2(onClickListener: View.OnClickListener?) {
        (this.firstContainer as ViewGroup).setOnClickListener(onClickListener)
        (this.secondContainer as ViewGroup).setOnClickListener(onClickListener)
        (this.thirdContainer as ViewGroup).setOnClickListener(onClickListener)
        (this.fourthContainer as ViewGroup).setOnClickListener(onClickListener)
    }

    override fun setOnLongClickListener2(onLongClickListener: View.OnLongClickListener?) {
        // Only the third container takes long clicks, and it takes none when the state disables
        // them; a listener set earlier is not removed here.
        if (!(this.model as DialpadButtonState).longClickDisabled) {
            (this.thirdContainer as ViewGroup).setOnLongClickListener(onLongClickListener)
        }
    }

    override fun applyHorizontalPadding(mode: Int) {
        val context = this.context as Context
        val intValue: Int
        // Modes 50, 60, 80, 90, 100, 110 and 120 take their padding from getSidePadding; any other
        // mode gets 0 when tablet-styled and otherwise a weighted share of the screen width.
        if (mode != 50 && mode != 60 && mode != 80 && mode != 90 && mode != 100 && mode != 110 && mode != 120) {
            intValue = if (DialpadUtils.isTabletStyle(mode)) 0 else DialpadUtils.getWeightedSize(context, context.getResources().getDisplayMetrics().widthPixels, 2131427367)
        } else {
            intValue = DialpadUtils.getSidePadding(context, context.getResources().getDisplayMetrics().widthPixels, mode)
        }
        // Mode 120 applies the value as left and right margins of rootView; every other mode, for
        // example 100, gets it as start and end padding.
        if (mode == 120) {
            // This needs rootView's layout params to be MarginLayoutParams, and a view inflated
            // with a null parent, as inflateView does, has none until it is added to a parent.
            val marginLayoutParams: ViewGroup.MarginLayoutParams = (this.rootView as View).getLayoutParams() as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(intValue, 0, intValue, 0)
            (this.rootView as View).setLayoutParams(marginLayoutParams)
            // Only mode 120 touches the background: it sets the card drawable when
            // useCardBackground is set and no background otherwise.
            if (!(this.model as DialpadButtonState).useCardBackground) {
                (this.rootView as View).setBackground(null)
            } else {
                (this.rootView as View).setBackground(context.getDrawable(2131231241))
            }
        } else {
            (this.rootView as View).setPaddingRelative(intValue, 0, intValue, 0)
        }
    }

    override fun bindImage(dialpadButtonState: DialpadButtonState) {
        // Rebinds just the secondary icon and the third container's background; the primary icon
        // keeps what bindViews set.
        IconBinder.bind(this.context as Context, this.secondIcon as ImageView, dialpadButtonState.secondaryIcon, IconStyle.BASIC)
        val i: Int = dialpadButtonState.backgroundRes
        // A background resource of 0 or less leaves the current background in place, here and in
        // bindViews.
        if (i > 0) {
            (this.thirdContainer as ViewGroup).setBackgroundResource(i)
        }
    }

    override fun setModel(dialpadButtonState: DialpadButtonState?) {
        // Only stores the state; nothing is rebound until bindViews or bindImage runs.
        this.model = dialpadButtonState
    }

    override fun setFavorite(enabled: Boolean) {
        // The flag picks which of two layouts DialpadUtils.inflateViewStub puts into rootView, so
        // rootView must already exist.
        val i: Int = if (enabled) 2131558840 else 2131558839
        DialpadUtils.inflateViewStub(2131362066, 2131361979, i, this.rootView as View)
    }

    override fun bindViews(mode: Int) {
        val rootView = this.rootView as View
        // The lookups overwrite every view field, so bindViews can run again after inflateView has
        // built a new rootView.
        this.firstIcon = rootView.findViewById<ImageView>(2131362410)
        this.secondIcon = rootView.findViewById<ImageView>(2131362411)
        this.firstContainer = rootView.findViewById<ViewGroup>(2131362404)
        this.secondContainer = rootView.findViewById<ViewGroup>(2131362405)
        this.thirdContainer = rootView.findViewById<ViewGroup>(2131362406)
        this.fourthContainer = rootView.findViewById<ViewGroup>(2131362407)
        val context = this.context as Context
        val state = this.model as DialpadButtonState
        IconBinder.bind(context, this.firstIcon as ImageView, state.primaryIcon, IconStyle.BASIC)
        IconBinder.bind(context, this.secondIcon as ImageView, state.secondaryIcon, IconStyle.BASIC)
        val i2: Int = state.backgroundRes
        if (i2 > 0) {
            (this.thirdContainer as ViewGroup).setBackground(context.getDrawable(i2))
        }
        val i3: Int = state.primaryDescriptionRes
        if (i3 != 0) {
            val str: String = context.getString(i3)
            // The description text is wrapped in a format string, and only the wrapped form is
            // used as the content description.
            val string: String = context.getResources().getString(2131952238, str)
            // With useContentDescription set, the wrapped text becomes the content description;
            // otherwise a tooltip shows the plain text, except in KOR op style, where neither is
            // set.
            if (state.useContentDescription) {
                (this.firstContainer as ViewGroup).setContentDescription(string)
            } else if (!CscFeatureUtil.isOpStyleKOR()) {
                (this.firstContainer as ViewGroup).setTooltipText(context.getText(state.primaryDescriptionRes))
            }
        }
        // The secondary description goes to the third container by the same rules.
        val i4: Int = state.secondaryDescriptionRes

        if (i4 != 0) {
            var string2: String = context.getString(i4)
            AppLog.i("DialpadButtonDualDividedBinder", "videocall Icon Style : " + state.videoCallIconStyle)
            // For DUO, the description is a format string whose argument is the label of the app
            // with package com.google.android.apps.tachyon; other styles use the string as read.
            if (state.videoCallIconStyle == CallAppChoice.DUO) {
                val string3 = PackageManagerUtil.getApplicationLabel("com.google.android.apps.tachyon")
                StringUtil.logConcat("duoLabel : ", string3, "DialpadButtonDualDividedBinder")
                string2 = String.format(string2, string3)
            }
            StringUtil.logConcat("description : ", string2, "DialpadButtonDualDividedBinder")
            if (state.useContentDescription) {
                (this.thirdContainer as ViewGroup).setContentDescription(context.getResources().getString(2131952238, string2))
            } else if (!CscFeatureUtil.isOpStyleKOR()) {
                (this.thirdContainer as ViewGroup).setTooltipText(string2)
            }
        }
        // Both containers are sized from one dimension and both icons from another, all through
        // getDialpadButtonParams with the mode and the state's resizable flag.
        val firstContainer = this.firstContainer as View
        firstContainer.setLayoutParams(
            DialpadUtils.getDialpadButtonParams(
                firstContainer.getLayoutParams(),
                context,
                context.getResources().getDimensionPixelSize(2131165782),
                mode,
                20,
                state.resizable))
        val thirdContainer = this.thirdContainer as View
        thirdContainer.setLayoutParams(
            DialpadUtils.getDialpadButtonParams(
                thirdContainer.getLayoutParams(),
                context,
                context.getResources().getDimensionPixelSize(2131165782),
                mode,
                20,
                state.resizable))
        val firstIcon = this.firstIcon as View
        firstIcon.setLayoutParams(
            DialpadUtils.getDialpadButtonParams(
                firstIcon.getLayoutParams(),
                context,
                context.getResources().getDimensionPixelSize(2131165774),
                mode,
                20,
                state.resizable))
        val secondIcon = this.secondIcon as View
        secondIcon.setLayoutParams(
            DialpadUtils.getDialpadButtonParams(
                secondIcon.getLayoutParams(),
                context,
                context.getResources().getDimensionPixelSize(2131165774),
                mode,
                20,
                state.resizable))
    }

    /**
     * The third container stands for the whole button, and it is null until bindViews runs.
     */
    override fun getView(): View? {
        return this.thirdContainer as ViewGroup?
    }

    override fun inflateView(mode: Int): View {
        // The layout is chosen by mode, and the inflated view is kept in rootView for bindViews
        // and the padding methods.
        val layoutRes: Int = DialpadUtils.getDialpadButtonLayout(mode)
        val view: View = LayoutInflater.from(this.context as Context).inflate(layoutRes, null)
        this.rootView = view
        return view
    }

    // The older family's loader body, kept unchanged; ProfileBinder.loadSecondInfo is the running one.
    fun loadSecondInfo() {
        // With no request in fourthContainer, the load ends after only the log line.
        val request = this.fourthContainer as SecondInfoRequest?
        AppLog.i("ContactListPresenter.SecondInfoLoader", "loadingSecondInfo : " + request)
        if (request == null) {
            return
        }
        val filter = this.firstIcon as ContactListFilter
        val queryType: SecondInfoQueryType?
        if (!filter.isPhoneNumberShown() && !filter.isEmailShown()) {
            queryType = null
        } else {
            queryType = SecondInfoQueryType.EMAIL_OR_PHONE
            AppLog.i("ContactListPresenter.ContactListSecondInfoLoaderHelper", "getSecondInfoQueryType: " + queryType)
        }
        // A filter that shows neither phone numbers nor emails has no query type, so the load
        // stops before the earlier subscriptions are cleared.
        if (queryType == null) {
            return
        }
        (this.firstContainer as CompositeDisposable).clear()
        val repository = this.context as SecondInfoRepository
        val queryHelper = repository.secondInfoSource.getQueryHelper()
        // The callable runs the source's query helper with EMAIL_OR_PHONE, the only query type
        // this loader uses.
        val callable = SecondInfoCallable(queryHelper, queryType)
        val single: Single<*> = Single.fromCallable(callable)
        val scheduledSingle: Single<*> = single.q(SchedulerProvider.io()).j(SchedulerProvider.ui())
        // SecondInfoConsumer kinds 2 and 3 take the result and the error, and both are given this.
        val onSuccess = SecondInfoConsumer(this, 2)
        val onError = SecondInfoConsumer(this, 3)
        // The observer goes into firstContainer's set, so the clear() at the next load disposes it
        // if it is still running.
        val singleObserver = ConsumerSingleObserver(onSuccess, onError)
        scheduledSingle.o(singleObserver)
        (this.firstContainer as CompositeDisposable).add(singleObserver)
        // A filter showing phone or email is certain here, since the check above returned
        // otherwise, so the background action always starts, whatever alwaysLoad holds.
        if ((this.secondContainer as ContactListState).alwaysLoad || filter.isPhoneNumberShown() || filter.isEmailShown()) {
            val action = SecondInfoAction(this, 0)
            // SecondInfoAction kind 0 is the work and kind 1 the completion callback; errors go to
            // Functions.ON_ERROR_MISSING.
            val completable: Completable = Completable.fromAction(action).q(SchedulerProvider.io()).k(SchedulerProvider.io())
            val onComplete = SecondInfoAction(this, 1)
            // This observer joins rootView's set, not firstContainer's, so the next load's clear()
            // leaves it running.
            val completableObserver = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, onComplete)
            completable.o(completableObserver)
            (this.rootView as CompositeDisposable).add(completableObserver)
        }
    }
}
