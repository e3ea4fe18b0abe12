/*
 * Serves two separate values depending on how it is used. getSimLimit picks one SIM limit from the
 * kind code given at construction. get and call ask the package manager for services handling the
 * sync adapter intent, map each through a DataMapper built with the loader's typeMapper, and keep
 * those that ContactPredicate accepts. Each slot-specific branch first checks
 * SimInfoDataSource.isUnavailable and returns -1 without loading anything; otherwise ensureLoaded
 * must run before the static sSimInfos or sEmailInfos entry for that slot is read.
 */
package accounttype.model;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import app.Logger2;

import app.dispatch.ContactPredicate;

import app.sync.xml.SyncXmlResolver;

import app.text.DebugLog;

import sim.DataMapper;

import sim2.SimInfoDataSource;


public final class SimInfoProvider implements Supplier<Object>, Callable<Object> {
    /**
     * Selects the branch in getSimLimit; get and call do not read it.
     */
    public final int kind;
    public final AccountTypeLoader model;

    public SimInfoProvider(AccountTypeLoader accountTypeLoader, int kind) {
        this.kind = kind;
        this.model = accountTypeLoader;
    }

    /**
     * Kinds 0 and 6 give the slot capacity of slots 1 and 0, and kinds 4 and 9 the slot limit of
     * slots 0 and 1. Kinds 2, 3 and 5 give the name, number and email length of slot 0. Kinds 7
     * and 8 and every other value give the name, number and email length of slot 1. For example,
     * kind 1 falls to the default and returns slot 1's email length, or -1 if slot 1 is
     * unavailable.
     */
    public Integer getSimLimit() {
        switch (this.kind) {
            case 0:
                return Integer.valueOf(this.model.settings.getSlotCapacity(1));
            case 2: {
                SimInfoDataSource dataSource = this.model.settings.dataSource;
                int length;
                // -1 marks an unavailable slot, and in that case neither ensureLoaded nor the
                // static array is touched.
                if (SimInfoDataSource.isUnavailable(0)) {
                    length = -1;
                } else {
                    // The slot is loaded before its limit entry is read.
                    dataSource.ensureLoaded(0);
                    length = SimInfoDataSource.sSimInfos[0].nameLength;
                    DebugLog.logValue("getNameLength(0) : ", length, "SimInfoModel");
                }
                return Integer.valueOf(length);
            }
            case 3: {
                SimInfoDataSource dataSource = this.model.settings.dataSource;
                int length;
                if (SimInfoDataSource.isUnavailable(0)) {
                    length = -1;
                } else {
                    dataSource.ensureLoaded(0);
                    length = SimInfoDataSource.sSimInfos[0].numberLength;
                    DebugLog.logValue("getMaxNumberLengthForVelvoLia(0) : ", length, "SimInfoModel");
                }
                return Integer.valueOf(length);
            }
            case 4:
                return Integer.valueOf(this.model.settings.getSlotLimit(0));
            case 5: {
                SimInfoDataSource dataSource = this.model.settings.dataSource;
                int length;
                if (SimInfoDataSource.isUnavailable(0)) {
                    length = -1;
                } else {
                    dataSource.ensureLoaded(0);
                    length = SimInfoDataSource.sEmailInfos[0].length;
                    DebugLog.logValue("getMaxEmailFieldLengthForVelvoLia(0) : ", length, "SimInfoModel");
                }
                return Integer.valueOf(length);
            }
            case 6:
                AccountTypeLoader loader = this.model;
                return Integer.valueOf(loader.settings.getSlotCapacity(0));
            case 7: {
                SimInfoDataSource dataSource = this.model.settings.dataSource;
                int length;
                if (SimInfoDataSource.isUnavailable(1)) {
                    length = -1;
                } else {
                    dataSource.ensureLoaded(1);
                    length = SimInfoDataSource.sSimInfos[1].nameLength;
                    DebugLog.logValue("getNameLength(1) : ", length, "SimInfoModel");
                }
                return Integer.valueOf(length);
            }
            case 8: {
                SimInfoDataSource dataSource = this.model.settings.dataSource;
                int length;
                if (SimInfoDataSource.isUnavailable(1)) {
                    length = -1;
                } else {
                    dataSource.ensureLoaded(1);
                    length = SimInfoDataSource.sSimInfos[1].numberLength;
                    DebugLog.logValue("getMaxNumberLengthForVelvoLia(1) : ", length, "SimInfoModel");
                }
                return Integer.valueOf(length);
            }
            case 9:
                return Integer.valueOf(this.model.settings.getSlotLimit(1));
            // Catches 1 and any value not listed, such as 10 or a negative kind, so all of them
            // read slot 1's email length.
            default: {
                SimInfoDataSource dataSource = this.model.settings.dataSource;
                int length;
                if (SimInfoDataSource.isUnavailable(1)) {
                    length = -1;
                } else {
                    dataSource.ensureLoaded(1);
                    length = SimInfoDataSource.sEmailInfos[1].length;
                    DebugLog.logValue("getMaxEmailFieldLengthForVelvoLia(1) : ", length, "SimInfoModel");
                }
                return Integer.valueOf(length);
            }
        }
    }

    /** The same list when the loader runs this on its executor (ObserverRegistry.submit). */
    @Override
    public Object call() {
        return get();
    }

    @Override // the sync adapter list, read on demand
    public Object get() {
        SyncXmlResolver typeMapper = this.model.typeMapper;
        // Flag 128 is PackageManager.GET_META_DATA, so each resolved service carries its metadata
        // into the mapper. A new list is built on every call.
        return (List) Logger2.packageManager().queryIntentServices(new Intent("android.content.SyncAdapter"), 128).stream().map(new DataMapper(21, typeMapper)).filter(new ContactPredicate(29)).collect(Collectors.toList());
    }
}
