/*
 * Works out whether and how the places feature applies on this device, as a service type of 1, 2
 * or 3 that getPlacesServiceType caches and dispose clears. The type draws on the SIM operator in
 * slot 0 (and slot 1 on multi-SIM models), the CSC op style, an installed provider package, SEP
 * lite, device-owner mode and reserve battery modes. The first uncached lookup also subscribes to
 * emergency and ultra power saving setting changes. hasAgreedNumber and needsKoreaAgreement build
 * on that type, read agreed numbers and an enabled value from Settings.System, and leave the
 * matching SIM slot in agreedSlot for the roaming check.
 */
package app.places2;

import app.di.DialerModules;

import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.common.DataSourceHolder;
import app.common.FloatingFeatureUtil;
import app.Logger2;
import app.common.PackageManagerUtil;
import app.common.ReserveBatteryUtil;
import app.common.util.HashUtils;
import app.contacts.source.CallbackDispatcher;
import app.device.FloatingFeatures;
import app.device.KnoxInfoProvider;
import app.device.PrefixedLogger;
import app.places.ContentResolverHolder;
import app.places.PlacesPermissions;
import io.reactivex.rxjava3.internal.subscribers.LambdaSubscriber;
import app.service2.ServiceFactory;
import app.support.Preconditions;
import app.util4.ModelNameUtils;
import core.lifecycle.Disposable;
import dialer.FenmeVanConfig;
import dialer.TelephonyDataSource;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import app.parcel4.StringFormatter;

public final class PlacesManagerModel implements Disposable {
   /**
    * Slot of the SIM that isAgreedSim last accepted; starts at 0 and is read by
    * needsKoreaAgreement for its roaming check.
    */
   public int agreedSlot = 0;
   /**
    * 0 means not resolved yet; a freshly resolved type is never 0 because getPlacesServiceType
    * maps 0 to 1.
    */
   public int cachedServiceType;
   public final PlacesPermissions featureProvider;
   /**
    * Settings subscription made by getPlacesServiceType; dispose cancels but keeps it, and its
    * isDisposed state then allows a fresh subscription.
    */
   public LambdaSubscriber settingsDisposable;
   public final FenmeVanConfig simManager;
   public final ContentResolverHolder settingsSource;

   /**
    * The app's one places manager, built when DialerModules is first touched.
    */
   public static PlacesManagerModel get() {
      return DialerModules.INSTANCE.getDependencies();
   }

   public PlacesManagerModel(PlacesPermissions featureProvider, FenmeVanConfig simManager, ContentResolverHolder settingsSource) {
      this.featureProvider = featureProvider;
      this.simManager = simManager;
      this.settingsSource = settingsSource;
   }

   /**
    * Accepts a slot only when its SIM state is 5 and its number, with "+82" rewritten as "0", is
    * in the list; an accepted slot is stored in agreedSlot.
    */
   public final boolean isAgreedSim(int slot, List agreedNumbers) {
      TelephonyDataSource telephony = (TelephonyDataSource)this.simManager;
      String number = telephony.getPhoneNumber(slot);
      // A null or empty number skips the rewrite and is looked up unchanged.
      if(!TextUtils.isEmpty(number)) {
         // E.g. "+82" followed by digits becomes "0" followed by the same digits; String.replace
         // changes every occurrence, not only a leading one.
         number = number.replace("+82", "0");
      }

      String tag = "PlacesManagerModel";
      StringBuilder builder = new StringBuilder();
      String part = "currentN slot ";
      builder.append(part);
      builder.append(slot);
      part = " = ";
      builder.append(part);
      builder.append(number);
      String message = builder.toString();
      Logger2.debug(tag, message);
      boolean agreed;
      if(telephony.getSimState2(slot) == 5 && agreedNumbers.contains(number)) {
         message = "agreed sim: ";
         ModelNameUtils.logInfoWithInt(slot, message, "PlacesManagerModel");
         this.agreedSlot = slot;
         agreed = true;
      } else {
         message = "no agreed sim ";
         ModelNameUtils.logInfoWithInt(slot, message, "PlacesManagerModel");
         // agreedSlot keeps its earlier value when this slot is rejected.
         agreed = false;
      }

      return agreed;
   }

   /**
    * Splits the operator string into its first three characters and the rest, as MCC and MNC, and
    * matches MCC 450 with MNC 02 or 08; a SIM whose state is not 5 never matches.
    */
   public final boolean isKtSim(int slot) {
      TelephonyDataSource telephony = (TelephonyDataSource)this.simManager;
      boolean matches = false;
      if(telephony.getSimState2(slot) == 5) {
         String operator = telephony.getSimOperator(slot);
         String mcc;
         // Both parts need an operator longer than three characters: "45008" gives "450" and "08"
         // and matches, while null or "450" gives empty parts and fails.
         if(operator != null && operator.length() > 3) {
            mcc = operator.substring(0, 3);
         } else {
            mcc = "";
         }

         String mnc;
         if(operator != null && operator.length() > 3) {
            mnc = operator.substring(3);
         } else {
            mnc = "";
         }

         if("450".equals(mcc) && ("02".equals(mnc) || "08".equals(mnc))) {
            matches = true;
         }

         return matches;
      } else {
         return false;
      }
   }

   /**
    * Same split as isKtSim but accepts only MCC 450 with MNC 06, e.g. "45006"; "4506" gives MNC
    * "6" and fails.
    */
   public final boolean isLgtSim(int slot) {
      TelephonyDataSource telephony = (TelephonyDataSource)this.simManager;
      boolean matches = false;
      if(telephony.getSimState2(slot) == 5) {
         String operator = telephony.getSimOperator(slot);
         String mcc;
         if(operator != null && operator.length() > 3) {
            mcc = operator.substring(0, 3);
         } else {
            mcc = "";
         }

         String mnc;
         if(operator != null && operator.length() > 3) {
            mnc = operator.substring(3);
         } else {
            mnc = "";
         }

         if("450".equals(mcc) && "06".equals(mnc)) {
            matches = true;
         }

         return matches;
      } else {
         return false;
      }
   }

   /**
    * Returns the cached type when set; otherwise makes sure the settings subscription is live,
    * classifies the SIMs and device modes, and caches the result.
    */
   public final int getPlacesServiceType() {
      int cached = this.cachedServiceType;
      if(cached != 0) {
         String tag = "PlacesManagerModel";
         StringBuilder builder = new StringBuilder();
         String part = "Cached service type : ";
         builder.append(part);
         part = app.util.ConstantNames.serviceTypeName(this.cachedServiceType); // 1 CONTACT, 2 MOBILE_SERVICE
         builder.append(part);
         String message = builder.toString();
         Logger2.debug(tag, message);
         return this.cachedServiceType;
      } else {
         Logger2.debug("PlacesManagerModel", "setSettingsForPlacesServiceTypeChangeListener");
         listen: {
            // Skips subscribing while a live subscription exists; a null or cancelled one leads to
            // a new subscription.
            if(this.settingsDisposable != null) {
               LambdaSubscriber disposable = this.settingsDisposable;
               if(!disposable.isDisposed()) {
                  break listen;
               }
            }

            Logger2.debug("PlacesManagerModel", "setSettingsForPlacesServiceTypeChangeListener - listen start");
            Logger2.debug("PlacesSettingDataSource", "listenSettingsForPlacesServiceTypeChange");
            // Merges change streams for the emergency_mode and ultra_powersaving_mode system
            // settings and hands each emitted change to a CallbackDispatcher built with this
            // model.
            this.settingsDisposable = (LambdaSubscriber)Flowable.merge(this.settingsSource.createObservable(Settings.System.getUriFor("emergency_mode"), new ServiceFactory(22)), this.settingsSource.createObservable(Settings.System.getUriFor("ultra_powersaving_mode"), new ServiceFactory(22))).subscribe(new CallbackDispatcher(7, this), Preconditions.pool17, Preconditions.emptyAction);
         }

         int serviceType = 0;
         // Slot 1 is checked only on multi-SIM models and only when slot 0 does not match.
         boolean isKtSim = this.isKtSim(0);
         if(!isKtSim && ((TelephonyDataSource)this.simManager).isMultiSimModel()) {
            isKtSim = this.isKtSim(1);
         }

         boolean isLgtSim = this.isLgtSim(0);
         if(!isLgtSim && ((TelephonyDataSource)this.simManager).isMultiSimModel()) {
            isLgtSim = this.isLgtSim(1);
         }

         String opStyle = CscFeatureUtil.getOpStyleVariation();
         boolean supportedOperator;
         // The operator counts as supported only when the CSC op style matches the inserted SIM
         // and the provider package is installed; e.g. op style "KTT" with a matching SIM but no
         // package gives false.
         if((TextUtils.equals(opStyle, "KTT") && isKtSim || TextUtils.equals(opStyle, "LGT") && isLgtSim)
               && PackageManagerUtil.isAppInstalled("com.samsung.kt114provider2")) {
            supportedOperator = true;
         } else {
            StringBuilder builder = new StringBuilder();
            String part = "isKtSim : ";
            builder.append(part);
            builder.append(isKtSim);
            part = " / isLgtSim : ";
            builder.append(part);
            builder.append(isLgtSim);
            String message = builder.toString();
            Logger2.debug("PlacesManagerModel", message);
            supportedOperator = false;
         }

         resolve: {
            if(!supportedOperator) {
               // Process-wide static cache for the SEP lite check; it is computed once, starting
               // from FALSE so only a positive probe turns it TRUE.
               Boolean cachedFlag = ContentResolverHolder.cachedFlag;
               boolean hasSepLite;
               if(cachedFlag != null) {
                  hasSepLite = cachedFlag.booleanValue();
               } else {
                  ContentResolverHolder.cachedFlag = Boolean.FALSE;
                  FloatingFeatures features = (FloatingFeatures)FloatingFeatureUtil.floatingFeatures;
                  String featureTag = "FloatingFeatureDataSource";
                  StringBuilder builder = new StringBuilder();
                  String part = "getSepCategory= ";
                  builder.append(part);
                  part = features.sepCategory;
                  builder.append(part);
                  String message = builder.toString();
                  ((PrefixedLogger)features.logger).logDebugIfEnabled(featureTag, message);
                  String sepCategory = features.sepCategory;
                  // An empty category falls back to the system feature check; otherwise only
                  // "sep_lite" or "sep_lite_new" count.
                  if(TextUtils.isEmpty(sepCategory)) {
                     if(Logger2.getContext().getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite")) {
                        Logger2.debug("PlacesSettingDataSource", "Has sep lite feature");
                        ContentResolverHolder.cachedFlag = Boolean.TRUE;
                     }
                  } else if(sepCategory.equals("sep_lite") || sepCategory.equals("sep_lite_new")) {
                     String prefix = "Has sep lite new feature : ";
                     String featureMessage = prefix.concat(sepCategory);
                     Logger2.debug("PlacesSettingDataSource", featureMessage);
                     ContentResolverHolder.cachedFlag = Boolean.TRUE;
                  }

                  StringBuilder resultBuilder = new StringBuilder();
                  String resultPart = "sep lite feature ";
                  resultBuilder.append(resultPart);
                  cachedFlag = ContentResolverHolder.cachedFlag;
                  resultBuilder.append(cachedFlag);
                  String resultMessage = resultBuilder.toString();
                  Logger2.debug("PlacesSettingDataSource", resultMessage);
                  hasSepLite = ContentResolverHolder.cachedFlag.booleanValue();
               }

               // SEP lite forces type 1 and skips the remaining checks; the probe runs only when
               // the operator is unsupported.
               if(hasSepLite) {
                  Logger2.debug("PlacesManagerModel", "Has SEP Lite feature");
                  serviceType = 1;
                  break resolve;
               }
            }

            // Device-owner mode gives type 1 whatever the SIM; the reserve battery check is
            // reached only when it is off.
            if(((KnoxInfoProvider)DataSourceHolder.primarySource).isDeviceOwner()) {
               Logger2.debug("PlacesManagerModel", "In isKnoxDoMode mode");
               serviceType = 1;
            } else if(!ReserveBatteryUtil.isAnyModeOn()) {
               // With no reserve mode on, a supported operator picks 2 for KT before 3 for LGT; an
               // unsupported one leaves 0.
               if(supportedOperator) {
                  if(isKtSim) {
                     serviceType = 2;
                  } else if(isLgtSim) {
                     serviceType = 3;
                  }
               }
            } else {
               Logger2.debug("PlacesManagerModel", "In emergency or UPSM mode, no support places tab ");
               serviceType = 1;
            }
         }

         int result;
         // E.g. unsupported operator, no SEP lite, not device owner and no reserve mode leaves 0,
         // which becomes 1.
         if(serviceType != 0) {
            result = serviceType;
         } else {
            result = 1;
         }

         String tag = "PlacesManagerModel";
         StringBuilder builder = new StringBuilder();
         String part = "getPlacesServiceType - ";
         builder.append(part);
         part = app.util.ConstantNames.serviceTypeName(result); // 1 CONTACT, 2 MOBILE_SERVICE
         builder.append(part);
         String message = builder.toString();
         Logger2.debug(tag, message);
         // Stays cached until dispose resets it to 0.
         this.cachedServiceType = result;
         return result;
      }
   }

   public final boolean hasAgreedNumber() {
      int index = StringFormatter.ordinalOf(this.getPlacesServiceType());
      // Only ordinals 1 and 2 from StringFormatter.ordinalOf go on; any other type has no agreed
      // number.
      if(index != 1 && index != 2) {
         return false;
      }

      String key = "korea_places_agreed_number";
      // The setting may be missing; TextUtils.isEmpty treats null like an empty string, leaving
      // the list empty.
      String agreed = Settings.System.getString(this.settingsSource.resolver, key);
      List agreedNumbers = new ArrayList();
      if(!TextUtils.isEmpty(agreed)) {
         // E.g. "A;B" yields [A, B]; String.split drops trailing empty parts, so "A;" yields [A].
         agreedNumbers = Arrays.stream(agreed.split(";")).collect(Collectors.toList());
      }

      String tag = "PlacesManagerModel";
      StringBuilder builder = new StringBuilder();
      String part = "agreedN = ";
      builder.append(part);
      builder.append(agreedNumbers);
      String message = builder.toString();
      Logger2.debug(tag, message);
      // An empty list returns before any SIM is checked, so agreedSlot stays unchanged.
      if(agreedNumbers.size() == 0) {
         return false;
      }

      // Slot 0 is tried first, so when both slots match agreedSlot ends as 0.
      if(this.isAgreedSim(0, agreedNumbers)) {
         return true;
      }

      return this.isAgreedSim(1, agreedNumbers);
   }

   /**
    * Places are offered only on a KT or LGT service type; type 1 (ordinal 0) means no places tab
    * content for this country, operator or mode.
    */
   public final boolean isPlacesSupported() {
      return StringFormatter.ordinalOf(this.getPlacesServiceType()) != 0;
   }

   /**
    * The places service is on: a supported operator, the user's agreement given for a SIM in the
    * device and the service switched on, outside roaming.
    */
   public final boolean isServiceEnabled() {
      return this.needsKoreaAgreement();
   }

   /**
    * True only when the type's ordinal is 1 or 2, korea_places_enabled equals 10 (0 when unset),
    * an agreed SIM is found and that SIM is not roaming.
    */
   public final boolean needsKoreaAgreement() {
      int index = StringFormatter.ordinalOf(this.getPlacesServiceType());
      if((index == 1 || index == 2)
            && Settings.System.getInt(this.settingsSource.resolver, "korea_places_enabled", 0) == 10
            && this.hasAgreedNumber()) {
         // hasAgreedNumber has run before agreedSlot is read, because the && chain stops early;
         // agreedSlot then names the slot it accepted.
         TelephonyDataSource telephony = (TelephonyDataSource)this.simManager;
         int slot = this.agreedSlot;
         if(!telephony.isNetworkRoaming2(slot)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final void dispose() {
      // Does nothing while no subscription is held; otherwise cancels it and clears the cache so
      // the next lookup recomputes and subscribes again.
      if(this.settingsDisposable != null) {
         String tag = "PlacesManagerModel";
         String message = "mSettingsForPlacesServiceTypeChangeListenerDisposable dispose";
         Logger2.debug(tag, message);
         LambdaSubscriber disposable = this.settingsDisposable;
         SubscriptionHelper.cancel(disposable);
         this.cachedServiceType = 0;
      }
   }
}
