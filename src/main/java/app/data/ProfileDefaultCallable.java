/*
 * Callable that clears or sets the profile's default phone number or email, based on mode and on
 * the runtime class of the given data item. Mode 0 clears the default for the item's kind. Any
 * other mode builds arguments from the item and stores it as the new default through the profile
 * model's cache data source. The call returns the Boolean from that operation, or FALSE when the
 * item is neither a phone nor an email item.
 */
package app.data;

import app.Logger2;
import app.contact.data.DataItem;
import app.contact.data.EmailDataItem;
import app.contact.data.PhoneDataItem;
import app.profile6.ProfileModel;

import java.util.concurrent.Callable;

public final class ProfileDefaultCallable implements Callable {
    
    public final int mode;
    
    public final DataItem item;
    
    /**
     * Its profileHelper is cast to ProfileModel in each branch that acts, so it must be a
     * ProfileModel or a ClassCastException follows.
     */
    public final ProfileDataSource model;

    public ProfileDefaultCallable(DataItem item, ProfileDataSource model, int mode) {
        this.mode = mode;
        this.item = item;
        this.model = model;
    }

    @Override
    public final Object call() {
        Boolean bool;
        switch (this.mode) {
            case 0:
                DataItem dataItem = this.item;
                boolean z = dataItem instanceof PhoneDataItem;
                ProfileDataSource profileDataSource = this.model;
                // Only the item's kind is checked here; the clear calls take nothing from the
                // item, so which phone or email entry is passed does not change what is cleared.
                if (z) {
                    Logger2.debug("ProfileModel-Detail", "clearPrimary PhoneDataItem : ".concat(dataItem.toString()));
                    bool = ((ProfileModel) profileDataSource.profileHelper).clearDefaultPhoneNumber();
                } else if (dataItem instanceof EmailDataItem) {
                    Logger2.debug("ProfileModel-Detail", "clearPrimary EmailDataItem : ".concat(dataItem.toString()));
                    bool = ((ProfileModel) profileDataSource.profileHelper).clearDefaultEmail();
                } else {
                    bool = Boolean.FALSE;
                }
                return bool;
            default:
                DataItem dataItem2 = this.item;
                boolean z2 = dataItem2 instanceof PhoneDataItem;
                ProfileDataSource profileDataSource2 = this.model;
                if (z2) {
                    PhoneDataItem phoneDataItem = (PhoneDataItem) dataItem2;
                    String label = phoneDataItem.getLabel();
                    Integer simFlag = phoneDataItem.values.getAsInteger("data5");
                    // Numbers flagged in data5 are labelled as SIM entries
                    String displayLabel = simFlag != null && simFlag.intValue() == 1 ? "SIM" : label;
                    Integer numberType = phoneDataItem.getNumberType();
                    // A missing number type falls back to 2: a null from getNumberType() sends
                    // type 2 to setDefaultPhoneNumber.
                    int type = numberType != null ? numberType.intValue() : 2;
                    ProfileModel profileModel = (ProfileModel) profileDataSource2.profileHelper;
                    String number = phoneDataItem.getNumber();
                    Logger2.debug("ProfileModel", "setDefaultPhoneNumber");
                    bool = profileModel.getCacheDataSource().setDefaultPhoneNumber(type, 1, number, displayLabel);
                } else if (dataItem2 instanceof EmailDataItem) {
                    EmailDataItem emailDataItem = (EmailDataItem) dataItem2;
                    String address = emailDataItem.getAddress();
                    int addressType = emailDataItem.getAddressType();
                    // The label is read straight from the data3 value and is null when that key is
                    // absent from the item's values.
                    String emailLabel = emailDataItem.values.getAsString("data3");
                    ProfileModel profileModel2 = (ProfileModel) profileDataSource2.profileHelper;
                    Logger2.debug("ProfileModel", "setDefaultEmailAddress");
                    bool = profileModel2.getCacheDataSource().setDefaultEmailAddress(addressType, 1, address, emailLabel);
                } else {
                    bool = Boolean.FALSE;
                }
                return bool;
        }
    }
}
