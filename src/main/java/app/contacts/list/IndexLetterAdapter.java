/*
 * Backs a list of index letters. Each ScanState in items becomes one row showing its currentChar.
 * Rows are inflated from chn_index_scroll_view_item and reused through an IndexLetterViewHolder
 * kept as the view's tag. Each bind attaches a fresh ItemClickListener that carries the row's
 * position and this adapter.
 */
package app.contacts.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import app.contactphoto2.ScanState;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public final class IndexLetterAdapter extends BaseAdapter {
    /**
     * This is the caller's list, stored by reference, so changes to it show through getCount and
     * getView. Its elements must be ScanState, or getView throws ClassCastException.
     */
    public final ArrayList items;
    public final IndexScrollHolder owner;
    public final LayoutInflater inflater;

    public IndexLetterAdapter(IndexScrollHolder indexScrollHolder, AppCompatActivity hostActivity, ArrayList arrayList) {
        this.owner = indexScrollHolder;
        this.inflater = LayoutInflater.from(hostActivity);
        this.items = arrayList;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Item ids are just positions, so an id follows the slot, not the letter, when the list
        // changes.
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        IndexLetterViewHolder indexLetterViewHolder;
        ArrayList arrayList = this.items;
        // A null view means a new row: it is inflated and gets a holder as its tag. A recycled row
        // reuses the holder found in its tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.chn_index_scroll_view_item, viewGroup, false);
            indexLetterViewHolder = new IndexLetterViewHolder();
            TextView textView = (TextView) view.findViewById(R.id.word);
            indexLetterViewHolder.textView = textView;
            textView.setText(String.valueOf(((ScanState) arrayList.get(position)).currentChar));
            view.setTag(indexLetterViewHolder);
        } else {
            indexLetterViewHolder = (IndexLetterViewHolder) view.getTag();
            indexLetterViewHolder.textView.setText(String.valueOf(((ScanState) arrayList.get(position)).currentChar));
        }
        // The listener is replaced on every bind, so a recycled row reports its current position,
        // not the one it was created for.
        indexLetterViewHolder.textView.setOnClickListener(new ItemClickListener(position, 0, this));
        return view;
    }
}
