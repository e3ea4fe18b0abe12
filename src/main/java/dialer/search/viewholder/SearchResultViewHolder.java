/*
 * Holds the views of one dialpad search result row, looked up once in the constructor so binding
 * code reads fields instead of searching the view tree each time.
 */
package dialer.search.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import androidx.recyclerview.widget.RecyclerView;

public class SearchResultViewHolder extends app.accessibility3.BaseViewHolder {
    /**
     * Keeps the row root passed to the constructor.
     */
    public final View itemView;

    public final ViewGroup searchResultLayout;
    public final ViewGroup searchResultContentLayout;
    public final ViewGroup searchResultTextContainer;

    public final ViewGroup smartSearchCategory;
    public final TextView smartSearchCategoryTextView;

    public final ImageView photoView;
    public final TextView mainTextView;
    public final TextView subTextView;
    public final TextView emergencyLinkView;

    /**
     * Each lookup returns null when the layout lacks that id. findViewById's generic result is
     * cast at assignment, so a view of another type throws ClassCastException here.
     */
    public SearchResultViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.searchResultLayout = itemView.findViewById(R.id.dialpad_search_result_layout);
        this.searchResultContentLayout = itemView.findViewById(R.id.dialpad_search_result_content_layout);
        this.searchResultTextContainer = itemView.findViewById(R.id.dialpad_search_result_text_container);
        this.smartSearchCategory = itemView.findViewById(R.id.smart_search_category);
        this.smartSearchCategoryTextView = itemView.findViewById(R.id.smart_search_category_textview);
        this.photoView = itemView.findViewById(R.id.dialpad_search_result_photo);
        this.mainTextView = itemView.findViewById(R.id.dialpad_search_result_main);
        this.subTextView = itemView.findViewById(R.id.dialpad_search_result_sub);
        this.emergencyLinkView = itemView.findViewById(R.id.emergency_link);
    }

}
