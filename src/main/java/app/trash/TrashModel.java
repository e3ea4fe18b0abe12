/*
 * Loads one raw contact out of the trash and, when it is the primary one, enriches it for display.
 * The static loader reads the detail through the raw-contact source and picks a phone item from
 * the aggregated raw contacts. It formats that item's number and updates every phone item with the
 * current country ISO. It then binds the detail through the detail source and attaches thumbnail
 * and full photo bytes. The six collaborators sit in final fields set once by the constructor, and
 * dispose does nothing; TrashTask calls the loader and also reads those fields directly.
 */
package app.trash;

import app.Logger2;
import app.text.DebugLog;
import app.contacts.detail.LinkedContactDetail;
import app.contacts6.RawContactDetailDataSource;
import app.contacts11.ContentResolverHolder;
import app.geomodel.BlockedCallRepository;
import app.geomodel.CountryCodeResolver;
import app.photo2.PhotoModel;
import app.photo2.PhotoModelImpl;
import app.contact.data.DataItem;
import app.contact.data.PhoneDataItem;
import app.contact.data.PhotoDataItem;
import app.image.ImageLoader;
import app.contacts.datasource.ContactDetailDataSource;
import app.filter.RawContact2;
import com.google.common.collect.ImmutableList;
import core.lifecycle.Disposable;

import java.util.Iterator;
import java.util.List;

public final class TrashModel implements Disposable {
    public final BlockedCallRepository contactStore;
    public final ContentResolverHolder trashDataSource;
    public final ContactDetailDataSource saver;
    public final RawContactDetailDataSource rawContactLoader;
    public final PhotoModel photoStore;
    public final ImageLoader phoneFormatter;

    public TrashModel(BlockedCallRepository blockedCallRepository, ContentResolverHolder contentResolverHolder, ContactDetailDataSource contactDataSource, RawContactDetailDataSource rawContactDetailDataSource, PhotoModel photoModel, ImageLoader imageLoader) {
        this.contactStore = blockedCallRepository;
        this.trashDataSource = contentResolverHolder;
        this.saver = contactDataSource;
        this.rawContactLoader = rawContactDetailDataSource;
        this.photoStore = photoModel;
        this.phoneFormatter = imageLoader;
    }

    @Override // core.lifecycle.Disposable
    public final void dispose() {
    }

    /**
     * The model is passed explicitly because the method is static; the getClass call makes a null
     * model fail with NullPointerException before any logging or loading.
     */
    public static LinkedContactDetail loadDiscardedDetail(TrashModel trashModel, long j) {
        trashModel.getClass();
        Logger2.info("TrashModel", "getDiscardedRawContactDetail : " + j);
        LinkedContactDetail loadDiscardedRawContactDetail = trashModel.rawContactLoader.loadDiscardedRawContactDetail(j);
        // Non-primary details are returned exactly as loaded, with none of the enrichment below.
        if (loadDiscardedRawContactDetail.isPrimary()) {
            Iterator iterator = loadDiscardedRawContactDetail.getAggregatedDetails().iterator();
            PhoneDataItem phoneDataItem = null;
            // Walks the raw contacts in order and stops at the first one holding an item that
            // passes this filter; the stream result is cast to PhoneDataItem.
            while (iterator.hasNext() && phoneDataItem == null) {
                phoneDataItem = (PhoneDataItem) ((RawContact2) iterator.next()).getDataItems(false).stream().filter(new DataItemPredicate(27)).findFirst().orElse(null);
            }
            // The second filter is tried only when no raw contact yielded a match for the first.
            if (phoneDataItem == null) {
                Iterator iterator2 = loadDiscardedRawContactDetail.getAggregatedDetails().iterator();
                while (iterator2.hasNext() && phoneDataItem == null) {
                    phoneDataItem = (PhoneDataItem) ((RawContact2) iterator2.next()).getDataItems(false).stream().filter(new DataItemPredicate(28)).findFirst().orElse(null);
                }
            }
            if (phoneDataItem != null) {
                String b = trashModel.phoneFormatter.formatNumber(phoneDataItem.getNumber(), false);
                // A null result from formatting leaves the existing source label as it was.
                if (b != null) {
                    loadDiscardedRawContactDetail.sourceLabelValue = b;
                }
            }
            Logger2.info("TrashModel", "computeFormattedPhoneNumber");
            // The repository field is cast to CountryCodeResolver, so any other implementation
            // would throw ClassCastException here.
            String a = ((CountryCodeResolver) trashModel.contactStore).getCountryIso();
            ImmutableList<RawContact2> aggregatedDetails = loadDiscardedRawContactDetail.getAggregatedDetails();
            int size = aggregatedDetails.size();
            DebugLog.logValue(size, "computeFormattedPhoneNumber rawContactCount : ", "TrashModel");
            // Every phone item in every aggregated raw contact receives the same country ISO, not
            // just the item chosen above.
            for (int i = 0; i < size; i++) {
                List list = aggregatedDetails.get(i).getDataItems(false);
                int size2 = list.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    DataItem callItemBase = (DataItem) list.get(i2);
                    if (callItemBase instanceof PhoneDataItem) {
                        ((PhoneDataItem) callItemBase).updateValue(a);
                    }
                }
            }
            // Binding comes after the phone values are updated, so the detail is bound with those
            // updated items.
            trashModel.saver.bindDetail(loadDiscardedRawContactDetail);
            long contactId = loadDiscardedRawContactDetail.getContactId();
            // A non-positive contact id skips the thumbnail search; get(0) throws if the
            // aggregated list is empty.
            if (contactId > 0) {
                // Only the first data item with a matching id is considered
                Iterator it = loadDiscardedRawContactDetail.getAggregatedDetails().get(0).getDataItems(false).iterator();
                while (it.hasNext()) {
                    DataItem callItemBase2 = (DataItem) it.next();
                    if (callItemBase2.getId() == contactId) {
                        // A matching item that is not a photo still ends the loop, leaving the
                        // thumbnail unset.
                        if (callItemBase2 instanceof PhotoDataItem) {
                            loadDiscardedRawContactDetail.setThumbnailBytes(((PhotoDataItem) callItemBase2).getPhotoBytes());
                        }
                        break;
                    }
                }
            }
            // The photo model field is cast to PhotoModelImpl, and the full photo is looked up by
            // the detail's lookup key.
            byte[] loadPhotoBinaryData = ((PhotoModelImpl) trashModel.photoStore).loadPhotoBinaryData(loadDiscardedRawContactDetail.getLookupKey());
            // When the store returns null, the thumbnail bytes are used instead; these may
            // themselves be unset if the search above found nothing.
            if (loadPhotoBinaryData == null) {
                loadDiscardedRawContactDetail.setPhotoBytes(loadDiscardedRawContactDetail.getThumbnail());
            } else {
                loadDiscardedRawContactDetail.setPhotoBytes(loadPhotoBinaryData);
            }
            loadDiscardedRawContactDetail.updateDataItem("com.google", "My Contacts");
            loadDiscardedRawContactDetail.markStarredInAndroid();
        }
        return loadDiscardedRawContactDetail;
    }
}
