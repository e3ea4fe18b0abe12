/*
 * Builds deferred tasks that mark a subscription id as primary. PrimaryUpdateTask reads the
 * repository and search data source through this model's public fields.
 */
package app.dravetix;

import app.contacts5.PrimaryRepository;

import io.reactivex.rxjava3.core.Single;

import welnetix.search.WelnetixSearchDataSource;
import io.reactivex.rxjava3.core.Single;

public final class SetAsDefaultModel {
	public final PrimaryRepository primaryRepository;
	public final WelnetixSearchDataSource subscriptionManager;

	public SetAsDefaultModel(PrimaryRepository primaryRepository, WelnetixSearchDataSource subscriptionManager) {
		this.primaryRepository = primaryRepository;
		this.subscriptionManager = subscriptionManager;
	}

	/**
	 * Single.fromCallable runs nothing until subscribed, and each subscription calls the task
	 * again.
	 */
	public final Single createPrimaryTask(long simId) {
		PrimaryUpdateTask task = new PrimaryUpdateTask(this, simId, 0);
		return Single.fromCallable(task);
	}
}
