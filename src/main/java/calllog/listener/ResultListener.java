/*
 * Callback reporting either completion or a failed validation for a contact item.
 */
package calllog.listener;

import com.samsung.android.dialtacts.model.data.ContactItem;

public interface ResultListener {
    void onFinished();

    void onValidationFailed(ContactItem contactItem);
}
