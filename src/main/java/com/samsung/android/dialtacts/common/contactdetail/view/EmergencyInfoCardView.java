/*
 * Finds the emergency information card's child views once inflation finishes, sets the summary's
 * spoken description and applies the dark-mode background to the medical info card.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import contact.detail.util.ContactDetailUtils;

public class EmergencyInfoCardView extends LinearLayout {
    public LinearLayout mInnerLayout;
    public ConstraintLayout mContentLayout;
    public View mDivider;
    public TextView mTitleView;
    public TextView mSummaryView;

    public EmergencyInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.mInnerLayout = (LinearLayout) findViewById(R.id.inner_layout);
        this.mContentLayout = (ConstraintLayout) findViewById(R.id.content_layout);
        // The title is searched only inside the content layout, while the other views are searched
        // in the whole card.
        this.mTitleView = (TextView) this.mContentLayout.findViewById(R.id.emergency_info_title);
        this.mDivider = findViewById(R.id.emergency_info_divider);
        this.mSummaryView = (TextView) findViewById(R.id.medical_information_summary);
        // The description wraps the summary text read at this moment, so text set later is not
        // reflected in it.
        this.mSummaryView.setContentDescription(getResources().getString(R.string.mid_layer_tts, new Object[]{this.mSummaryView.getText()}));
        ContactDetailUtils.applyDarkModeBackground((View) findViewById(R.id.medical_info_card));
    }
}
