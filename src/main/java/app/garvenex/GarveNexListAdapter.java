/*
 * Draws each ContactData2 row of the choice dialog: a label derived from account, mime type and
 * type, the entry's display text, an optional RCS or chat icon, a radio button driven by
 * checkedPosition, and a check icon for rows listed in checkedPositions. The owning dialog must
 * set inflater, indicatorType, checkedPosition and a non-null checkedPositions before any row is
 * drawn. The view fields are overwritten on each getView call, so they hold only the row bound
 * last.
 */
package app.garvenex;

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

import com.samsung.android.dialer.R;
import app.filter.ContactData2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.LogFormatter;

import app.Logger2;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import app.bootstrap.ContactUtils;

public final class GarveNexListAdapter extends ArrayAdapter<ContactData2> {
    /**
     * This is the one row whose radio button is checked. Taps and the dialog buttons read and
     * write it.
     */
    public int checkedPosition;
    /**
     * getView calls size() on this without a null check, so it must be set before the first row is
     * drawn.
     */
    public ArrayList<Integer> checkedPositions;
    public ImageView checkedIcon;
    public TextView subLabelView;
    public TextView labelView;
    public LayoutInflater inflater;
    /**
     * A value of -1 shows no icon, 0 shows the RCS icon, and any other value shows the tinted chat
     * icon.
     */
    public int indicatorType;
    public RadioButton radioButton;

    public GarveNexListAdapter(Context context, int resource, List<ContactData2> objects) {
        super(context, resource, objects);
    }

    /**
     * Any non-zero mode clears all compound drawables. getView passes 0 to show the icon and 8 to
     * hide it. Mode 0 also draws nothing when indicatorType is -1, leaving the existing drawables
     * as they are.
     */
    public final void applyRcsIcon(TextView view, int mode) {
        if (mode != 0) {
            if (view != null) {
                view.setCompoundDrawables(null, null, null, null);
            }
        } else if (view != null) {
            int type = this.indicatorType;
            if (type != -1) {
                Drawable drawable;
                if (type == 0) {
                    int dimensionPixelSize = Logger2.getContext().getResources().getDimensionPixelSize(R.dimen.contact_list_rcs_size);
                    drawable = Logger2.getContext().getDrawable(R.drawable.contact_list_rcs_icon);
                    drawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
                } else {
                    int chatIconSize = Logger2.getContext().getResources().getDimensionPixelSize(R.dimen.contact_list_chat_size);
                    drawable = Logger2.getContext().getDrawable(R.drawable.orc_ic_ab_chattingplus);
                    drawable.setBounds(0, 0, chatIconSize, chatIconSize);
                    drawable.setColorFilter(new BlendModeColorFilter(getContext().getColor(R.color.theme_rcs_indicator_bg_color), BlendMode.SRC_ATOP));
                }
                // Layout direction 1 is right-to-left. There the icon goes in the right slot so it
                // still sits at the start of the text.
                if (1 == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())) {
                    view.setCompoundDrawables((Drawable) null, (Drawable) null, drawable, (Drawable) null);
                } else {
                    view.setCompoundDrawables(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
                }
                view.setCompoundDrawablePadding(Logger2.getContext().getResources().getDimensionPixelSize(R.dimen.data_browse_chat_icon_margin_end));
                // The tint matches the branch above: the RCS color for type 0 and the chat tint
                // for any other type.
                view.setCompoundDrawableTintList(type == 0 ? Logger2.getContext().getColorStateList(R.color.theme_rcs_indicator_bg_color) : Logger2.getContext().getColorStateList(R.color.orc_thumbnail_sub_chat_tint));
            }
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is. Every visible field is reset below, so nothing from its
        // previous position carries over.
        if (view == null) {
            view = this.inflater.inflate(R.layout.data_browse_dialog_item_with_radio, viewGroup, false);
        }
        Context context = getContext();
        ContactData2 item = (ContactData2) getItem(position);
        boolean showRcs = item.isRcsNumber;
        // When CscFeatureUtil.isOpStyle2() holds, RCS styling is turned off even for RCS numbers.
        if (CscFeatureUtil.isOpStyle2()) {
            showRcs = false;
        }
        this.radioButton = (RadioButton) view.findViewById(android.R.id.button1);
        this.labelView = (TextView) view.findViewById(android.R.id.text1);
        this.subLabelView = (TextView) view.findViewById(android.R.id.text2);
        this.checkedIcon = (ImageView) view.findViewById(R.id.imgChecked);
        TextView textView = this.labelView;
        LogFormatter.logAppend(new StringBuilder("dataInfo : "), item.label, "GarveNexListAdapter");
        String string;
        // Labels are resolved in this order. A SIM account gets the generic email or phone string.
        // An empty label falls back to the type's label, with email type 0 using the generic email
        // group. Otherwise the entry's own label is used.
        if (Logger2.isSimAccount(item.accountType)) {
            Logger2.info("GarveNexListAdapter", "dataInfo.getAccountType() : SimAccountType.ACCOUNT_TYPE or Sim2AccountType.ACCOUNT_TYPE");
            if ("vnd.android.cursor.item/email_v2".equals(item.mimeType)) {
                string = context.getString(R.string.emailLabelsGroup);
            } else {
                string = context.getString(R.string.subtitle_phone);
            }
        } else if (TextUtils.isEmpty(item.label)) {
            if ("vnd.android.cursor.item/email_v2".equals(item.mimeType)) {
                int type = item.type;
                if (type == 0) {
                    string = context.getString(R.string.emailLabelsGroup);
                } else {
                    string = context.getString(Logger2.getEmailTypeLabel(type));
                }
            } else {
                string = context.getString(Logger2.getPhoneTypeLabel(item.type));
            }
        } else {
            string = item.label;
        }
        // If every source gave an empty label, the row shows the "other" phone type label.
        if (TextUtils.isEmpty(string)) {
            Logger2.info("GarveNexListAdapter", "makeGarveNexMainText : string isEmpty");
            string = context.getString(R.string.phone_type_label_other);
        }
        textView.setText(string);
        TextView subText = this.subLabelView;
        if (subText != null) {
            subText.setText(ContactUtils.getDisplayText(item));
            // The sub-label is colored as an RCS chip only when RCS styling survived the op-style
            // check above.
            this.subLabelView.setTextColor(showRcs ? context.getResources().getColor(R.color.rcs_chip_color, context.getTheme()) : context.getResources().getColor(R.color.alert_dialog_primary_text_color, context.getTheme()));
        }
        Logger2.debug("GarveNexListAdapter", item.data + ", isRcsAvailable : " + item.isRcsNumber);
        if (showRcs) {
            applyRcsIcon(this.subLabelView, 0);
        } else {
            applyRcsIcon(this.subLabelView, 8);
        }
        view.setBackground((Drawable) null);
        // Exactly one row, the one equal to checkedPosition, shows a checked radio.
        this.radioButton.setChecked(position == this.checkedPosition);
        // The check icon shows only for positions in checkedPositions. For example, with [0, 2],
        // position 2 is VISIBLE and position 1 is GONE.
        this.checkedIcon.setVisibility((this.checkedPositions.size() <= 0 || !this.checkedPositions.contains(Integer.valueOf(position))) ? View.GONE : View.VISIBLE);
        return view;
    }
}
