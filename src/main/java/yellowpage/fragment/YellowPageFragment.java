/*
 * Builds and runs a screen made of a life-service grid, a city row, an extra row shown for SIMs
 * that isCmccCard accepts, and an install notice, and gates it behind a legal-confirmation
 * activity that belongs to another package. onCreate registers broadcast receivers for package,
 * SIM, city and account events, and onDestroy unregisters them. onCreateView wires the views and
 * click listeners, and onViewCreated fills the grid adapter with a fixed list of eighteen service
 * items. Each resume, and each time the fragment is shown again, updateLegalVisibility reads the
 * legal state from a content provider and may launch the confirmation screen. mJumpToLegalConfirm
 * marks that launch and is kept across instance-state saves, so returning from the screen does not
 * launch it a second time.
 */
package yellowpage.fragment;
import com.samsung.android.dialer.R;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SemSystemProperties;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import androidx.loader.app.LoaderManager;
import app.lifeservice.MinorModeUtil;
import app.lifeservice.YellowPageManager;
import app.lifeservice.YellowPageUris;

import app.search.listener.CallbackDispatcher;
import listeners.YellowPageCallback;
import com.samsung.android.util.SemLog;
import com.samsung.android.yellowpage.core.contacts.widget.LifeServiceView;
import com.samsung.android.yellowpage.core.contacts.widget.WrapContentGridView;
import yellowpage.lifeservice.model.ServiceItem;
import yellowpage.lifeservice.LifeServiceAdapter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Fields are public, and the static accessors below read and write them alongside the lifecycle
 * methods.
 */
public class YellowPageFragment extends Fragment {
    public ConstraintLayout mCityContainer;
    public TextView mCityLabel;
    public YellowPageCallback listener;
    public WrapContentGridView mGridView;
    public LifeServiceView mLifeServiceView;
    public LifeServiceAdapter mAdapter;
    public NestedScrollView mScrollView;
    public TextView mMoreButton;
    public ConstraintLayout mCmccButton;
    public LinearLayout mLifeServiceContainer;
    public LinearLayout mCmccContainer;
    public SimPackageReceiver mPackageReceiver;
    public LifeServiceReceiver mLifeServiceReceiver;
    public SimPackageReceiver mSimStateReceiver;
    public SaveCityReceiver mCityReceiver;
    public PackageAccountReceiver mAccountReceiver;
    public View mNoticeView;
    public TextView mNoticeLink;
    public View mCoverContainer;
    public View mRootView;
    public int mOrientation;
    public String mCityName;
    /**
     * Read once when the class loads. onCreate skips the SIM-state receiver when this value
     * contains "tablet", and a null value counts as not a tablet.
     */
    public static final String BUILD_CHARACTERISTICS = SemSystemProperties.get("ro.build.characteristics");
    /**
     * One callbacks instance is reused every time startLoader calls initLoader with id 10.
     */
    public final LifeServiceLoaderCallbacks mLoaderCallbacks = new LifeServiceLoaderCallbacks(this);

    /**
     * Set to true only when onConfigurationChanged sees an orientation different from
     * mOrientation. Nothing in this class sets it back to false.
     */
    public boolean mConfigChanged;
    /**
     * Starts true. updateLegalVisibility sets it from the provider's show_again column, and true
     * there means the value read was 0. When true, the legal screen is opened in first-entry mode.
     */
    public boolean mShowagain = true;
    /**
     * True from the moment startLegalConfirmActivity launches the legal screen until the fragment
     * handles the return. It is saved under "mJumpToLegalConfirmView" and restored in onCreate.
     * checkNetworkPermission does nothing while it is set.
     */
    public boolean mJumpToLegalConfirm = false;
    /**
     * Computed once in onCreate. It decides whether the life-service card or the install notice is
     * shown in onCreateView, onViewCreated and onResume.
     */
    public boolean mIsSreminderInstalled;

    // Static accessors used by the fragment's helper classes.
    public static void scrollToTop(YellowPageFragment fragment) {
        // Any exception while scrolling is logged and swallowed, so a posted call that runs after
        // the view is gone does not crash.
        try {
            if (fragment.isFragmentReady()) {
                fragment.mScrollView.scrollTo(0, 0);
            }
        } catch (Exception e) {
            SemLog.e("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", e.getMessage());
        }
    }

    /**
     * Returns true in two cases: a single-row cursor whose second column (index 1) is "All", or a
     * provider that returns a descriptor for the URI string in the fifth column (index 4).
     * Otherwise it returns false. The cursor is expected to have at least one row.
     */
    public static boolean canOpenItemUri(YellowPageFragment fragment, Cursor cursor) {
        cursor.moveToFirst();
        String colum2 = cursor.getString(1);
        ParcelFileDescriptor fileDescriptor = null;
        if (cursor.getCount() == 1 && "All".equals(colum2)) {
            return true;
        }
        try {
            String parseString = cursor.getString(4);
            // The file is opened read-only and closed at once without reading it. This only tests
            // that the provider can serve the item.
            fileDescriptor = fragment.getContext().getContentResolver().openFileDescriptor(Uri.parse(parseString), "r");
            if (fileDescriptor != null) {
                fileDescriptor.close();
                return true;
            }
        } catch (NullPointerException | IOException e) {
            SemLog.secD("LifeServiceView", "bind item cause exception");
            e.printStackTrace();
            fragment.setLifeServiceVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Goes through applyCityName, so besides returning the label it also overwrites mCityName.
     */
    public static String buildCityLabel(YellowPageFragment fragment, String s) {
        return fragment.applyCityName(s);
    }

    public static TextView getCityLabel(YellowPageFragment fragment) {
        return fragment.mCityLabel;
    }

    public static void checkLegalInfo(YellowPageFragment fragment, Context context) {
        fragment.updateLegalVisibility(context);
    }

    /**
     * A null projection and null selection are passed, with the column names in the
     * selection-arguments slot. The columns returned therefore depend on how the provider handles
     * that query. The caller owns the returned cursor and must close it.
     */
    public static Cursor queryLegalInfo(YellowPageFragment fragment) {
        ContentResolver cr = fragment.getContext().getContentResolver();
        return cr.query(YellowPageUris.legalInfoUri, null, null, new String[]{"legal_info", "legal_link"}, null);
    }


    public static boolean getmJumpToLegalConfirm(YellowPageFragment fragment) {
        return fragment.mJumpToLegalConfirm;
    }


    public static void setmJumpToLegalConfirm(YellowPageFragment fragment, boolean b) {
        fragment.mJumpToLegalConfirm = b;
    }


    public static void startLoaderFrom(YellowPageFragment fragment) {
        fragment.startLoader();
    }

    public static String getmCityName(YellowPageFragment fragment) {
        return fragment.mCityName;
    }

    /**
     * The fragment counts as ready only when its activity exists and is not finishing, its context
     * is non-null and it is added. Each failing case logs which check failed and returns false.
     */
    public final boolean isFragmentReady() {
        if (getActivity() != null && !getActivity().isFinishing() && getContext() != null) {
            if (!isAdded()) {
                Log.e("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", " isAdded() " + isAdded());
                return false;
            } else {
                return true;
            }
        } else {
            Log.e("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "getContext()  null ? " + (getContext() == null) + " getActivity() null ? " + (getActivity() == null));
            return false;
        }
    }

    /**
     * Returns null in three cases: there is no SubscriptionManager, READ_PHONE_STATE is not
     * granted, or slotId has no active subscription. Otherwise it returns a TelephonyManager bound
     * to that slot's subscription id. The permission-denied path logs nothing.
     */
    public static TelephonyManager getTelephonyManagerForSlot(Context context, int slotId) {
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
        if (subscriptionManager != null) {
            if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
                if (subscriptionInfo != null) {
                    int subscriptionId = subscriptionInfo.getSubscriptionId();
                    return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).createForSubscriptionId(subscriptionId);
                } else {
                    SemLog.secD("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "subscriptionInfos is null. There's no SIM : slot id :" + slotId);
                }
            }
        } else {
            SemLog.secD("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "subscriptionManager is null.");
        }
        return null;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
     * turned into false. A null PackageManager also gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        PackageManager packageManagers = context.getPackageManager();
        if (packageManagers != null) {
            try {
                packageManagers.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                installed = true;
            } catch (PackageManager.NameNotFoundException ignored) {

            }
        }
        return installed;
    }

    /**
     * Checks two identifiers for slotId: the first six characters of the SIM's ICCID and a
     * five-character operator code. A match of either against its fixed list of five values
     * returns true. Any missing identifier simply fails to match.
     */
    public static boolean isCmccCard(Context context, int slotId) {
        StringBuilder sb;
        String simOperator;
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
        // The "0" default stays when the permission is missing or the slot is empty. It matches
        // none of the listed prefixes.
        String iccId = "0";
        if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED && subscriptionManager != null) {
            SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
            if (subscriptionInfo != null) {
                iccId = subscriptionInfo.getIccId();
            } else {
                SemLog.secI("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "getIccId, subscriptionInfos is null. There's no SIM : slot id :" + slotId);
            }
        }
        sb = new StringBuilder("iccId: ").append(iccId).append(" slotId: ").append(slotId);
        SemLog.secD("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", sb.toString());
        // Only the prefix is compared. For example, an ICCID of "12345678901234567890" becomes
        // "123456". Shorter values are kept whole.
        if (iccId.length() > 6) {
            iccId = iccId.substring(0, 6);
        }
        TelephonyManager tm = getTelephonyManagerForSlot(context, slotId);
        if (tm != null) {
            simOperator = tm.getSimOperator();
        } else {
            simOperator = null;
        }
        sb = new StringBuilder("getSimOperatorMccMnc(").append(slotId).append(") : ").append(simOperator);
        SemLog.secD("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", sb.toString());
        String imsi = null;
        // Falls back to the subscriber id when the operator code is missing or too short. For
        // example, an operator of "4600" (length 4) is replaced by "12345", the first five
        // characters of an IMSI such as "123456789012345".
        if (TextUtils.isEmpty(simOperator) || simOperator.length() < 5) {
            tm = getTelephonyManagerForSlot(context, slotId);
            if (tm != null) {
                try {
                    imsi = tm.getSubscriberId();
                } catch (SecurityException ignored) {

                }
            }
            // The IMSI is used only if it has at least six characters. A five-character IMSI is
            // ignored.
            if (imsi != null && imsi.length() > 5) {
                simOperator = imsi.substring(0, 5);
            }
        }
        sb = new StringBuilder("numeric: ").append(simOperator).append("slotId: ").append(slotId);
        SemLog.secD("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", sb.toString());
        // The ICCID prefix and the operator code are checked independently. One match in either
        // list is enough to return true.
        if ("898600".equals(iccId) || "898602".equals(iccId) || "898604".equals(iccId) || "898607".equals(iccId) || "898608".equals(iccId) ||
                "46000".equals(simOperator) || "46002".equals(simOperator) || "46004".equals(simOperator) || "46007".equals(simOperator) || "46008".equals(simOperator)) {
            SemLog.secD("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "is cmcc card");
            return true;
        }
        return false;
    }

    /**
     * The caller's intent is modified in place. NEW_TASK lets a non-Activity context start the
     * activity. An ActivityNotFoundException is only logged, while other exceptions from
     * startActivity propagate.
     */
    public static void startActivitySafely(final Context context,
                                           final Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SemLog.e("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", ("Couldn't find application to perform this action " + intent.getAction()));
        }
    }

    /**
     * Launches the network-permission activity in the external package only when the provider
     * reports first_enter_status equal to 1. It does nothing while the fragment is hidden or is
     * waiting on the legal screen.
     */
    public final void checkNetworkPermission() {
        if (isHidden()) {
            return;
        }
        if (mJumpToLegalConfirm) {
            return;
        }

        boolean firstEnter = false;
        // The query uses the manager's stored context rather than this fragment's context.
        YellowPageManager yellowPageManager = YellowPageManager.getInstance(requireContext().getApplicationContext());
        // try-with-resources closes the cursor on every path and skips the close when query
        // returns null.
        try (Cursor cursor = yellowPageManager.context.getContentResolver().
                query(YellowPageUris.firstEnterStatusUri, null, null,
                        new String[]{"first_enter_status"}, null)) {
            if (cursor != null) {
                int findex = cursor.getColumnIndex("first_enter_status");
                // A missing column (index -1) or an empty cursor leaves firstEnter false, so
                // nothing is launched.
                if (findex > -1 && cursor.moveToFirst()) {
                    firstEnter = cursor.getInt(findex) == 1;
                }
            }
        }
        if (firstEnter) {
            // setPackage limits resolution of the action to that one package.
            Intent intent = new Intent("com.samsung.android.yellowpage.ACTION_CHECK_NETWORK_PERMISSION");
            intent.setPackage("com.sec.android.yellowpage");
            startActivity(intent);
        }
    }

    /**
     * Reads show_again and legal_update from the legal-info provider, shows or hides
     * mCoverContainer, and then decides whether to open the legal screen. When hidden, when given
     * a null context, or when the activity is finishing, it only clears mJumpToLegalConfirm.
     */
    public final void updateLegalVisibility(Context context) {
        if (!isHidden() && context != null) {
            if (getActivity() != null && getActivity().isFinishing()) {
                Log.e("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "actvity is finishing return");
                this.mJumpToLegalConfirm = false;
                return;
            }
            boolean legalVersionUpdate = false;
            Cursor c = null;
            try {
                c = queryLegalInfo(this);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    // The stored value is inverted: a show_again of 0 becomes mShowagain true.
                    mShowagain = c.getInt(c.getColumnIndex("show_again")) == 0;
                    if (c.getColumnIndex("legal_update") != -1) {
                        // legal_update is optional. When the column is absent, legalVersionUpdate
                        // stays false, and a value of 0 makes it true.
                        legalVersionUpdate = c.getInt(c.getColumnIndex("legal_update")) == 0;
                    }
                    c.close();
                } else {
                    // A null or empty result means there is nothing to confirm. The flag is
                    // cleared and the method returns.
                    mJumpToLegalConfirm = false;
                    return;
                }
            } catch (Exception e) {
                SemLog.secE("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "e=", e);
                this.mJumpToLegalConfirm = false;
                return;
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                SemLog.i("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "==mCoverContainer==:" + mCoverContainer);
                if (mCoverContainer != null) {
                    mCoverContainer.setVisibility(legalVersionUpdate ? View.VISIBLE : View.GONE);
                }
            }
            SemLog.e("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "mShowagain " + mShowagain);
            // For example, show_again=1 and legal_update=1 give false and false. No screen opens
            // and the flag is cleared.
            if (!mShowagain && !legalVersionUpdate) {
                Log.e("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "mShowAgain = " + mShowagain + " legalVersionUpdate = " + legalVersionUpdate);
                this.mJumpToLegalConfirm = false;
            } else {
                Log.e("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "mShowAgain2 = " + mShowagain + " legalVersionUpdate2 = " + legalVersionUpdate);
                // When the flag was already set, the legal screen is not started again here. A
                // BatteryStateRunnable is posted instead. In this branch, mShowagain ||
                // legalVersionUpdate is always true, since the branch above caught the case where
                // both are false.
                if (mJumpToLegalConfirm) {
                    mRootView.post(new BatteryStateRunnable(this, mShowagain || legalVersionUpdate, 0));
                    this.mJumpToLegalConfirm = false;
                } else if (mShowagain) {
                    startLegalConfirmActivity(true);
                } else if (legalVersionUpdate) {
                    startLegalConfirmActivity(false);
                }
            }
        } else {
            Log.e("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "dialog is showing  mDismissByConfirm = context is null ? " + (context == null) + " mShowAgain = " + mShowagain);
            this.mJumpToLegalConfirm = false;
        }
    }


    /**
     * The stub is inflated only on the first call, and later calls just make the notice visible
     * again. The spannable text and its link are rebuilt on every call.
     */
    public final void showNoticeView(final View view) {
        if (view == null) {
            return;
        }
        if (this.mNoticeView == null) {
            // ViewStub.inflate replaces the stub in the hierarchy, so a second lookup of
            // notice_view_stub would fail. The inflated view is therefore cached in mNoticeView.
            this.mNoticeView = ((ViewStub) view.findViewById(R.id.notice_view_stub)).inflate();
            this.mNoticeLink = (TextView) view.findViewById(R.id.notice_content_link);
        } else {
            if (this.mNoticeView.getVisibility() != View.VISIBLE) {
                this.mNoticeView.setVisibility(View.VISIBLE);
            }
        }
        final String plainStr = getString(R.string.noticeContent);
        final String clickLabel = getString(R.string.noticeContentLink);
        // The span covers the link label's position inside the notice text. For example, "Get it
        // here" with label "here" gives start 7 and end 11. The label has to occur in the text,
        // because indexOf returns -1 otherwise, and that is not a valid span start.
        final int start = plainStr.indexOf(clickLabel);
        final int end = start + clickLabel.length();
        final SpannableString spanText = new SpannableString(plainStr);
        final SamsungAppsLinkSpan link = new SamsungAppsLinkSpan();
        link.context = view.getContext();
        spanText.setSpan(link, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.mNoticeLink.setText(spanText);
        // LinkMovementMethod routes touches on the TextView to the span's click handler. Without
        // it, the span would only be styled text.
        this.mNoticeLink.setMovementMethod(LinkMovementMethod.getInstance());
        this.mNoticeLink.setLinkTextColor(getResources().getColor(R.color.text_link_color, null));
        this.mNoticeLink.setHighlightColor(getResources().getColor(R.color.text_link_highlight_color, null));
    }

    /**
     * mLifeServiceContainer is null until onCreateView has run. Before that, this call only logs.
     */
    public final void setLifeServiceVisibility(int visibleState) {
        SemLog.i("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "==mLifeServiceContainer==:" + mLifeServiceContainer);
        if (mLifeServiceContainer != null) {
            mLifeServiceContainer.setVisibility(visibleState);
        }
    }

    /**
     * A null or empty name falls back to the fixed default shown in the code. The chosen name is
     * stored in mCityName and then appended after the localized location label. For example,
     * "Beijing" becomes "<label>: Beijing".
     */
    public final String applyCityName(String cityName) {
        if (cityName == null || TextUtils.isEmpty(cityName)) {
            cityName = "全国";
        }
        this.mCityName = cityName;
        return getString(R.string.entertainment_life_location) + ": " + cityName;
    }

    public final void startLoader() {
        // initLoader with an existing id reuses that loader instead of creating a new one.
        // forceLoad is what makes each call run a new load.
        LoaderManager.getInstance(this).initLoader(10, null, mLoaderCallbacks).forceLoad();
    }

    /**
     * Reloads the life-service card (the package receiver and the posted refresh tasks call it
     * once the S reminder app is there): the card's data comes from loader 10, so the loader runs
     * again.
     */
    public final void refreshLifeService() {
        startLoader();
    }

    /** The posted scroll-to-top runs only while the fragment is attached and its scroll view exists. */
    public final boolean canScrollToTop() {
        return isFragmentReady() && mScrollView != null;
    }

    /**
     * Registers every receiver and then records the starting orientation and the saved legal flag.
     * Each receiver registered here is unregistered in onDestroy.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is computed only here. Nothing in this class updates mIsSreminderInstalled
        // afterward.
        mIsSreminderInstalled = isPackageInstalled(getContext(), "com.samsung.android.app.sreminder");
        if (mPackageReceiver == null) {
            mPackageReceiver = new SimPackageReceiver(this, 1);
        }
        IntentFilter intentfilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        intentfilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentfilter.addAction("android.intent.action.PACKAGE_DATA_CLEARED");
        // Package broadcasts carry a package: data URI, so the filter must declare that scheme or
        // they will not match.
        intentfilter.addDataScheme("package");
        // From Android 13 on, the export flag is passed explicitly, so broadcasts sent by other
        // apps reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mPackageReceiver, intentfilter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(mPackageReceiver, intentfilter);
        }

        if (mLifeServiceReceiver == null) {
            mLifeServiceReceiver = new LifeServiceReceiver(this);
        }
        IntentFilter updateLifeServiceFilter = new IntentFilter("com.samsung.android.app.sreminder.phone.lifeservice.LifeServiceProvider.updateLifeService");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mLifeServiceReceiver, updateLifeServiceFilter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(mLifeServiceReceiver, updateLifeServiceFilter);
        }

        // SIM-state changes are watched only on builds whose characteristics do not include
        // "tablet".
        if (BUILD_CHARACTERISTICS == null || !BUILD_CHARACTERISTICS.contains("tablet")) {
            if (mSimStateReceiver == null) {
                mSimStateReceiver = new SimPackageReceiver(this, 0);
            }
            IntentFilter simFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(mSimStateReceiver, simFilter, Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(mSimStateReceiver, simFilter);
            }
        }

        if (mCityReceiver == null) {
            mCityReceiver = new SaveCityReceiver(this);
        }
        IntentFilter cityFilter = new IntentFilter("com.sec.android.yellowpage.saveCity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mCityReceiver, cityFilter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(mCityReceiver, cityFilter);

        }

        // One receiver object is registered with two filters. The single unregisterReceiver call
        // in onDestroy removes both registrations.
        mAccountReceiver = new PackageAccountReceiver(this);
        if (getContext() != null) {
            IntentFilter packageFilter = new IntentFilter("android.intent.action.PACKAGE_DATA_CLEARED");
            packageFilter.addDataScheme("package");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(mAccountReceiver, packageFilter, Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(mAccountReceiver, packageFilter);
            }
            IntentFilter accountFilter = new IntentFilter("com.samsung.android.app.yellowpage.action.ACCOUNT_UPDATED");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(mAccountReceiver, accountFilter, Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(mAccountReceiver, accountFilter);
            }
        }


        // Baseline used by onConfigurationChanged to detect a real orientation change.
        mOrientation = getContext().getResources().getConfiguration().orientation;
        Log.i("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG");
        // Restoring the flag after recreation stops the legal screen from being launched again
        // when the user comes back from it.
        if (savedInstanceState != null) {
            mJumpToLegalConfirm = savedInstanceState.getBoolean("mJumpToLegalConfirmView", false);
        }
    }

    /**
     * Opens the legal screen through an explicit component in the external package. The data URI
     * names this app's package, for example "package:" followed by the host package name. firstIn
     * tells the screen whether this is the first-entry case.
     */
    public final void startLegalConfirmActivity(boolean shouldShowAgain) {
        ComponentName legalConfirmActivity = new ComponentName("com.sec.android.yellowpage",
                "com.sec.android.yellowpage.YellowPageLegalConfirmActivity");
        Intent intent = new Intent();
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        intent.setComponent(legalConfirmActivity);
        intent.putExtra("firstIn", shouldShowAgain);
        intent.putExtra("fromOtherApp", true);
        getContext().startActivity(intent);
        // Set only after startActivity returns. If the launch throws, the flag stays unchanged.
        this.mJumpToLegalConfirm = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields are filled in the order the later calls need them. mLifeServiceContainer must
        // exist before setLifeServiceVisibility, and mGridView must exist before the adapter is
        // attached.
        View view = inflater.inflate(R.layout.fragment_entertainment_lifeservice, container, false);
        mRootView = view;
        mCoverContainer = view.findViewById(R.id.cover_container);
        mLifeServiceView = view.findViewById(R.id.life_service_view);
        mLifeServiceView.setLayoutUpdateCallback(new CallbackDispatcher(18, this));
        mGridView = view.findViewById(R.id.grid);
        mLifeServiceContainer = view.findViewById(R.id.life_service_container);
        mMoreButton = mLifeServiceContainer.findViewById(R.id.arrow_button);
        mMoreButton.setText(R.string.more);
        mMoreButton.setVisibility(View.VISIBLE);
        // The same listener class serves the more button, the city row and the extra row, and each
        // is built with its own index (0, 1 and 2).
        mMoreButton.setOnClickListener(new YellowPageClickListener(this, 0));
        TextView lifeServiceTitle = mLifeServiceContainer.findViewById(R.id.title);
        lifeServiceTitle.setText(R.string.life_service);
        mCityContainer = view.findViewById(R.id.city_container);
        mCityContainer.setOnClickListener(new YellowPageClickListener(this, 1));

        mCmccContainer = view.findViewById(R.id.cmcc_container);
        // Slot 0 is checked first, and slot 1 is queried only when slot 0 does not match. The row
        // is also shown only if its package is installed. Otherwise it keeps the layout's own
        // visibility.
        if (isCmccCard(getContext(), 0) || isCmccCard(getContext(), 1)) {
            if (isPackageInstalled(getContext(), "com.samsung.android.cmccbusinesshall")) {
                SemLog.i("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "==mCmccBusinessHallContainer==:" + mCmccContainer);
                mCmccContainer.setVisibility(View.VISIBLE);
                TextView cmccTitle = mCmccContainer.findViewById(R.id.title);
                cmccTitle.setText(R.string.cmcc_business_hall);
                mCmccButton = view.findViewById(R.id.cmcc_button);
                mCmccButton.setOnClickListener(new YellowPageClickListener(this, 2));
            }
        }

        mCityLabel = mCityContainer.findViewById(R.id.txt_city);
        // The card is shown only when the reminder package was found in onCreate and MinorModeUtil
        // does not block the app.
        if (mIsSreminderInstalled && !MinorModeUtil.isAppBlocked(requireContext())) {
            setLifeServiceVisibility(View.VISIBLE);
        } else {
            setLifeServiceVisibility(View.GONE);
        }
        mAdapter = new LifeServiceAdapter(getContext());
        mGridView.setAdapter(mAdapter);
        mScrollView = view.findViewById(R.id.scroll_view);
        // The refresh is posted so it runs after the scroll view has been attached and laid out.
        // Making the scroll view unfocusable keeps it from taking focus.
        mScrollView.post(new RefreshTask(this, 3));
        mScrollView.setFocusable(false);
        // The install notice is shown only in the opposite case: the package is missing and the
        // app is not blocked.
        if (!mIsSreminderInstalled && !MinorModeUtil.isAppBlocked(requireContext())) {
            showNoticeView(view);
        }
        LinearLayout recyclingContainer = view.findViewById(R.id.recycling_container);
        TextView recyclingTitle = recyclingContainer.findViewById(R.id.title);
        recyclingTitle.setText(R.string.recycling_information);
        return view;
    }

    @Override
    public final void onDestroy() {
        // Each receiver is unregistered only if it was created. mSimStateReceiver stays null on
        // tablet builds.
        super.onDestroy();
        if (mPackageReceiver != null) {
            getContext().unregisterReceiver(mPackageReceiver);
        }
        if (mLifeServiceReceiver != null) {
            getContext().unregisterReceiver(mLifeServiceReceiver);
        }
        if (mSimStateReceiver != null) {
            getContext().unregisterReceiver(mSimStateReceiver);
        }
        if (mCityReceiver != null) {
            getContext().unregisterReceiver(mCityReceiver);
        }
        if (mAccountReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(mAccountReceiver);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Only the transition to visible is handled. Hiding the fragment does nothing.
        if (!hidden) {
            // A set flag means the fragment is coming back from the legal screen, so it is cleared
            // instead of checking again. This prevents the screen from reopening straight away.
            if (!mJumpToLegalConfirm) {
                updateLegalVisibility(getContext());
            }else {
                mJumpToLegalConfirm = false;
            }
            checkNetworkPermission();
        }
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mConfigChanged is raised only when the orientation really changes, but the refresh below
        // is posted on every configuration change.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
            mConfigChanged = true;
        }
        requireView().post(new RefreshTask(this, 2));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The legal check runs before the network check. If it launches the legal screen, the flag
        // it sets makes checkNetworkPermission return without doing anything.
        updateLegalVisibility(getContext());
        checkNetworkPermission();
        // A blocked app hides both the notice and the life-service card, whatever the install
        // state.
        if (MinorModeUtil.isAppBlocked(requireContext())) {
            if (mNoticeView != null) {
                if (mNoticeView.getVisibility() != View.GONE) {
                    mNoticeView.setVisibility(View.GONE);
                }
            }
            setLifeServiceVisibility(View.GONE);
        } else {
            if (mIsSreminderInstalled) {
                if (mNoticeView != null) {
                    if (mNoticeView.getVisibility() != View.GONE) {
                        mNoticeView.setVisibility(View.GONE);
                    }
                }
            } else {
                // The package is missing, so the card is hidden and the notice is shown or rebuilt
                // from the current root view.
                setLifeServiceVisibility(View.GONE);
                showNoticeView(getView());
            }
        }
        // The label is refreshed from the manager's current city on every resume. A null or empty
        // city shows the default name. This needs onCreateView to have run, because mCityLabel is
        // set there.
        mCityLabel.setText(applyCityName(YellowPageManager.getInstance(getContext().getApplicationContext()).getCurrentCity()));
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key has to match the one read back in onCreate.
        outState.putBoolean("mJumpToLegalConfirmView", mJumpToLegalConfirm);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (mIsSreminderInstalled && !MinorModeUtil.isAppBlocked(requireContext())) {
            // The refresh is posted under the same conditions that made the card visible in
            // onCreateView.
            view.post(new RefreshTask(this, 0));
        }
        // onCreateView normally creates the adapter already. This guard only covers the case where
        // it is still null.
        if (mAdapter == null) {
            mAdapter = new LifeServiceAdapter(getContext());
            mGridView.setAdapter(mAdapter);
        }

        LifeServiceAdapter lifeServiceAdapter = mAdapter;
        // Eighteen fixed entries are listed, each with a string, an icon and an id. The ids run
        // from 0 to 17 in list order.
        ArrayList<ServiceItem> items = new ArrayList<>();
        items.add(new ServiceItem(R.string.travel, R.drawable.ic_yp_travelservice_travel_normal, 0));
        items.add(new ServiceItem(R.string.hotel, R.drawable.ic_yp_travelservice_hotel_normal, 1));
        items.add(new ServiceItem(R.string.airline, R.drawable.ic_yp_travelservice_airline_normal, 2));
        items.add(new ServiceItem(R.string.railway, R.drawable.ic_yp_travelservice_railway_normal, 3));
        items.add(new ServiceItem(R.string.ktcom, R.drawable.ic_yp_travelservice_bus_normal, 4));
        items.add(new ServiceItem(R.string.group, R.drawable.ic_yp_travelservice_group_normal, 5));
        items.add(new ServiceItem(R.string.taxi, R.drawable.ic_yp_travelservice_taxi_normal, 6));
        items.add(new ServiceItem(R.string.travel_recruit, R.drawable.ic_yp_travelservice_travel_recruit_normal, 7));
        items.add(new ServiceItem(R.string.visa, R.drawable.ic_yp_travelservice_visa_normal, 8));
        items.add(new ServiceItem(R.string.shop, R.drawable.ic_yp_travelservice_shop_normal, 9));
        items.add(new ServiceItem(R.string.transport, R.drawable.ic_yp_travelservice_transport_normal, 10));
        items.add(new ServiceItem(R.string.subway, R.drawable.ic_yp_travelservice_subway_normal, 11));
        items.add(new ServiceItem(R.string.bus, R.drawable.ic_yp_travelservice_normal_bus, 12));
        items.add(new ServiceItem(R.string.map, R.drawable.ic_yp_travelservice_map_normal, 13));
        items.add(new ServiceItem(R.string.take_pictures, R.drawable.ic_yp_travelservice_camera_normal, 14));
        items.add(new ServiceItem(R.string.exchange_rate, R.drawable.ic_yp_travelservice_exchange_rate_normal, 15));
        items.add(new ServiceItem(R.string.voice_translator, R.drawable.ic_yp_travelservice_translator_normal, 16));
        items.add(new ServiceItem(R.string.weather, R.drawable.ic_yp_travelservice_weather_normal, 17));
        // The adapter's list is replaced as a whole, and notifyDataSetChanged makes the grid
        // redraw it.
        lifeServiceAdapter.items = items;
        mAdapter.notifyDataSetChanged();
    }

}
