/*
 * A content observer whose mode number selects both the type of the target object and what a
 * change notification does to it. Modes 3, 5 and 6 act in the two-argument onChange; modes 0, 1
 * and 2 act in the one-argument onChange. Android's ContentObserver routes the two-argument
 * callback to the one-argument one, so the default branch there still reaches modes 0 to 2. Modes
 * 2 and 4 also receive changes caused by themselves.
 */
package app.factory;

import kotlinx.coroutines.channels.ProducerScope;

import kotlinx.coroutines.channels.SendChannel;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import app.calllog.util.AppUtils;

import app.contacts.list3.RxLoader;

import app.contacts.status.ProviderStatusDataSource;

import app.contactphoto.FavoriteCardAdapter;

import app.datasource2.AppLogDataSource;

import app.datasource2.BatteryDataSource;

import kotlin.Unit;

public final class ChangeObserver extends ContentObserver {
    /**
     * Also fixes the type target is cast to in onChange; a target of another type throws
     * ClassCastException on the first change.
     */
    public final int mode;
    public final Object target;

    public ChangeObserver(Object target, Handler handler, int mode) {
        super(handler);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean deliverSelfNotifications() {
        switch(this.mode) {
            case 2:
                return true;
            case 4:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // For mode 3, a change to any URI other than the provider status URI is ignored and not
        // passed to super.
        switch(this.mode) {
            case 3:
                if (ContactsContract.ProviderStatus.CONTENT_URI.equals(uri)) {
                    ((ProviderStatusDataSource)this.target).channel.emit(Boolean.TRUE);
                    return;
                }
                break;
            case 5:
                BatteryDataSource battery = (BatteryDataSource)this.target;
                ((AppLogDataSource)battery.logger).infoSec("BatteryDataSource", "sObserver onChange");
                battery.refreshCache();
                return;
            case 6:
                AppUtils.subscribeIfPresent((SendChannel<Object>)this.target, Unit.INSTANCE);
                return;
            default:
                super.onChange(selfChange, uri);
        }

    }

    /**
     * Creates its Handler on the calling thread, so that thread needs a Looper.
     */
    public ChangeObserver(RxLoader loader) {
        super(new Handler());
        this.mode = 2;
        this.target = loader;
    }

    @Override
    public void onChange(boolean selfChange) {
        switch(this.mode) {
            case 0:
                super.onChange(selfChange);
                AppUtils.subscribeIfPresent((ProducerScope<Object>)this.target, Boolean.TRUE);
                return;
            case 1:
                FavoriteCardAdapter favorites = (FavoriteCardAdapter)this.target;
                favorites.bitmapCache.evictAll();
                // The prefetched map is cleared under its own monitor; the break leaves the
                // switch, so mode 1 never runs mode 2's code.
                synchronized(favorites.prefetchedBitmaps) {
                    favorites.prefetchedBitmaps.clear();
                    break;
                }
            case 2:
                RxLoader loader = (RxLoader)this.target;
                // A loader that has not started is not restarted; it is only marked with
                // pendingCancel.
                if(loader.started) {
                    loader.restartTask();
                    return;
                }

                loader.pendingCancel = true;
                return;
            default:
                super.onChange(selfChange);
        }
    }
}
