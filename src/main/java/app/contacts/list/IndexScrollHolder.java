/*
 * Holds the shared state of a letter overlay for an index scroll: its views, letter items, current
 * letter, presenter and bottom offset. showLetter displays the current letter only when the letter
 * is non-empty and both listView and items are set.
 */
package app.contacts.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.contactlist2.IndexScrollPresenter;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public final class IndexScrollHolder {
    public IndexLetterAdapter adapter;
    /**
     * Set during portrait layout by ChnIndexScrollController and added to the container's bottom
     * margin. Hiding resets it to 0.
     */
    public int bottomOffset;
    public ChnIndexScrollController chnIndexScroll;
    public AppCompatActivity context;
    public View contentView;
    public View container;
    public ArrayList items;
    public ListView listView;
    public TextView letterView;
    public String letter;
    public IndexScrollPresenter scrollHandler;

    public final void showLetter() {
        if (!TextUtils.isEmpty(this.letter) && this.listView != null && this.items != null) {
            this.letterView.setText(this.letter);
            this.container.setVisibility(View.VISIBLE);
        }
    }
}
