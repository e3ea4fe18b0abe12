/*
 * Row holder for a call-log list whose type text, icon and radio button come from ViewFinder ids
 * 1, 2 and 3 wrapped in Lazy, so each findViewById runs on first access rather than in the
 * constructor. Rows of view type 1 also get a DispatchingClickListener built with code 19 and this
 * holder.
 */
package app.calllog10;

import app.accessibility3.BaseViewHolder;
import android.view.View;

import app.common.util.DataUsageUtils;
import contactselection.DispatchingClickListener;
import kotlin.Lazy;


public final class CallLogViewHolder2 extends BaseViewHolder {
   public final CallToShowAdapter adapter;
   public final int viewType;
   public final Lazy typeText;
   public final Lazy icon;
   public final Lazy radioButton;

   public CallLogViewHolder2(CallToShowAdapter adapter, View view, int viewType) {
      super(view);
      this.adapter = adapter;
      this.viewType = viewType;
      this.typeText = DataUsageUtils.createLazy(new ViewFinder(view, 1));
      this.icon = DataUsageUtils.createLazy(new ViewFinder(view, 2));
      this.radioButton = DataUsageUtils.createLazy(new ViewFinder(view, 3));
      if (viewType == 1) {
         view.setOnClickListener(new DispatchingClickListener(19, this));
      }

   }
}
