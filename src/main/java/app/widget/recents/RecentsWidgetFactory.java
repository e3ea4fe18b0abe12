/*
 * Supplies the rows of a cover-screen recents widget list. The call-log list in dataManager hands
 * a new item list to onListChanged, which replaces the items and asks every widget instance of the
 * provider to reload; the widget host then calls onDataSetChanged, getCount and getViewAt in turn.
 * Each position becomes either a date header or a call row built by buildRemoteViews. The rows
 * share mutable state (expandedPosition, pendingHidePosition and callButtonStates), which decides
 * whether a row's call button appears statically or through a show or hide animation. A receiver
 * for the click actions is registered in the constructor and unregistered in onDestroy.
 */
package app.widget.recents;

import app.bitmap.BitmapDrawing;
import app.callback.SelectionListener;
import app.calllog4.CallLogViewItem;
import app.calllog.variant.CallLogGroupBuilder;
import app.Logger2;
import app.common.PhoneNumberHelper;
import app.contacts.prefs.ContactsDefaults;
import app.dispatch.Schedulers;
import app.contract.DuoModelImpl;
import app.dialer.data.DialerPreferenceModel;
import app.phone.AppServices;
import app.phone.PhoneUtils;
import app.receiver.broadcast.TaggedBroadcastReceiver;
import app.recents.RecentsWidgetCallLogList;
import app.calllog.CallLogCallTypes;
import app.util3.AppUtils;
import app.util5.ParcelUtils;
import app.widget.CoverScreenWidgetHelper;
import coverscreen.CoverScreenWidgetUtils;
import widgetcommon.WidgetUtils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.Display;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.SemRemoteViewsValueAnimation;
import android.widget.SemRemoteViewsViewAnimation;

import com.samsung.android.dialer.widget.recents.CoverScreenRecentsWidgetProvider;
import com.samsung.android.dialtacts.model.data.TintedIcon;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import com.samsung.android.sem.SemRemoteViewsCompat;

/**
 * Serves both as the RemoteViewsFactory for the widget's collection and as the listener passed to
 * RecentsWidgetCallLogList, so list updates arrive on the same object that renders them.
 */
public final class RecentsWidgetFactory implements RemoteViewsService.RemoteViewsFactory, SelectionListener {
    public final Context context;
    /**
     * Refreshed on every onDataSetChanged from the services model; it decides whether a video
     * row's call intent carries DUO_CALL and which bitmap its button shows.
     */
    public boolean isDuoAvailable;
    /**
     * Set to the wall-clock time each time a call button animation is queued.
     */
    public long lastUpdateTime;
    /**
     * Last seen value of the show-blocked-calls preference; onDataSetChanged compares it with the
     * current value to decide on a full reload.
     */
    public boolean lastCoverState;
    /**
     * Raw list of CallLogViewItem entries, one per widget row including date headers;
     * onListChanged replaces it as a whole.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Maps a row position to the visibility last applied to its call button: 0 for visible and 8
     * for gone, the values setViewVisibility uses. showCallButton reads it so the show animation
     * plays only when the button was hidden or never drawn.
     */
    public final HashMap callButtonStates = new HashMap();
    /**
     * Built in the constructor with this factory as its listener; it supplies countryIso, the
     * contact icon, the services model and load control.
     */
    public final RecentsWidgetCallLogList dataManager;
    /**
     * Position of the one row whose call button is offered, or -1 for none; cleared when that row
     * has no number or the button cannot be offered.
     */
    public int expandedPosition = -1;
    /**
     * Pixel widths of the row container with and without the call button, read from the cover
     * display's resources; -1 until read.
     */
    public int expandedWidth = -1;
    public int collapsedWidth = -1;
    /**
     * Source of the show-blocked-calls preference read in onCreate and onDataSetChanged.
     */
    public final DialerPreferenceModel featureFlags = ParcelUtils.createPreferenceModel();
    public final boolean isRtl;
    /**
     * Position whose call button is hidden on its next rebuild, animated if it was visible; reset
     * to -1 once used.
     */
    public int pendingHidePosition = -1;
    public boolean hasCallLogPermission;
    /**
     * True only when the CSC provider value equals the literal tested in the constructor; only
     * then does a row show a level icon.
     */
    public final boolean isWhoWhoCp;
    /**
     * Decoded once per factory and reused as the call button image for voice rows, and for video
     * rows on the next line.
     */
    public final Bitmap voiceCallIcon = BitmapDrawing.loadBitmap(Logger2.getContext().getResources(), 2131231850);
    public final Bitmap videoCallIcon = BitmapDrawing.loadBitmap(Logger2.getContext().getResources(), 2131231848);
    public final AppWidgetManager widgetManager;
    public final TaggedBroadcastReceiver clickReceiver = new TaggedBroadcastReceiver(6, this);

    /**
     * Resolves the layout direction from the default locale once, so isRtl stays fixed for this
     * instance. The receiver registered here is unregistered in onDestroy.
     */
    public RecentsWidgetFactory(Context context, Schedulers contactsHelper, CallLogGroupBuilder cardListener, AppServices appServices) {
        this.context = context;
        this.widgetManager = AppWidgetManager.getInstance(this.context);
        // TextUtils returns 1 for right-to-left layout direction, the platform's
        // LAYOUT_DIRECTION_RTL value.
        this.isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        this.isWhoWhoCp = "whowho".equals(CscFeatureUtil.getRallaTorCP(1));
        this.dataManager = new RecentsWidgetCallLogList(appServices, contactsHelper, cardListener, this);
        IntentFilter intentFilter = new IntentFilter();
        // These two actions are the ones put on the fill-in intents built in buildRemoteViews.
        intentFilter.addAction("RECENTS_WIDGET_ITEM_CLICK");
        intentFilter.addAction("RECENTS_WIDGET_CALL_BUTTON_CLICK");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(Logger2.getContext()).registerReceiver(clickReceiver, intentFilter);
    }

    @Override
    public final void onItemSelected(CallLogViewItem CallLogViewItem, int i) {
        this.items.set(i, CallLogViewItem);
    }

    @Override
    public final void onListChanged(ArrayList arrayList, boolean z) {
        items.clear();
        items.addAll(arrayList);
        Logger2.log("RecentsWidgetItemFactory", "set list size:" + items.size());
        CoverScreenWidgetHelper.showEmptyView = arrayList.isEmpty();
        if (z) {
            // showRecents is consumed by onDataSetChanged, which then clears expandedPosition and
            // pendingHidePosition.
            CoverScreenWidgetHelper.showRecents = true;
            callButtonStates.clear();
        }
        for (int notifyWidgetChanged : this.widgetManager.getAppWidgetIds(new ComponentName(context, CoverScreenRecentsWidgetProvider.class))) {
            notifyWidgetChanged(notifyWidgetChanged);
        }
    }

    /**
     * Builds one row for position i. A header item yields the header layout with a relative date.
     * Any other item, null included, yields the call row layout, whose icons, texts, click intents
     * and call button are set from a RecentsWidgetRow wrapping the item. Calls come through
     * getViewAt, which catches index and null-pointer failures.
     */
    public final RemoteViews buildRemoteViews(int i) {
        // Read once per row, so every color and background in the row follows the same night-mode
        // state.
        boolean isDarkMode = WidgetUtils.isNightMode();
        RecentsWidgetRow item = new RecentsWidgetRow((CallLogViewItem) items.get(i));
        CallLogViewItem headerItem = (CallLogViewItem) items.get(i);
        // 1 = date header row, 2 = call log row
        int viewType = headerItem != null && headerItem.isHeader() ? 1 : 2;
        RemoteViews views;
        if (viewType == 1) {
            views = new RemoteViews(context.getPackageName(), 2131559648);
            // Headers after the first get adjusted margins and zero padding; only the top header
            // keeps the layout's own spacing.
            if (i != 0) {
                views.setViewLayoutMarginDimen(2131363390, 1, 2131167131);
                views.setViewLayoutMarginDimen(2131363447, 3, 2131167166);
                views.setViewPadding(2131363447, 0, 0, 0, 0);
            }
            // The date text is used both as the visible text and as the argument of the formatted
            // content description string.
            Object[] formatArgs = new Object[1];
            String dateText = AppUtils.formatRelativeDate(item.date);
            formatArgs[0] = dateText;
            views.setTextViewText(2131363447, dateText);
            views.setContentDescription(2131363447, context.getString(2131952310, formatArgs));
            views.setTextColor(2131363447, Logger2.getContext().getColor(2131100829));
        } else {
            CallLogViewItem rowItem = (CallLogViewItem) items.get(i);
            if ((rowItem != null && rowItem.isHeader() ? 1 : 2) == 2) {
                views = new RemoteViews(context.getPackageName(), 2131559649);
                // The row detail text becomes the accessibility description of the type icon view.
                views.setContentDescription(2131363412, item.detailText);
                int typeIcon = item.typeIcon;
                // Map the list call type icons to their cover screen variants
                switch (typeIcon) {
                    case 2131231628:
                        views.setImageViewResource(2131363412, 2131230961);
                        break;
                    case 2131231629:
                        views.setImageViewResource(2131363412, 2131230962);
                        break;
                    case 2131231660:
                        views.setImageViewResource(2131363412, 2131230963);
                        break;
                    case 2131231661:
                        views.setImageViewResource(2131363412, 2131230964);
                        break;
                    case 2131231662:
                        views.setImageViewResource(2131363412, 2131230974);
                        break;
                    case 2131231663:
                        views.setImageViewResource(2131363412, 2131230965);
                        break;
                    case 2131231664:
                        views.setImageViewResource(2131363412, 2131230975);
                        break;
                    case 2131231666:
                        views.setImageViewResource(2131363412, 2131230966);
                        break;
                    case 2131231668:
                        views.setImageViewResource(2131363412, 2131230967);
                        break;
                    case 2131231669:
                        views.setImageViewResource(2131363412, 2131230968);
                        break;
                    case 2131231672:
                        views.setImageViewResource(2131363412, 2131230969);
                        break;
                    case 2131231673:
                        views.setImageViewResource(2131363412, 2131230976);
                        break;
                    case 2131231674:
                        views.setImageViewResource(2131363412, 2131230970);
                        break;
                    case 2131231677:
                        views.setImageViewResource(2131363412, 2131230971);
                        break;
                    case 2131231702:
                        views.setImageViewResource(2131363412, 2131230972);
                        break;
                    case 2131231703:
                        views.setImageViewResource(2131363412, 2131230973);
                        break;
                    // Icons outside the mapped set are used as given.
                    default:
                        views.setImageViewResource(2131363412, typeIcon);
                        break;
                }
                String mainText = item.mainText;
                // Only values that look like phone numbers are formatted, and only when the CSC
                // feature does not disable formatting. Formatting uses dataManager.countryIso as
                // the default region, and names or other text are shown unchanged.
                boolean isNumber = PhoneNumberHelper.isViablePhoneNumber(mainText);
                views.setTextViewText(2131363448,
                        isNumber && !CscFeatureUtil.getDisablePhoneNumberFormatting()
                        ? PhoneNumberUtils.formatNumber(mainText, null, dataManager.countryIso) : mainText);
                // Highlighted rows use their own color whatever the night mode; otherwise the name
                // follows the night or day color.
                if (item.isHighlighted) {
                    views.setTextColor(2131363448, context.getColor(2131099704));
                } else if (isDarkMode) {
                    views.setTextColor(2131363448, context.getColor(2131100831));
                } else {
                    views.setTextColor(2131363448, context.getColor(2131100830));
                }
                if (item.showStatusIcon) {
                    views.setViewVisibility(2131363423, 0);
                } else {
                    views.setViewVisibility(2131363423, 8);
                }
                // The count shows only above 1. For 3 calls it reads " (3)" left-to-right or "(3)
                // " right-to-left, so the space sits between name and count in both directions; %d
                // with the default locale gives locale digits.
                int callCount = item.getCallCount();
                boolean rtl = this.isRtl;
                if (callCount > 1) {
                    if (isDarkMode) {
                        views.setTextColor(2131363443, context.getColor(2131100831));
                    } else {
                        views.setTextColor(2131363443, context.getColor(2131100830));
                    }
                    views.setViewVisibility(2131363443, 0);
                    views.setTextViewText(2131363443,
                            rtl ? "(" + String.format(Locale.getDefault(), "%d", Integer.valueOf(item.getCallCount())) + ") "
                            : " (" + String.format(Locale.getDefault(), "%d", Integer.valueOf(item.getCallCount())) + ")");
                } else {
                    views.setViewVisibility(2131363443, 8);
                }
                // simIndex 1 and 2 each show their own indicator view, and any other value hides
                // both.
                if (item.simIndex == 1) {
                    views.setViewVisibility(2131363419, 0);
                } else {
                    views.setViewVisibility(2131363419, 8);
                }
                // Smart call level icon, shown only for the WhoWho provider
                int rallaTorIcon;
                // Level 1, levels 2 and 3 together, level 4, and any other level each map to their
                // own icon. For example, level 3 takes the middle branch. Without level info, or
                // when isWhoWhoCp is false, the value is -1 and the view is hidden.
                if (item.hasRallaTorInfo) {
                    int level = item.rallaTorInfo.getLevel();
                    if (isWhoWhoCp) {
                        if (level != 1) {
                            if (level != 2 && level != 3) {
                                if (level != 4) {
                                    rallaTorIcon = 2131231758;
                                } else {
                                    rallaTorIcon = 2131231755;
                                }
                            } else {
                                rallaTorIcon = 2131231759;
                            }
                        } else {
                            rallaTorIcon = 2131231757;
                        }
                    } else {
                        rallaTorIcon = -1;
                    }
                } else {
                    rallaTorIcon = -1;
                }
                if (rallaTorIcon != -1) {
                    views.setViewVisibility(2131363404, 0);
                    views.setImageViewResource(2131363404, rallaTorIcon);
                } else {
                    views.setViewVisibility(2131363404, 8);
                }
                TintedIcon statusIcon = item.statusIcon;
                // -1 hides both status views. Three specific icons go into one view shown alone;
                // every other icon goes into the other view with an optional tint.
                int iconRes = statusIcon.icon;
                if (iconRes == -1) {
                    views.setViewVisibility(2131363384, 8);
                    views.setViewVisibility(2131363408, 8);
                } else if (iconRes != 2131231623 && iconRes != 2131231621 && iconRes != 2131231622) {
                    views.setViewVisibility(2131363384, 8);
                    views.setViewVisibility(2131363408, 0);
                    views.setImageViewResource(2131363408, iconRes);
                    int tintColorRes = statusIcon.tintColor;
                    // A tint of -1 sets no color filter here.
                    if (tintColorRes != -1) {
                        views.setInt(2131363408, "setColorFilter", context.getColor(tintColorRes));
                    }
                    // For one tint color the icon gets start-side padding: on the right edge in
                    // right-to-left layouts, and on the left otherwise.
                    if (tintColorRes == 2131101342) {
                        if (rtl) {
                            views.setViewPadding(2131363408, 0, 0, context.getResources().getDimensionPixelOffset(2131165447),
                                    0);
                        } else {
                            views.setViewPadding(2131363408, context.getResources().getDimensionPixelOffset(2131165447), 0, 0,
                                    0);
                        }
                    }
                } else {
                    views.setViewVisibility(2131363408, 8);
                    views.setViewVisibility(2131363384, 0);
                    views.setImageViewResource(2131363384, iconRes);
                }
                // TextUtils.isEmpty treats null and empty subText alike, and both hide the line.
                if (!TextUtils.isEmpty(item.subText)) {
                    if (isDarkMode) {
                        views.setTextColor(2131363455, context.getColor(2131100831));
                    } else {
                        views.setTextColor(2131363455, context.getColor(2131100830));
                    }
                    views.setViewVisibility(2131363455, 0);
                    views.setTextViewText(2131363455, item.subText);
                } else {
                    views.setViewVisibility(2131363455, 8);
                }
                if (item.simIndex == 2) {
                    views.setViewVisibility(2131363421, 0);
                } else {
                    views.setViewVisibility(2131363421, 8);
                }
                if (isDarkMode) {
                    views.setTextColor(2131363457, context.getColor(2131100835));
                } else {
                    views.setTextColor(2131363457, context.getColor(2131100834));
                }
                // Shows the time of the latest call in the row's group; the second argument is the
                // clock setting read in onDataSetChanged.
                views.setTextViewText(2131363457, AppUtils.formatTimeOfDay(item.calls.getLatest().date, hasCallLogPermission));
                // The badge, secondary, label and tag icons each use -1 to mean hidden.
                if (item.badgeIcon != -1) {
                    views.setViewVisibility(2131363388, 0);
                    views.setImageViewResource(2131363388, item.badgeIcon);
                } else {
                    views.setViewVisibility(2131363388, 8);
                }
                TintedIcon secondaryIcon = item.secondaryIcon;
                if (secondaryIcon.icon != -1) {
                    views.setViewVisibility(2131363410, 0);
                    views.setImageViewResource(2131363410, secondaryIcon.icon);
                } else {
                    views.setViewVisibility(2131363410, 8);
                }
                if (item.labelIcon != -1) {
                    views.setViewVisibility(2131363406, 0);
                    views.setImageViewResource(2131363406, item.labelIcon);
                } else {
                    views.setViewVisibility(2131363406, 8);
                }
                if (item.tagIcon != -1) {
                    views.setViewVisibility(2131363386, 0);
                    views.setImageViewResource(2131363386, item.tagIcon);
                } else {
                    views.setViewVisibility(2131363386, 8);
                }
                // The counter block needs both an icon and a non-zero value; a value of 0 hides it
                // even when an icon is set.
                if (item.counterIcon != -1 && item.counterValue != 0) {
                    if (isDarkMode) {
                        views.setTextColor(2131363445, context.getColor(2131100824));
                        views.setInt(2131363395, "setBackgroundResource", 2131231836);
                    } else {
                        views.setTextColor(2131363445, context.getColor(2131100823));
                        views.setInt(2131363395, "setBackgroundResource", 2131231835);
                    }
                    views.setViewVisibility(2131363395, 0);
                    views.setImageViewResource(2131363402, item.counterIcon);
                    views.setTextViewText(2131363445, String.valueOf(item.counterValue));
                } else {
                    views.setViewVisibility(2131363395, 8);
                }
                // The same fill-in intent goes on two views, so tapping either reports this
                // position, whether the row is a video call, and whether its number is valid for
                // placing a call.
                boolean isVideoCall = CallLogCallTypes.isVideoCall(item.row);
                Intent intent = new Intent();
                intent.setAction("RECENTS_WIDGET_ITEM_CLICK");
                intent.putExtra("CLICKED_ITEM_POS", i);
                intent.putExtra("VIDEO_CALL", isVideoCall);
                intent.putExtra("IS_PLACE_CALL", PhoneUtils.isValidPhoneNumber(item.details.getNumber()));
                views.setOnClickFillInIntent(2131363370, intent);
                views.setOnClickFillInIntent(2131363430, intent);
                String number = item.details.getNumber();
                // Only the expanded row offers a call button. An empty number cannot be called, so
                // the expansion is dropped and the button hidden at once.
                if (i == this.expandedPosition) {
                    if (number.isEmpty()) {
                        this.expandedPosition = -1;
                        setCallButtonVisible(views, false, i);
                    } else {
                        // The call intent always carries VIDEO_CALL. DUO_CALL is added only for a
                        // video row whose action data passes isDuoCall while isDuoAvailable is
                        // true.
                        Intent callIntent = new Intent();
                        callIntent.setAction("RECENTS_WIDGET_CALL_BUTTON_CLICK");
                        callIntent.putExtra("CLICKED_ITEM_POS", i);
                        if (CallLogCallTypes.isVideoCall(item.row)) {
                            if (CallLogCallTypes.isDuoCall(item.listActionData) && isDuoAvailable) {
                                callIntent.putExtra("DUO_CALL", true);
                            }
                            callIntent.putExtra("VIDEO_CALL", true);
                        } else {
                            callIntent.putExtra("VIDEO_CALL", false);
                        }
                        views.setOnClickFillInIntent(2131361981, callIntent);
                        // Voice rows use the voice bitmap. Video rows use the video bitmap unless
                        // isDuoCall holds; in that case isDuoAvailable selects the data manager's
                        // contact icon, and otherwise a non-empty account name drops the expansion
                        // and hides the button.
                        if (CallLogCallTypes.isVideoCall(item.row)) {
                            boolean isDuoCall = CallLogCallTypes.isDuoCall(item.listActionData);
                            if (isDuoCall) {
                                if (isDuoAvailable) {
                                    views.setImageViewBitmap(2131361981, dataManager.getContactIcon());
                                    showCallButton(views, i);
                                } else if (!TextUtils.isEmpty(item.details.contact.accountName)) {
                                    this.expandedPosition = -1;
                                    setCallButtonVisible(views, false, i);
                                } else {
                                    views.setImageViewBitmap(2131361981, videoCallIcon);
                                    showCallButton(views, i);
                                }
                            } else {
                                views.setImageViewBitmap(2131361981, videoCallIcon);
                                showCallButton(views, i);
                            }
                        } else {
                            views.setImageViewBitmap(2131361981, this.voiceCallIcon);
                            showCallButton(views, i);
                        }
                    }
                } else if (i == pendingHidePosition) {
                    pendingHidePosition = -1;
                    Integer state = (Integer) this.callButtonStates.get(i);
                    if (state != null && state.intValue() == 0) {
                        animateCallButton(views, false, i);
                    } else {
                        setCallButtonVisible(views, false, i);
                    }
                } else {
                    // Every other row gets the layout without a call button, and its state is
                    // recorded as gone.
                    setCallButtonVisible(views, false, i);
                }
                if (isDarkMode) {
                    views.setInt(2131363430, "setBackgroundResource", 2131231842);
                } else {
                    views.setInt(2131363430, "setBackgroundResource", 2131231854);
                }
                // An indicatorId of -1 hides the indicator view, and any other value shows it.
                if (item.indicatorId == -1) {
                    views.setViewVisibility(2131363374, 8);
                } else {
                    views.setViewVisibility(2131363374, 0);
                }
                // The linked-entries view shows only for a list that is neither null nor empty.
                List linkedEntries = item.details.linkedEntries;
                if (linkedEntries != null) {
                    if (!linkedEntries.isEmpty()) {
                        views.setViewVisibility(2131363391, 0);
                    } else {
                        views.setViewVisibility(2131363391, 8);
                    }
                } else {
                    views.setViewVisibility(2131363391, 8);
                }
            } else {
                views = null;
            }
        }
        return views;
    }

    /**
     * Asks the host to reload the collection view of widget i, which leads it to call
     * onDataSetChanged and then rebuild rows through getViewAt.
     */
    public final void notifyWidgetChanged(int i) {
        Logger2.log("RecentsWidgetItemFactory", "notifyDatasetChanged");
        this.widgetManager.notifyAppWidgetViewDataChanged(i, 2131364060);
    }

    /**
     * Applies the final button state without animation. z true shows the call button, hides the
     * other view and widens the container; z false does the reverse. The recorded state (0 or 8)
     * is what showCallButton and the pending-hide branch later compare against.
     */
    public final void setCallButtonVisible(RemoteViews remoteViews, boolean z, int i) {
        if (z) {
            remoteViews.setViewVisibility(2131362315, 8);
            remoteViews.setViewVisibility(2131361981, 0);
            // Alpha and scale are reset to 1, so a rebuilt row does not depend on values left by
            // an earlier animation.
            remoteViews.setFloat(2131361981, "setAlpha", 1.0f);
            remoteViews.setFloat(2131361981, "setScaleX", 1.0f);
            remoteViews.setFloat(2131361981, "setScaleY", 1.0f);
            remoteViews.setViewLayoutWidthDimen(2131363430, 2131167159);
            this.callButtonStates.put(i, Integer.valueOf(0));
            return;
        }
        remoteViews.setViewVisibility(2131362315, 0);
        remoteViews.setViewVisibility(2131361981, 8);
        remoteViews.setViewLayoutWidthDimen(2131363430, 2131167162);
        this.callButtonStates.put(i, Integer.valueOf(8));
    }

    /**
     * Animates only on a transition. No record or a gone state means the button was not visible,
     * so it animates in; an already visible button is redrawn statically, so a rebuild does not
     * replay the animation.
     */
    public final void showCallButton(RemoteViews remoteViews, int i) {
        Integer num = (Integer) this.callButtonStates.get(i);
        if (num == null || num.intValue() == 8) {
            animateCallButton(remoteViews, true, i);
        } else {
            setCallButtonVisible(remoteViews, true, i);
        }
    }

    /**
     * Queues a view animation on the call button and a width animation on the row container, then
     * sets the end visibilities and records the state. The widths are read on first use from a
     * context bound to the cover display, so they use that screen's resources. If no cover display
     * is found, both stay -1 and the read is tried again on the next call.
     */
    public final void animateCallButton(RemoteViews remoteViews, boolean z, int i) {
        this.lastUpdateTime = System.currentTimeMillis();
        if (this.expandedWidth == -1 && this.collapsedWidth == -1) {
            Display coverDisplay = CoverScreenWidgetUtils.getCoverDisplay();
            if (coverDisplay != null) {
                Logger2.log("RecentsWidgetItemFactory", "CoverScreen Display is not null");
                Context createDisplayContext = this.context.createDisplayContext(coverDisplay);
                this.expandedWidth = createDisplayContext.getResources().getDimensionPixelOffset(2131167159);
                this.collapsedWidth = createDisplayContext.getResources().getDimensionPixelOffset(2131167162);
            }
        }
        SemRemoteViewsViewAnimation semRemoteViewsViewAnimation;
        SemRemoteViewsValueAnimation semRemoteViewsValueAnimation;
        if (z) {
            semRemoteViewsViewAnimation = new SemRemoteViewsViewAnimation(2131361981, 2130771981);
            // Showing animates the container width from collapsedWidth to expandedWidth; hiding
            // runs the same duration from expandedWidth back to collapsedWidth.
            semRemoteViewsValueAnimation = new SemRemoteViewsValueAnimation(2131363430, "width", "int", this.collapsedWidth, this.expandedWidth, 217);
            SemRemoteViewsCompat.semSetAnimation(remoteViews, semRemoteViewsViewAnimation);
            SemRemoteViewsCompat.semSetAnimation(remoteViews, semRemoteViewsValueAnimation);
            remoteViews.setViewVisibility(2131361981, 0);
            remoteViews.setViewVisibility(2131362315, 8);
            this.callButtonStates.put(i, Integer.valueOf(0));
            Logger2.log("RecentsWidgetItemFactory", "isShowCallButtonAnimation " + i);
            return;
        }
        semRemoteViewsViewAnimation = new SemRemoteViewsViewAnimation(2131361981, 2130771983);
        semRemoteViewsValueAnimation = new SemRemoteViewsValueAnimation(2131363430, "width", "int", this.expandedWidth, this.collapsedWidth, 217);
        SemRemoteViewsCompat.semSetAnimation(remoteViews, semRemoteViewsViewAnimation);
        SemRemoteViewsCompat.semSetAnimation(remoteViews, semRemoteViewsValueAnimation);
        remoteViews.setViewVisibility(2131362315, 0);
        remoteViews.setViewVisibility(2131361981, 8);
        this.callButtonStates.put(i, Integer.valueOf(8));
        Logger2.log("RecentsWidgetItemFactory", "isHideCallButtonAnimation " + i);
    }

    @Override
    public final int getCount() {
        // Headers and call rows are counted alike, since each occupies a position.
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return (long) i;
    }

    @Override
    public final RemoteViews getLoadingView() {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), 2131559649);
        if (WidgetUtils.isNightMode()) {
            remoteViews.setInt(2131363430, "setBackgroundResource", 2131231842);
        } else {
            remoteViews.setInt(2131363430, "setBackgroundResource", 2131231854);
        }
        remoteViews.setViewLayoutWidthDimen(2131363430, 2131167162);
        return remoteViews;
    }

    @Override
    public final RemoteViews getViewAt(int i) {
        try {
            return buildRemoteViews(i);
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Logger2.error(e, "RecentsWidgetItemFactory", "Failed to make view");
            return getLoadingView();
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Two layouts are returned, the date header and the call row; the loading view reuses the
        // call row layout.
        return 2;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final void onCreate() {
        Logger2.log("RecentsWidgetItemFactory", "onCreate");
        this.dataManager.refreshCallLogsData(Boolean.valueOf(true));
        this.lastCoverState = this.featureFlags.isShowBlockedCalls();
    }

    @Override
    public final void onDataSetChanged() {
        Logger2.log("RecentsWidgetItemFactory", "onDataSetChanged");
        // The field only feeds formatTimeOfDay's is24Hour (as RecentsWidgetItemRemoteViews formats the time).
        this.hasCallLogPermission = android.text.format.DateFormat.is24HourFormat(this.context);
        this.isDuoAvailable = ((DuoModelImpl) this.dataManager.services.getDuoModel()).isDuoEnabled();
        boolean isShowBlockedCalls = this.featureFlags.isShowBlockedCalls();
        boolean checkVoiceMailNumbers = this.dataManager.checkVoiceMailNumbers();
        boolean z = CoverScreenWidgetHelper.isRefreshing;
        this.dataManager.flushUpdateCallLogList();
        if (checkVoiceMailNumbers || this.lastCoverState != isShowBlockedCalls || z) {
            if (this.lastCoverState != isShowBlockedCalls) {
                this.lastCoverState = isShowBlockedCalls;
            }
            if (z) {
                CoverScreenWidgetHelper.isRefreshing = false;
            }
            this.dataManager.refreshCallLogsData(Boolean.valueOf(true));
        }
        this.dataManager.ensureDataLoaded();
        Logger2.log("RecentsWidgetItemFactory", "list size:" + this.items.size());
        // A pending showRecents from onListChanged clears any expanded or pending-hide row, so the
        // rebuilt list starts with every call button hidden.
        if (CoverScreenWidgetHelper.showRecents) {
            CoverScreenWidgetHelper.showRecents = false;
            this.pendingHidePosition = -1;
            this.expandedPosition = -1;
        }
        // checkMissedCalls runs only when search is enabled and the data manager reports all call
        // logs loaded.
        if (CoverScreenWidgetHelper.searchEnabled && this.dataManager.allCallLogsLoaded) {
            this.dataManager.checkMissedCalls();
        }
    }

    @Override
    public final void onDestroy() {
        Logger2.log("RecentsWidgetItemFactory", "onDestroy");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(Logger2.getContext()).unregisterReceiver(this.clickReceiver);
        this.dataManager.release();
    }
}
