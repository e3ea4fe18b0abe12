/*
 * Item click listener for multi-choice lists. After each tap it copies the list's checked state
 * for that position into the params' checkedItems array, when one exists, and then reports the
 * position and new state with the controller's dialog to multiChoiceListener.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController$RecycleListView;

public final class CheckedItemListener implements AdapterView.OnItemClickListener {
    public final AlertParams dialog;
    public final AlertController$RecycleListView listView;
    public final AlertController controller;

    public CheckedItemListener(AlertParams alertParams, AlertController$RecycleListView listView, AlertController alertController) {
        this.dialog = alertParams;
        this.listView = listView;
        this.controller = alertController;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        AlertParams alertParams = this.dialog;
        boolean[] checkedItems = alertParams.checkedItems;
        AlertController$RecycleListView listView = this.listView;
        if (checkedItems != null) {
            // The array is updated before the listener runs, so the listener already sees the new
            // state; checking position 2 stores true at index 2 first.
            checkedItems[position] = listView.isItemChecked(position);
        }
        alertParams.multiChoiceListener.onClick(this.controller.dialog, position, listView.isItemChecked(position));
    }
}
