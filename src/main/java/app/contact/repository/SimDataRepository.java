/*
 * Groups a GroupListDataSource and a SimModel, each set once by the constructor into a public
 * final field, and takes part in Disposable cleanup through dispose.
 */
package app.contact.repository;

import android.os.Handler;
import android.os.Looper;

import accounttype.model.SimModel;
import app.group.GroupListDataSource;
import app.lifecycle.Disposable;

public final class SimDataRepository implements Disposable {

    public final GroupListDataSource scheduler;
    public final SimModel mapper;

    public SimDataRepository(GroupListDataSource scheduler, SimModel mapper) {
        this.scheduler = scheduler;
        this.mapper = mapper;
    }

    @Override
    public final void dispose() {
        throw null;
    }
}
