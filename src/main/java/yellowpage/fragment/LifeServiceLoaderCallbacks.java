package yellowpage.fragment;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.lifeservice.LifeServiceLoader;

/**
 * Callbacks of the fragment's loader 10: a LifeServiceLoader feeds the life-service card.
 */
public final class LifeServiceLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    public final YellowPageFragment fragment;

    public LifeServiceLoaderCallbacks(YellowPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new LifeServiceLoader(this.fragment.requireContext());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The card takes the cursor over (it closes the previous one when a new one comes).
        if (this.fragment.mLifeServiceView != null) {
            this.fragment.mLifeServiceView.bindCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader closes nothing itself, so the card lets its cursor go here.
        if (this.fragment.mLifeServiceView != null) {
            this.fragment.mLifeServiceView.bindCursor(null);
        }
    }
}
