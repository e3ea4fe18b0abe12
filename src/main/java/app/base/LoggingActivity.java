package app.base;

import app.Logger2;
import app.common.StatisticLogger;

import app.device.DisplayTypeProvider;

import app.calls.ui2.PrefixHighlighter;

import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

import app.rx.RxHelper;

/**
 * Base activity that logs its lifecycle callbacks for derived activities.
 *
 * <p>Responsibilities:
 * <ul>
 *   <li>Logs creation, start/stop, resume/pause, state save, and new intents</li>
 *   <li>Wraps {@link #startActivity(Intent)} so a missing target is logged instead of thrown</li>
 * </ul>
 *
 * <p>Subclasses must provide a log tag via {@link #getLogTag()}.
 */
public abstract class LoggingActivity extends AppCompatActivity implements ComponentCallbacks2 {

    /**
     * Static, so one highlighter is shared by every instance of every subclass for the life of the
     * process.
     */
    public static final PrefixHighlighter tracker = new PrefixHighlighter();

    /**
     * Returns the tag used for logging within this activity instance.
     *
     * @return the log tag
     */
    public abstract String getLogTag();

    /**
     * Logs fragment attach callbacks for debugging.
     *
     * @param fragment the fragment being attached
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        String logTag = getLogTag();
        RxHelper.logAppended(new StringBuilder("onAttachFragment : ").append(fragment).append(", "), !fragment.isHidden(), logTag);
    }

    /**
     * Logs creation and paired parent callback.
     *
     * @param savedInstanceState saved state bundle, if any
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String logTag = getLogTag();
        Logger2.info(logTag, "onCreate : " + savedInstanceState);
        // Logging runs before super.onCreate, so getLogTag must work before the activity has
        // finished creating.
        super.onCreate(savedInstanceState);
    }

    /**
     * Logs destruction and paired parent callback.
     */
    @Override
    public void onDestroy() {
        Logger2.info(getLogTag(), "onDestroy");
        super.onDestroy();
    }

    /**
     * Logs new intent delivery and paired parent callback.
     *
     * @param intent the new intent
     */
    @Override
    public final void onNewIntent(Intent intent) {
        // onNewIntent, onPause, onResume, onSaveInstanceState, onStart, onStop and startActivity
        // are final, so subclasses cannot override them; only onCreate and onDestroy stay
        // overridable.
        Logger2.info(getLogTag(), "onNewIntent");
        super.onNewIntent(intent);
    }

    /**
     * Logs pause and paired parent callback.
     */
    @Override
    public final void onPause() {
        Logger2.info(getLogTag(), "onPause");
        super.onPause();
    }

    /**
     * Logs resume and paired parent callback.
     */
    @Override
    public final void onResume() {
        Logger2.info(getLogTag(), "onResume");
        super.onResume();
    }

    /**
     * Logs instance state save and paired parent callback.
     *
     * @param outState the bundle to which state is saved
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The parent runs first here, so the logged bundle already holds the state the parent
        // wrote.
        super.onSaveInstanceState(outState);
        Logger2.info(getLogTag(), "onSaveInstanceState : " + outState);
    }

    /**
     * Logs start, hands this activity to the logger, and paired parent callback.
     */
    @Override
    public final void onStart() {
        Logger2.info(getLogTag(), "onStart");
        // This registration is undone in onStop, which clears the logger's activity reference.
        StatisticLogger.setActivity(this);
        super.onStart();
    }

    /**
     * Logs stop, clears the logger's activity reference if available, and paired parent callback.
     */
    @Override
    public final void onStop() {
        Logger2.info(getLogTag(), "onStop");
        // Clearing the reference on stop keeps the logger from holding a stopped activity.
        if (StatisticLogger.isAvailable()) {
            DisplayTypeProvider provider = (DisplayTypeProvider) StatisticLogger.dataSource;
            if (provider.activity == this) {
                provider.activity = null;
            }
        }
        super.onStop();
    }

    /**
     * Starts the activity, logging instead of throwing when no activity can handle the intent.
     *
     * @param intent the intent to start
     */
    @Override
    public final void startActivity(Intent intent) {
        // Only ActivityNotFoundException is caught; any other exception still reaches the caller.
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String logTag = getLogTag();
            Logger2.error(logTag, "startActivity : " + e.toString());
        }
    }
}
