package veldenor;

import android.content.ContentResolver;
import android.os.BaseBundle;
import android.os.Bundle;

import app.ai.recording.AiCallRecordingSearchFeedback;
import app.calllog7.CallLogPickerImpl;
import app.common.SearchContext;
import app.contacts.speeddial2.ContactsTaskHandler;
import app.valdavo.SmartSuggestionsSource;

import app.ims.ImsUiManager;

import java.util.concurrent.Callable;

import rcs.capability.CapabilityChecker;

import recentsearch2.RecentSearchDataSource;

/**
 * The meaning of value depends on kind: the on-screen position for 1, the argument to
 * saveSearchKeyword for 2, and the first argument to checkCapability otherwise. Kind 0, the row
 * limit, stands in BackgroundCallLegacyKinds (out of the build); here it falls to the default
 * branch. target and argument are cast per kind, so a mismatched pair throws ClassCastException.
 */
public final class BackgroundCall implements Callable {

    public final Object target;
    public final Object argument;
    public final int value;
    public final int kind;

    public BackgroundCall(Object target, Object argument, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.value = value;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 1: {
                SearchContext ctx = (SearchContext) target;
                AiCallRecordingSearchFeedback feedback = (AiCallRecordingSearchFeedback) argument;
                SmartSuggestionsSource source = (SmartSuggestionsSource) ctx.answerDataSource;
                Bundle extras = new Bundle();
                extras.putString(
                        "feedback-query-uri",
                        SmartSuggestionsSource.CALL_RECORDING_URI.toString());
                extras.putString("feedback-keyword", feedback.getKeyword());
                extras.putString("feedback-id", feedback.getResultId());
                extras.putInt("feedback-selected-position", feedback.getPosition());
                extras.putInt("feedback-total-result", feedback.getTotalCount());
                // Copied into a new Bundle, so later changes to the top-level entries of
                // feedback.queryArgs do not reach the call.
                extras.putBundle("feedback-query-args", new Bundle(feedback.getQueryArgs()));
                extras.putBoolean("feedback-fallback-query", feedback.isFallback());
                extras.putInt("feedback-selected-position-in-ui", value);
                ContentResolver resolver = (ContentResolver) source.getContentResolver().getValue();
                BaseBundle result =
                        resolver.call(SmartSuggestionsSource.BASE_URI, "feedback", null, extras);
                // The provider call may return null. Then the task returns null instead of the
                // matched metadata type.
                if (result == null) {
                    return null;
                }
                return result.getString("matched_metadata_type");
            }
            case 2: {
                ContactsTaskHandler handler = (ContactsTaskHandler) target;
                String query = (String) argument;
                RecentSearchDataSource ds = handler.helper;
                ds.getClass();
                // The timestamp is taken when the task runs, not when it was created.
                long now = System.currentTimeMillis();
                return ds.saveSearchKeyword(query, value, now);
            }
            default: {
                // Handles every kind other than 1 and 2, kind 0 included.
                CallLogPickerImpl deleter = (CallLogPickerImpl) target;
                String number = (String) argument;
                // The IMS holder is the picker's IMS UI manager (as CallLogPickerImpl reads it); its
                // capability manager is the CapabilityChecker ImsManagerDependency builds.
                ImsUiManager holder = (ImsUiManager) deleter.injectData.modelSet.getImsUiManager();
                CapabilityChecker checker = (CapabilityChecker) holder.getImsDependency().getCapabilityManager();
                return checker.checkCapability(value, -1, 4L, number);
            }
        }
    }
}
