/*
 * Continuation for PreviewDialogViewModel.loadContact. When resumed, it stores the result, sets
 * the top bit of label and calls loadContact again with itself, so that call can continue from the
 * state saved in this object.
 */
package dialer.ui.async;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final PreviewDialogViewModel viewModel;

    public ResumeContinuation(PreviewDialogViewModel previewDialogViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = previewDialogViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit marks the re-entry as a resume rather than a fresh call, and the lower bits
        // keep the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.loadContact(this);
    }
}
