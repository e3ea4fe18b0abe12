/*
 * Binds each contact data row of the chooser list: a type label, the display number, a radio
 * button for the checked row and a tick icon for listed positions. The owning fragment sets
 * checkedIndex and selectedPositions after construction and before the list draws, and getView
 * reads both on every call. The constructor's mode decides which indicator icon, if any,
 * applyIndicator draws beside the number of RCS-capable rows.
 */
package app.contacts.browse;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.Logger2;
import app.text.DebugLog;

import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils;
import com.samsung.android.dialtacts.model.data.ContactItem;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import androidx.appcompat.app.AppCompatActivity;

import logging.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class GarveNexListAdapter extends ArrayAdapter {
    /**
     * Position whose radio button is checked; set by the fragment and compared with each position
     * in getView.
     */
    public int checkedIndex;
    public final LayoutInflater inflater;
    /**
     * -1 draws no indicator, 0 uses one icon and tint, and any other value uses another icon with
     * a color filter.
     */
    public final int mode;
    /**
     * This and the other view fields hold the most recently bound row's views and are overwritten
     * on each getView call.
     */
    public RadioButton radioButton;
    public TextView primaryText;
    public TextView secondaryText;
    /**
     * Must be set before the first getView, which calls size() on it.
     */
    public List<Integer> selectedPositions;
    public ImageView selectedIcon;

    public GarveNexListAdapter(AppCompatActivity activity, ArrayList<ContactItem> items, int mode) {
        // Gives the base class the row layout that getView also inflates.
        super(activity, 2131558818, items);
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        this.mode = mode;
    }

    /**
     * visibility uses View constants: 0 (VISIBLE) draws the icon, and any other value clears all
     * compound drawables.
     */
    public final void applyIndicator(TextView tv, int visibility) {
        if (visibility != 0) {
            if (tv != null) {
                tv.setCompoundDrawables(null, null, null, null);
            }
        } else if (tv != null) {
            // Declare a local drawable reference
            Drawable iconDrawable;
            int displayMode = mode;
            if (displayMode != -1) {
                if (displayMode == 0) {
                    int size = Logger2.getAppContext().getResources().getDimensionPixelSize(2131165670);
                    iconDrawable = Logger2.getAppContext().getDrawable(2131231123);
                    iconDrawable.setBounds(0, 0, size, size);
                } else {
                    int size = Logger2.getAppContext().getResources().getDimensionPixelSize(2131165644);
                    iconDrawable = Logger2.getAppContext().getDrawable(2131231502);
                    iconDrawable.setBounds(0, 0, size, size);
                    iconDrawable.setColorFilter(new BlendModeColorFilter(this.getContext().getColor(2131101385), BlendMode.SRC_ATOP));
                }
                // In a right-to-left locale the icon goes on the right and otherwise on the left,
                // so it sits at the text's start.
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                    tv.setCompoundDrawables(null, null, iconDrawable, null);
                } else {
                    tv.setCompoundDrawables(iconDrawable, null, null, null);
                }
                tv.setCompoundDrawablePadding(Logger2.getAppContext().getResources().getDimensionPixelSize(2131165711));
                // The tint list also depends on mode and is applied after the drawable is placed.
                if (displayMode == 0) {
                    tv.setCompoundDrawableTintList(Logger2.getAppContext().getColorStateList(2131101385));
                } else {
                    tv.setCompoundDrawableTintList(Logger2.getAppContext().getColorStateList(2131100723));
                }
            }
        }
    }

    public final void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
    }

    public final void setSelectedPositions(ArrayList<Integer> list) {
        selectedPositions = list;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = inflater.inflate(2131558818, parent, false);
        }
        Context context = getContext();
        ContactItem dataInfo = (ContactItem) getItem(position);
        boolean showRcs = dataInfo.isRcsAvailable;
        // When CscFeatureUtil.isOpStyleCHN() is true, RCS color and indicator are suppressed even
        // for RCS-capable rows.
        if (CscFeatureUtil.isOpStyleCHN()) {
            showRcs = false;
        }
        this.radioButton = (RadioButton) convertView.findViewById(android.R.id.button1);
        this.primaryText = (TextView) convertView.findViewById(android.R.id.text1);
        this.secondaryText = (TextView) convertView.findViewById(android.R.id.text2);
        this.selectedIcon = (ImageView) convertView.findViewById(2131362835);
        TextView primaryTextView = this.primaryText;
        DebugLog.logAppended(new StringBuilder("dataInfo : "), dataInfo.typeString, "GarveNexListAdapter");
        String mainText;

        // SIM-account rows get one of two fixed labels, chosen by whether the MIME type is email.
        // Other rows use typeString when it is set, else a label resolved from dataType; email
        // type 0 gets a fixed string.
        if (Logger2.isSimAccount(dataInfo.accountType)) {
            Logger2.debug("GarveNexListAdapter", "dataInfo.getAccountType() : SimAccountType.ACCOUNT_TYPE or Sim2AccountType.ACCOUNT_TYPE");
            String mimeType = dataInfo.mimeType;
            Pattern pattern = ContactListUtils.NAME_ADDRESS_PATTERN;
            if ("vnd.android.cursor.item/email_v2".equals(mimeType)) {
                mainText = context.getString(2131952207);
            } else {
                mainText = context.getString(2131953249);
            }
        } else {
            int dataType;
            if (TextUtils.isEmpty(dataInfo.typeString)) {
                mainText = dataInfo.mimeType;
                Pattern pattern = ContactListUtils.NAME_ADDRESS_PATTERN;
                if ("vnd.android.cursor.item/email_v2".equals(mainText)) {
                    dataType = dataInfo.dataType;
                    if (dataType == 0) {
                        mainText = context.getString(2131952207);
                    } else {
                        mainText = context.getString(Logger2.emailTypeLabelRes(dataType));
                    }
                } else {
                    mainText = context.getString(Logger2.typeLabelRes(dataInfo.dataType));
                }
            } else {
                mainText = dataInfo.typeString;
            }
        }

        // Fallback when the chosen label is empty.
        if (TextUtils.isEmpty(mainText)) {
            Logger2.debug("GarveNexListAdapter", "makeGarveNexMainText : string isEmpty");
            mainText = context.getString(2131952840);
        }
        primaryTextView.setText(mainText);
        TextView secondaryTextView = this.secondaryText;
        if (secondaryTextView != null) {
            secondaryTextView.setText(ContactListUtils.getDisplayNumber(dataInfo));
            // The number's color switches on showRcs.
            this.secondaryText.setTextColor(!showRcs ? context.getResources().getColor(2131099673, context.getTheme()) : context.getResources().getColor(2131100806, context.getTheme()));
        }
        LogHelper.logAppended(new StringBuilder().append(dataInfo.data).append(", isRcsAvailable : "), dataInfo.isRcsAvailable, "GarveNexListAdapter");
        if (!showRcs) {
            // 8 is View.GONE, which clears the indicator; this matters for recycled views that
            // showed one before.
            this.applyIndicator(this.secondaryText, 8);
        } else {
            this.applyIndicator(this.secondaryText, 0);
        }
        convertView.setBackground(null);
        // Only the position equal to checkedIndex is checked, so -1 or an out-of-range value
        // checks none.
        this.radioButton.setChecked(position == this.checkedIndex);
        int visibility;
        // The tick icon is visible (0) only for positions in selectedPositions and gone (8) for
        // the rest.
        if (this.selectedPositions.size() > 0 && this.selectedPositions.contains(position)) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        this.selectedIcon.setVisibility(visibility);
        return convertView;
    }
}
