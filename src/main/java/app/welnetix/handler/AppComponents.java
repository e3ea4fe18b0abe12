/*
 * Groups the shared app services in one immutable holder so a single object can be passed around
 * instead of many. It does no lookup, validation or lifecycle work of its own; the constructor
 * only copies each argument into its field.
 */
package app.welnetix.handler;

import app.contactdata.ContactListDataSource;

import app.places2.PlacesManagerModel;

import app.contacts.accounts.BaseMarker;

import app.telephony.CallStateObserver;

import app.sim2.FeatureProvider;

import app.sim3.SimContactLimits;

import app.feature.FeatureLifecycle;

import app.device2.DeviceCapabilityApi;

import app.places2.PlacesLocationModel;

import app.places2.PlacesModel;

import app.places2.ListDataLoader;

import carrier.match.CarrierMatchChecker;

import device.config.ThemeProvider;

import app.contact.ContactEventListener;

import app.search.RecentSearchDataSource;

import app.ims.ImsUiManager;

import app.contact.update.CallModelUiManager;

import app.dialer.data.PreferenceModel;

import app.profile2.WelnetixDependencies;

import app.permissions.PermissionProvider;

import placehistory.PlacesHistoryModel;

/**
 * Holds the twenty-one shared dependencies as final fields, set once in the constructor. Field names
 * match the constructor parameters, not their declared types, so look a field up by its type.
 */
public final class AppComponents {
   public final CallStateObserver configStore;
   public final PlacesManagerModel preferences;
   public final ContactListDataSource contactModel;
   public final FeatureProvider imageLoader;
   /**
    * cacheManager holds the SIM contact limits, not a cache.
    */
   public final SimContactLimits cacheManager;
   public final FeatureLifecycle networkClient;
   public final BaseMarker clock;
   public final CarrierMatchChecker analytics;
   /**
    * Beware the name swap: dispatcher holds the ThemeProvider, while themeProvider holds a
    * RecentSearchDataSource.
    */
   public final ThemeProvider dispatcher;
   public final ContactEventListener navigator;
   public final PermissionProvider permissions;
   public final RecentSearchDataSource themeProvider;
   public final PlacesLocationModel storage;
   public final PlacesModel session;
   public final ListDataLoader notifier;
   public final DeviceCapabilityApi feedbackSink;
   public final WelnetixDependencies resourceResolver;
   /**
    * scheduler and sessionTracker both hold UI managers, for IMS and for the call model
    * respectively.
    */
   public final ImsUiManager scheduler;
   public final CallModelUiManager sessionTracker;
   public final PreferenceModel featureFlags;
   public final PlacesHistoryModel placesHistoryModel;

   /**
    * No argument is null-checked, so a null passed in stays in its field and fails only where a
    * consumer uses it. Each parameter has a distinct declared type.
    */
   public AppComponents(CallStateObserver configStore, PlacesManagerModel preferences, ContactListDataSource contactModel, FeatureProvider imageLoader, SimContactLimits cacheManager, FeatureLifecycle networkClient, BaseMarker clock, CarrierMatchChecker analytics, ThemeProvider dispatcher, ContactEventListener navigator, PermissionProvider permissions, RecentSearchDataSource themeProvider, PlacesLocationModel storage, PlacesModel session, ListDataLoader notifier, DeviceCapabilityApi feedbackSink, WelnetixDependencies resourceResolver, ImsUiManager scheduler, CallModelUiManager sessionTracker, PreferenceModel featureFlags, PlacesHistoryModel placesHistoryModel) {
      // Assignments follow parameter order; because the fields are final, the compiler requires
      // each one to be set exactly once here.
      this.configStore = configStore;
      this.preferences = preferences;
      this.contactModel = contactModel;
      this.imageLoader = imageLoader;
      this.cacheManager = cacheManager;
      this.networkClient = networkClient;
      this.clock = clock;
      this.analytics = analytics;
      this.dispatcher = dispatcher;
      this.navigator = navigator;
      this.permissions = permissions;
      this.themeProvider = themeProvider;
      this.storage = storage;
      this.session = session;
      this.notifier = notifier;
      this.feedbackSink = feedbackSink;
      this.resourceResolver = resourceResolver;
      this.scheduler = scheduler;
      this.sessionTracker = sessionTracker;
      this.featureFlags = featureFlags;
      // Nothing can replace a dependency afterwards, so changing one means building a new
      // AppComponents.
      this.placesHistoryModel = placesHistoryModel;
   }
}
