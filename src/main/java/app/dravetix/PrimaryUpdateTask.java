/*
 * Marks or unmarks one subscription id as primary in a PrimaryRepository. It is a Callable so that
 * it can run inside a Single. Both branches look up an id with getPrimaryId, send it to the search
 * data source unless it is -1, and then return what setPrimary gives.
 */
package app.dravetix;

import app.contacts5.PrimaryRepository;

import logging.LogFormatter;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;

public final class PrimaryUpdateTask implements Callable {
	/**
	 * 0 selects setPrimary(..., true); any other value selects false.
	 */
	public final int action;
	public final SetAsDefaultModel model;
	public final long subscriptionId;

	public PrimaryUpdateTask(SetAsDefaultModel setAsDefaultModel, long subscriptionId, int action) {
		this.action = action;
		this.model = setAsDefaultModel;
		this.subscriptionId = subscriptionId;
	}

	// Action 0 sets the entry as primary, any other action clears it.
	@Override
	public final Object call() throws IOException {
		switch (this.action) {
			case 0:
	    long simId = this.subscriptionId;
	    LogFormatter.logLong("setAsPrimary : ", "SetAsDefaultModel", simId);
	    SetAsDefaultModel model = this.model;
	    PrimaryRepository contactRepo = model.primaryRepository;
	    // -1 skips the search update. Any other id is sent as a one-element list before setPrimary
	    // runs.
	    long updatedSimId = contactRepo.getPrimaryId(simId);
					if (updatedSimId != -1) {
			model.subscriptionManager.updateSearchContacts(Arrays.asList(Long.valueOf(updatedSimId)));
		}
		// The boxed result of setPrimary becomes the value the callable returns.
		return contactRepo.setPrimary(simId, true);
		
			default:
	    long simId2 = this.subscriptionId;
	    LogFormatter.logLong("clearPrimary : ", "SetAsDefaultModel", simId2);
	    SetAsDefaultModel model2 = this.model;
	    PrimaryRepository contactRepo2 = model2.primaryRepository;
	    long updatedSimId2 = contactRepo2.getPrimaryId(simId2);
						if (updatedSimId2 != -1) {
			model2.subscriptionManager.updateSearchContacts(Arrays.asList(Long.valueOf(updatedSimId2)));
		}
		return contactRepo2.setPrimary(simId2, false);
			
		}
		
	}
}
