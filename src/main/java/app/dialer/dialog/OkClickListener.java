/*
 * Dialog button handler. Kind 0 returns each content item, updated with its checkbox state, to the
 * result listener and then dismisses; any other kind only dismisses.
 */
package app.dialer.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

import app.arrays.ArrayUtils;
import collectionutil.CollectionUtils;
import app.addtocontacts.dialog.ResultListener;
import app.dialer.data.AdditionalContentData;

public final class OkClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AdditionalContentDialogFragment owner;

    public OkClickListener(AdditionalContentDialogFragment additionalContentDialogFragment, int i) {
        this.kind = i;
        this.owner = additionalContentDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                AdditionalContentDialogFragment owner = this.owner;
                ResultListener listener = owner.resultListener;
                if (listener != null) {
                    Intent intent = new Intent();
                    // The items and checkedStates are walked in step, so the result is as long as
                    // the shorter of the two, and extra items or states are dropped.
                    Iterable iterable = (Iterable) owner.getContentItems();
                    Iterable iterable1 = (Iterable) kotlin.collections.ArraysKt.toList(owner.checkedStates);
                    Iterator iterator = iterable.iterator();
                    Iterator iterator1 = iterable1.iterator();
                    // Presizes the result list to the smaller of the two size estimates, each with
                    // 10 as its default.
                    ArrayList list = new ArrayList<>(Math.min(CollectionUtils.sizeOrDefault(iterable, 10), CollectionUtils.sizeOrDefault(iterable1, 10)));
                    // pair each item with its checked state
                    while (iterator.hasNext() && iterator1.hasNext()) {
                        Object item = iterator.next();
                        boolean checked = (Boolean) iterator1.next();
                        // Each item is paired with its own state; for example, items A and B with
                        // states true and false give A with true and B with false.
                        list.add(((AdditionalContentData) item).copyWith(checked));
                    }
                    // Wraps the list in an ArrayList, as the extra method requires, under
                    // BUNDLE_EXTRA.
                    intent.putParcelableArrayListExtra("BUNDLE_EXTRA", new ArrayList<>(list));
                    listener.deliverResult(intent);
                }
                owner.dismissDialog(false, false);
                return;
            }
            default:
                this.owner.dismissDialog(false, false);
                return;
        }
    }
}
