/*
 * Binds each visible account from an AccountListModel to a list row, giving it a title, an
 * optional subtitle and an accessibility description. getView reads the account entry and its
 * account type at the same position from the model's two parallel lists. It picks the title and
 * subtitle by the account type string, then fills the views. For the device account it may also
 * query a cloud settings table for a subtitle. The private extensions at the end supply that
 * table's resolver, URI and columns, the label choice and the SIM slot.
 */
package app.account

import app.contacts.account.AccountStrings
import accounttype.model.AccountTypeModel
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpecHolder
import app.Logger2
import account2.AccountDataSource
import app.sim2.SimModel as SimNameProvider
import app.work.ContactLookup
import app.text.DebugLog
import app.common.UserStateUtil

/**
 * The adapter never changes the model's lists, so the row count and rows come from the snapshot
 * AccountListModel took when it was built.
 */
class AccountListAdapter(
    private val context: Context,
    val model: AccountListModel
) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val selectedPosition: Int = -1
    private val showCheckBoxes: Boolean = false

    /**
     * The row count and items come from visibleAccounts, and the row id is the position itself.
     */
    override fun getCount(): Int = model.visibleAccounts.size
    override fun getItem(position: Int): Any = model.visibleAccounts[position]
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val isSelected = position == selectedPosition
        // Reuses the recycled row when one is given; otherwise inflates the layout chosen by
        // showCheckBoxes without attaching it, since the list attaches it.
        val view = convertView ?: inflater.inflate(
            if (showCheckBoxes) 2131558878 else 2131558408,
            parent,
            false
        )

        val titleView = view.requireViewById<TextView>(android.R.id.text1)
        val subtitleView = view.requireViewById<TextView>(android.R.id.text2)
        // accountItems[i] is the type of visibleAccounts[i] because AccountListModel fills both
        // lists in the same order, so one position indexes both.
        val accountType = model.accountItems[position]
        val accountEntry = model.visibleAccounts[position]

        var title: String? = null
        var subtitle: String? = null

        // With no label the row keeps a null title and a hidden subtitle, and only the warning is
        // logged.
        if (accountType.displayLabel == null) {
            Logger2.logWarn("AccountListAdapterPresenter", "Title resource is empty. Do nothing")
        } else {
            // Branches are tried in order and the first matching type string decides the title;
            // only the device-account branch and the else branch can set a subtitle.
            when {
                "vnd.sec.contact.phone" == accountType.accountType -> {
                    // There are four labels: a device name present or absent, crossed with
                    // useAlternateLabels; when a name is present it is passed as the format
                    // argument.
                    title = if (Logger2.hasDeviceName()) {
                        if (DeviceSpecHolder.spec.useAlternateLabels) {
                            model.mContext.getString(2131951648, Logger2.getDeviceName())
                        } else {
                            model.mContext.getString(2131951647, Logger2.getDeviceName())
                        }
                    } else {
                        if (DeviceSpecHolder.spec.useAlternateLabels) {
                            model.mContext.getString(2131951661)
                        } else {
                            model.mContext.getString(
                                ContactLookup.getStringResId("account_phone"),
                                model.mContext.getString(ContactLookup.getStringResId("account_phone"))
                            )
                        }
                    }

                    val accountTypeModel = model.accountRepository as AccountTypeModel
                    // The cloud subtitle is looked up only when this feature flag is on and the
                    // current user is the primary user; otherwise subtitle stays null and is
                    // hidden.
                    if (CscFeatureUtil.getEnableVZWCloud() &&
                        UserStateUtil.isPrimaryUser()) {

                        // This is thread CPU time, not wall-clock time, so the logged figure
                        // leaves out any time the thread spent blocked.
                        val startTime = SystemClock.currentThreadTimeMillis()
                        val dataSource = accountTypeModel.loader.accountManagerSource as AccountDataSource
                        // Reads the VZW cloud app state; a missing row or any failure counts as 0.
                        val vzwStatus = try {
                            // Selects the settings row named app.state; use closes the cursor, and
                            // a null cursor yields 0.
                            dataSource.contentResolver.query(
                                AccountDataSource.settingsUri,
                                AccountDataSource.settingsProjection,
                                "name LIKE 'app.state'",
                                null,
                                null
                            )?.use { cursor ->
                                if (cursor.moveToFirst() && cursor.getColumnIndex("value") != -1) {
                                    // Reads only the first row's value column as an int; an empty
                                    // result or a missing column gives 0.
                                    cursor.getInt(cursor.getColumnIndexOrThrow("value"))
                                } else {
                                    0
                                }
                            } ?: 0
                        } catch (e: Exception) {
                            Logger2.logWarn("AccountDataSource", "getVZWProvisioningStatus exception: $e")
                            0
                        }

                        Logger2.logDebug(
                            "AccountTypeModel",
                            "ContactsPerformance VZW setting query took : ${SystemClock.currentThreadTimeMillis() - startTime} ms"
                        )
                        // Only status 1 shows a subtitle; for example, 0 from a failed query, or
                        // 2, leaves subtitle null and the subtitle view hidden.
                        subtitle = if (vzwStatus == 1) model.mContext.getString(2131953452) else null
                    }
                }

                Logger2.isSimAccountType(accountType.accountType) -> {
                    val simSlot = Logger2.getSimSlot(accountType.accountType)
                    // getSimSlot maps vnd.sec.contact.sim2 to slot 1 and any other SIM type to 0;
                    // the cast throws ClassCastException if labelResolver is not a
                    // SimNameProvider.
                    title = (model.labelResolver as SimNameProvider).getSimName2(simSlot)
                }

                "vnd.sec.contact.phone_knox_securefolder" == accountType.accountType -> {
                    // The knox branches share one format string and differ only in the name passed
                    // in; a null name from AccountStrings falls back to the fixed literal.
                    title = model.mContext.getString(
                        ContactLookup.getStringResId("account_knox"),
                        AccountStrings.secureFolderAccountName ?: "Secure Folder"
                    )
                }

                "vnd.sec.contact.phone_knox" == accountType.accountType -> {
                    title = model.mContext.getString(
                        ContactLookup.getStringResId("account_knox"),
                        AccountStrings.workspace1Title ?: "Workspace"
                    )
                }

                "vnd.sec.contact.phone_knox2" == accountType.accountType -> {
                    title = model.mContext.getString(
                        ContactLookup.getStringResId("account_knox"),
                        AccountStrings.workspace2Title ?: "Workspace II"
                    )
                }

                "vnd.sec.contact.phone_knox3" == accountType.accountType -> {
                    title = model.mContext.getString(
                        ContactLookup.getStringResId("account_knox"),
                        AccountStrings.workspace3Title ?: "Workspace III"
                    )
                }

                "vnd.sec.contact.phone_personal" == accountType.accountType -> {
                    title = if (DeviceSpecHolder.spec.useAlternateLabels) {
                        model.mContext.getString(2131951654)
                    } else {
                        model.mContext.getString(ContactLookup.getStringResId("account_phone_personal"))
                    }
                }

                else -> {
                    // Any other account type shows its own label, with the account name as the
                    // subtitle.
                    title = accountType.displayLabel.toString()
                    subtitle = accountEntry.name
                }
            }
        }

        // isEmpty is true for null and for an empty string, so an account with an empty name also
        // gets no subtitle line.
        val hasSubtitle = !TextUtils.isEmpty(subtitle)
        titleView.text = title

        // Visibility is set on both paths because a recycled row may still carry the previous
        // row's state.
        if (hasSubtitle) {
            subtitleView.visibility = View.VISIBLE
            subtitleView.text = subtitle
        } else {
            subtitleView.visibility = View.GONE
        }

        // Only labelled accounts outside builtInTypes get middle ellipsizing, which keeps both
        // ends of a long account name visible.
        if (accountType.displayLabel != null && !AccountListModel.builtInTypes.contains(accountType.accountType)) {
            subtitleView.ellipsize = TextUtils.TruncateAt.MIDDLE
        }

        if (showCheckBoxes) {
            // Looked up only when showCheckBoxes chose the layout at inflation; requireViewById
            // throws if the id is absent from the row.
            val checkBox = view.requireViewById<CheckBox>(2131362075)
            checkBox.visibility = View.VISIBLE
            checkBox.isChecked = isSelected
        }

        // The description is the title, then ", subtitle" when a subtitle is shown, then ". " and
        // a selection-state string; for example, title T and subtitle S give "T, S. " followed by
        // the state string.
        val accessibilityLabel = DebugLog.builderOf(title).apply {
            if (hasSubtitle) {
                append(", ").append(subtitle)
            }
        }.append(". ")

        if (isSelected) {
            accessibilityLabel.append(context.resources.getString(2131951665))
        } else {
            accessibilityLabel.append(context.resources.getString(2131951664))
        }

        view.contentDescription = accessibilityLabel.toString()
        return view
    }
}

/** The data source's content resolver, under the name the VZW cloud read uses. */
private val AccountDataSource.contentResolver: android.content.ContentResolver
    get() = resolver

/** The VZW cloud (fusionone) settings table the app-state row is read from. */
private val AccountDataSource.Companion.settingsUri: android.net.Uri
    get() = CHSETTINGS_URI

/** Its name/value columns. */
private val AccountDataSource.Companion.settingsProjection: Array<String>
    get() = projection

/**
 * The device account's label set: the alternate strings (account_list_text_2/_4/_3) name the device
 * a tablet, the others a phone (read from which strings the branches pick).
 */
private val app.common.DeviceSpec.useAlternateLabels: Boolean
    get() = isTablet

/** The SIM slot of a SIM account type: 1 for "vnd.sec.contact.sim2", else 0, as ContactListFilterModel reads them. */
private fun Logger2.getSimSlot(accountType: String?): Int =
    if ("vnd.sec.contact.sim2".equals(accountType, ignoreCase = true)) 1 else 0
