/*
 * Describes a contact account type as a registry of DataKind entries, one per mime type of contact
 * data row. Each build method creates a DataKind and registers it through addKind, which stores it
 * in both a sorted set and a mime-type map. It then fills in the kind's value reader, its label
 * choices and the editor columns in display order. The constructor pre-registers call-setting
 * kinds and a profile-card kind, depending on overridable hooks. getKind and
 * isGroupMembershipEditable read the map afterwards, so a kind is visible only once its build
 * method has run. Icon and label lookups resolve the resource fields from the app context or from
 * another package.
 */
package account3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.text.InputType;
import android.text.TextUtils;

import com.samsung.android.dialer.R;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;
import app.calllog.history2.ViewUtils;
import app.columns.DataKind;
import app.columns.KeyedItem;
import app.columns.SearchColumn;
import app.exception.AppException;
import app.functions.CountExtractor;
import contacts.storage.ContactLabels;
import data.column.ColumnValueReader;
import format.TypeFormatter;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Subclasses must supply isEditableAccount and choose which build methods to call. They can
 * override the hooks that the constructor consults.
 */
public abstract class BaseAccountType
{
	/**
	 * Kinds are ordered by two integer keys taken by CountExtractor, the second breaking ties.
	 * TreeSet treats two kinds with an equal pair of keys as the same element, so the second of
	 * them stays out of this set even though addKind still maps it by mime type.
	 */
	public final TreeSet<DataKind> sortedDataKinds = new TreeSet<>(
			Comparator.comparingInt(new CountExtractor(4)).thenComparingInt(new CountExtractor(5)));
	/**
	 * Holds one kind per mime type; addKind keeps it in step with sortedDataKinds.
	 */
	public final HashMap<String, DataKind> kindsByMimeType = new HashMap<>();
	/**
	 * Both resource ids are read by getIcon and getDisplayLabel, where -1 means no resource. The
	 * label id also decides which branch getIcon takes.
	 */
	public int labelResId = R.string.account_phone;
	public int iconResId = R.mipmap.ic_launcher_contacts;
	/**
	 * When null, getIcon and getDisplayLabel resolve the resource ids against the app's own
	 * context instead of another package.
	 */
	public String resPackageName;
	/**
	 * accountType and dataSet start out null. They feed getAccountWithDataSet and toString, and
	 * accountType is the fallback text in getDisplayLabel.
	 */
	public String accountType = null, dataSet = null, title;
	public boolean readOnly;

	/**
	 * The constructor calls the overridable hasCallSettings and supportsProfile. An override runs
	 * before the subclass's own field initializers, so it cannot depend on subclass fields.
	 */
	public BaseAccountType()
	{
		// Each group is wrapped so that an AppException is logged rather than thrown out of the
		// constructor. A failure partway through skips the remaining kinds of that group only.
		if(hasCallSettings())
		{
			try
			{
				if(false) throw (AppException) null;
				// The ringtone kind is added whenever call settings are on. The vibration and
				// background kinds below also need reduced mode to be off.
				DataKind kind = new DataKind("vnd.android.cursor.item/ringtone",R.string.label_ringtone,991,true);
				addKind(kind);
				kind.sortOrder = 1;
				kind.finish();
				SearchColumn column = new SearchColumn("custom_ringtone", -1, -1);
				kind.columns.add(column);

				// isReducedMode is asked separately for each optional kind. Each kind follows the
				// same steps: register, set sortOrder, call finish, then add its single column.
				if(!Logger2.isReducedMode())
				{
					DataKind vibkind = new DataKind("vnd.android.cursor.item/vibration",R.string.call_vibration_pattern_label,993,true);
					addKind(vibkind);
					vibkind.sortOrder = 1;
					vibkind.finish();
					SearchColumn vibcolumn = new SearchColumn("sec_custom_vibration", -1, -1);
					vibkind.columns.add(vibcolumn);
				}

				if(!Logger2.isReducedMode())
				{
					DataKind bgkind = new DataKind("vnd.sec.cursor.item/call_background",R.string.call_background_label,994,true);
					addKind(bgkind);
					bgkind.sortOrder = 1;
					bgkind.finish();
					SearchColumn bgcolumn = new SearchColumn("sec_call_background", -1, -1);
					bgkind.columns.add(bgcolumn);
				}
			} catch(AppException e)
			{
				// Reached when addKind rejects a kind. In that case the group's later kinds are
				// not built, while the kinds already registered remain in both collections.
				Logger2.error("BaseAccountType", "Problem building account type" + e);
			}
		}
		// The default supportsProfile returns true, so a base-configured type always gets the
		// profile card kind.
		if(supportsProfile())
		{
			try
			{
				if(false) throw (AppException) null;
				DataKind kind = new DataKind("vnd.sec.cursor.item/profile_card",R.string.profile_card_label,995,true);
				addKind(kind);
				kind.sortOrder = 1;
				// The profile card, unlike the call-setting kinds, sets a value reader on column
				// data1 before finish is called. The same column is also added as its only editor
				// column.
				kind.valueReader = new ColumnValueReader("data1");
				kind.finish();
				SearchColumn column = new SearchColumn("data1", -1, -1);
				kind.columns.add(column);
			}
			catch(AppException e)
			{
				Logger2.error("BaseAccountType", "Problem building account type" + e);
			}
		}
	}

	@SneakyThrows
	public final void addKind(DataKind kind)
	{
		// Reading kind.mimeType means a null kind fails here with a NullPointerException before
		// any check.
		final String mimeType = kind.mimeType;
		// TextUtils.isEmpty is true for both null and a zero-length string, so both are rejected.
		if(TextUtils.isEmpty(mimeType)) throw new AppException("null is not a valid mime type");
		// A second kind with the same mime type is refused. Both checks run before either
		// collection is touched, so a rejected kind leaves the registry unchanged.
		if(kindsByMimeType.get(mimeType) != null) throw new AppException("mime type '"
				+ mimeType + "' is already registered");
		// The same object goes into both collections. Later changes made through the returned
		// kind, such as its columns or sortOrder, are seen through either one.
		sortedDataKinds.add(kind);
		kindsByMimeType.put(mimeType, kind);
	}

	/**
	 * Builds the display name {@link DataKind}: a full name field followed by
	 * the name parts, ordered by the editor field order setting.
	 */
	public DataKind buildDisplayNameKind()
	{
		// This kind is registered under a synthetic "#displayName" key rather than a platform mime
		// type. It never calls finish, unlike the phonetic kind.
		DataKind kind = new DataKind("#displayName",
				R.string.nameLabelsGroup, -1, true);
		addKind(kind);

		kind.valueReader = new ColumnValueReader(StructuredName.DISPLAY_NAME);
		kind.sortOrder = 1;

		SearchColumn column;

		// The full-name field is the short form, shown alone. Every name part below is marked long
		// form.
		column = ViewUtils.createItem(kind, StructuredName.DISPLAY_NAME,
				R.string.full_name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
						| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		column.shortForm = true;

		ArrayList<SearchColumn> columns = kind.columns;

		columns.add(column);
		// The boolean resource picks the name-part order. False gives prefix, family, middle,
		// given, suffix; true gives prefix, given, middle, family, suffix.
		boolean isPrimaryOrderByFirstName = Logger2.getContext().getResources()
				.getBoolean(R.bool.config_editor_field_order_primary);

		column = new SearchColumn(StructuredName.PREFIX,
                R.string.name_prefix, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
						| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		column.longForm = true;
		columns.add(column);

		// In both branches each addAndCreateItem call receives the column built in the step before
		// and returns the next one. The last returned column is added explicitly.
		if(!isPrimaryOrderByFirstName)
		{
			column = new SearchColumn(StructuredName.FAMILY_NAME, R.string.last_name,
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
							| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			column.longForm = true;
			column = ViewUtils.addAndCreateItem(columns, column, StructuredName.MIDDLE_NAME,
					R.string.middle_name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
							| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			column.longForm = true;
			column = ViewUtils.addAndCreateItem(columns, column, StructuredName.GIVEN_NAME,
					R.string.first_name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
							| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			column.longForm = true;
			columns.add(column);
		} else
		{
			column = new SearchColumn(StructuredName.GIVEN_NAME, R.string.first_name,
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
							| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			column.longForm = true;
			column = ViewUtils.addAndCreateItem(columns, column, StructuredName.MIDDLE_NAME,
					R.string.middle_name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
							| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			column.longForm = true;
			column = ViewUtils.addAndCreateItem(columns, column, StructuredName.FAMILY_NAME,
					R.string.last_name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
							| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			column.longForm = true;
			columns.add(column);
		}

		// The suffix is appended after either branch, so it is always the last column.
		column = new SearchColumn(StructuredName.SUFFIX, R.string.name_suffix,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
						| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		column.longForm = true;
		columns.add(column);

		return kind;
	}

	/**
	 * Built the same way as the display name kind, but for the phonetic parts and under the
	 * synthetic "#phoneticName" key. It returns nothing, so callers reach it through getKind.
	 */
	public void buildPhoneticNameKind()
	{
		DataKind kind = new DataKind("#phoneticName",
				R.string.phonetic_name, 170, true);
		addKind(kind);

		kind.valueReader = new ColumnValueReader("data1");
		kind.sortOrder = 1;

		SearchColumn column;

		// finish runs here before any columns are added, whereas the profile and nickname kinds
		// call it after setting their value reader.
		kind.finish();

		// The resource is read again, so the phonetic order follows the same setting as the
		// display name. False gives family, middle, given; true gives given, middle, family.
		boolean isPrimaryOrderByFirstName = Logger2.getContext().getResources()
				.getBoolean(R.bool.config_editor_field_order_primary);

		// Display field for the whole phonetic name, followed by its parts
		column = new SearchColumn("#phoneticName", R.string.phonetic_name,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		column.shortForm = true;
		ArrayList<SearchColumn> columns = kind.columns;
		columns.add(column);

		if(!isPrimaryOrderByFirstName)
		{
			column = new SearchColumn(StructuredName.PHONETIC_FAMILY_NAME,
					R.string.name_phonetic_family,
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			column.longForm = true;
			column = ViewUtils.addAndCreateItem(columns, column,
					StructuredName.PHONETIC_MIDDLE_NAME, R.string.name_phonetic_middle,
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			column.longForm = true;
			column = ViewUtils.addAndCreateItem(columns, column,
					StructuredName.PHONETIC_GIVEN_NAME, R.string.name_phonetic_given,
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			column.longForm = true;
			columns.add(column);
		} else
		{
			column = new SearchColumn(StructuredName.PHONETIC_GIVEN_NAME,
					R.string.name_phonetic_given,
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			column.longForm = true;
			column = ViewUtils.addAndCreateItem(columns, column,
					StructuredName.PHONETIC_MIDDLE_NAME, R.string.name_phonetic_middle,
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			column.longForm = true;
			column = ViewUtils.addAndCreateItem(columns, column,
					StructuredName.PHONETIC_FAMILY_NAME,
					R.string.name_phonetic_family, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			column.longForm = true;
			columns.add(column);
		}
	}

	/**
	 * The photo kind passes -1 for its label and its third constructor argument, and its single
	 * column likewise has -1 for label and input type.
	 */
	public DataKind buildPhotoKind()
	{
		DataKind kind = new DataKind(Photo.CONTENT_ITEM_TYPE, -1, -1, true);
		addKind(kind);

		kind.sortOrder = 1;

		SearchColumn column = ViewUtils.createItem(kind, Photo.PHOTO, -1, -1);
		kind.columns.add(column);
		return kind;
	}

	/**
	 * Unlike buildDisplayNameKind, the order of the name parts here is fixed and ignores the
	 * field-order resource. The display-name column gets no short-form flag.
	 */
	public DataKind buildStructuredNameKind()
	{
		DataKind kind = new DataKind(StructuredName.CONTENT_ITEM_TYPE,
				R.string.nameLabelsGroup, -1, true);
		addKind(kind);

		kind.valueReader = new ColumnValueReader(StructuredName.DISPLAY_NAME);
		kind.sortOrder = 1;

		SearchColumn column;

		// The display-name column is not added here. It goes in as the first argument of the next
		// addAndCreateItem call, which starts the chain of name parts.
		column = ViewUtils.createItem(kind, StructuredName.DISPLAY_NAME,
				R.string.full_name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
						| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

		ArrayList<SearchColumn> columns = kind.columns;

		// The chain runs prefix, family, middle, given, suffix, and each returned part is marked
		// long form before the next call.
		column = ViewUtils.addAndCreateItem(columns, column, StructuredName.PREFIX,
				R.string.name_prefix, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
						| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		column.longForm = true;
		column = ViewUtils.addAndCreateItem(columns, column, StructuredName.FAMILY_NAME,
				R.string.last_name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
						| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		column.longForm = true;
		column = ViewUtils.addAndCreateItem(columns, column, StructuredName.MIDDLE_NAME,
				R.string.middle_name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
						| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		column.longForm = true;
		column = ViewUtils.addAndCreateItem(columns, column, StructuredName.GIVEN_NAME,
				R.string.first_name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
						| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		column.longForm = true;
		column = ViewUtils.addAndCreateItem(columns, column, StructuredName.SUFFIX,
				R.string.name_suffix, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
						| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		column.longForm = true;
		columns.add(column);

		// The three phonetic columns follow the structured parts in family, middle, given order.
		// None of them is marked long or short form.
		columns.add(new SearchColumn(StructuredName.PHONETIC_FAMILY_NAME,
				R.string.name_phonetic_family,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS));

		columns.add(new SearchColumn(StructuredName.PHONETIC_MIDDLE_NAME,
				R.string.name_phonetic_middle,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS));

		columns.add(new SearchColumn(StructuredName.PHONETIC_GIVEN_NAME,
				R.string.name_phonetic_given,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS));

		return kind;
	}

	/**
	 * A final method, so subclasses cannot change how the nickname kind is built.
	 */
	public final void buildNicknameKind()
	{
		DataKind kind = new DataKind(Nickname.CONTENT_ITEM_TYPE,
				R.string.nicknameLabelsGroup, 150, true);
		addKind(kind);

		kind.sortOrder = 1;
		kind.valueReader = new ColumnValueReader(Nickname.NAME);
		// A type limit of 1 is set together with a single unlabeled column, and finish runs after
		// both the reader and the limit are set.
		kind.setTypeLimit(1);
		kind.finish();

		SearchColumn column = new SearchColumn(Nickname.NAME, -1,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
						| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		kind.columns.add(column);
	}

	/**
	 * Phone numbers are read from Phone.NUMBER, and their label comes from the Phone.TYPE column
	 * set as the secondary column.
	 */
	public DataKind buildPhoneKind()
	{
		DataKind kind = new DataKind(Phone.CONTENT_ITEM_TYPE, R.string.subtitle_phone,
				10, true);
		addKind(kind);

		kind.valueReader = new ColumnValueReader(Phone.NUMBER);
		kind.secondaryColumn = Phone.TYPE;

		// prepareKeys must run before anything is added to keyedItems, and finish must run after
		// the list is complete; every keyed kind here follows that order.
		kind.prepareKeys();
		kind.keyedItems.add(ContactLabels.sipLabel(Phone.TYPE_MOBILE));
		// Only the position of home and work differs. With isOpStyleJpn the list starts mobile,
		// work, home; otherwise mobile, home, work.
		if(CscFeatureUtil.isOpStyleJpn())
		{
			kind.keyedItems.add(ContactLabels.sipLabel(Phone.TYPE_WORK));
			kind.keyedItems.add(ContactLabels.sipLabel(Phone.TYPE_HOME));
		} else
		{
			kind.keyedItems.add(ContactLabels.sipLabel(Phone.TYPE_HOME));
			kind.keyedItems.add(ContactLabels.sipLabel(Phone.TYPE_WORK));
		}
		// Work fax, home fax, pager, callback and custom have selected set to true. Mobile, home,
		// work and other keep the value returned by sipLabel.
		KeyedItem item = ContactLabels.sipLabel(Phone.TYPE_FAX_WORK);
		item.selected = true;
		kind.keyedItems.add(item);
		item = ContactLabels.sipLabel(Phone.TYPE_FAX_HOME);
		item.selected = true;
		kind.keyedItems.add(item);
		item = ContactLabels.sipLabel(Phone.TYPE_PAGER);
		item.selected = true;
		kind.keyedItems.add(item);
		kind.keyedItems.add(ContactLabels.sipLabel(Phone.TYPE_OTHER));
		item = ContactLabels.sipLabel(Phone.TYPE_CALLBACK);
		item.selected = true;
		kind.keyedItems.add(item);

		// Custom is appended last, after callback.
		item = ContactLabels.sipLabel(Phone.TYPE_CUSTOM);
		item.selected = true;
		kind.keyedItems.add(item);

		// The number column is added only after finish, matching the other keyed kinds.
		kind.finish();

		SearchColumn column = new SearchColumn(Phone.NUMBER, -1,
				InputType.TYPE_CLASS_PHONE);
		kind.columns.add(column);

		return kind;
	}

	/**
	 * Unlike the other builders, this kind is created through the boolean-only constructor.
	 * addKind still requires its mimeType to be non-empty and unregistered.
	 */
	public DataKind buildEmailKind()
	{
		DataKind kind = new DataKind(false);
		addKind(kind);

		// The address comes from Email.DATA and its label from the Email.TYPE column.
		kind.valueReader = new ColumnValueReader(Email.DATA);
		kind.secondaryColumn = Email.TYPE;

		kind.prepareKeys();
		kind.keyedItems.add(ContactLabels.emailLabel(Email.TYPE_HOME));
		kind.keyedItems.add(ContactLabels.emailLabel(Email.TYPE_WORK));
		kind.keyedItems.add(ContactLabels.emailLabel(Email.TYPE_OTHER));

		// Custom is the only email label with selected set, appended after home, work and other.
		KeyedItem item = ContactLabels.emailLabel(Email.TYPE_CUSTOM);
		item.selected = true;
		kind.keyedItems.add(item);

		kind.finish();

		SearchColumn column = new SearchColumn(Email.DATA, -1,
				InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// The address column is marked required, as are the website URL and IM handle columns.
		column.required = true;

		kind.columns.add(column);
		return kind;
	}

	/**
	 * The organization kind takes its value through a TypeFormatter instead of a
	 * ColumnValueReader. Its two columns are company, made through createItem, and then title.
	 */
	public DataKind buildOrganizationKind()
	{
		DataKind kind = new DataKind(Organization.CONTENT_ITEM_TYPE,
				R.string.organizationLabel, 5, true);
		addKind(kind);

		kind.valueReader = new TypeFormatter(12);
		kind.sortOrder = 1;

		SearchColumn column;

		column = ViewUtils.createItem(kind, Organization.COMPANY,
				R.string.ghostData_company, InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		kind.columns.add(column);

		kind.columns.add(new SearchColumn(Organization.TITLE, R.string.ghostData_title,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS));

		return kind;
	}

	/**
	 * The note column has no label, and its input flags allow several lines with sentence
	 * capitalization.
	 */
	public DataKind buildNoteKind()
	{
		DataKind kind = new DataKind(Note.CONTENT_ITEM_TYPE, R.string.label_notes,
				140, true);
		addKind(kind);

		kind.sortOrder = 1;

		kind.valueReader = new ColumnValueReader(Note.NOTE);

		SearchColumn column = ViewUtils.createItem(kind, Note.NOTE, -1,
				InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
						| InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		kind.columns.add(column);
		return kind;
	}

	/**
	 * The type limit is set to Website.TYPE_OTHER before finish. After the URL column is added,
	 * the kind is capped at one occurrence.
	 */
	public DataKind buildWebsiteKind()
	{
		DataKind kind = new DataKind(Website.CONTENT_ITEM_TYPE,
				R.string.websiteLabelsGroup, 125, true);
		addKind(kind);

		kind.valueReader = new ColumnValueReader(Website.URL);
		kind.setTypeLimit(Website.TYPE_OTHER);
		kind.finish();

		SearchColumn column = new SearchColumn(Website.URL, -1, InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_URI);
		column.required = true;
		kind.columns.add(column);
		kind.maxOccurrences = 1;
		return kind;
	}

	/**
	 * sortOrder is -1 here, while every other kind built in this class uses 1. The kind holds up
	 * to ten group rows through its single GROUP_ROW_ID column.
	 */
	public final void buildGroupMembershipKind()
	{
		DataKind kind = new DataKind(GroupMembership.CONTENT_ITEM_TYPE,
				R.string.groupsLabel, 20, true);
		addKind(kind);

		kind.sortOrder = -1;

		SearchColumn column = ViewUtils.createItem(kind, GroupMembership.GROUP_ROW_ID, -1,
				-1);
		kind.columns.add(column);
		// isGroupMembershipEditable returns true only if this kind is registered with editable
		// set, so skipping this builder makes group membership read as not editable.
		kind.maxOccurrences = 10;
	}

	/**
	 * The five emergency columns map to data1, data2, data3, data5 and data4 in that order, so
	 * blood comes before medical notes despite the higher column number. No finish call is made.
	 */
	public final void buildEmergencyInfoKind()
	{
		DataKind kind = new DataKind("vnd.sec.cursor.item/emergency_info",R.string.emergency_medical_info,1000,true);
		addKind(kind);
		kind.sortOrder = 1;
		SearchColumn column;
		column = ViewUtils.createItem(kind,"data1",R.string.my_emergency_info_health_record,
				InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		kind.columns.add(column);
		kind.columns.add(new SearchColumn("data2",R.string.my_emergency_info_allergies,
				InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS));
		kind.columns.add(new SearchColumn("data3",R.string.my_emergency_info_current_medicatoins,
				InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS));
		kind.columns.add(new SearchColumn("data5",R.string.my_emergency_info_blood,
				InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS));
		kind.columns.add(new SearchColumn("data4",R.string.my_emergency_info_medical_notes,
				InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS));

	}

	/**
	 * Build the {@link Im} {@link DataKind} with its protocol labels.
	 */
	public DataKind buildImKind()
	{
		// The IM handle is read from Im.DATA, and the protocol, not the type, is the secondary
		// column used for labels.
		DataKind kind = new DataKind(Im.CONTENT_ITEM_TYPE, R.string.imLabelsGroup, 145,
				true);
		addKind(kind);

		kind.valueReader = new ColumnValueReader(Im.DATA);
		kind.setTypeLimit(3);
		kind.secondaryColumn = Im.PROTOCOL;

		kind.prepareKeys();

		// isOpStyle2 only moves QQ and drops two entries. When true, the list is QQ, 9, Skype,
		// Yahoo, AIM, ICQ, Jabber, MSN, custom. When false, it is 9, 10, Google Talk, QQ, Skype,
		// Yahoo, AIM, ICQ, Jabber, MSN, custom. QQ appears once in both cases.
		if(CscFeatureUtil.isOpStyle2())
		{
			kind.keyedItems
					.add(ContactLabels.imLabel(Im.PROTOCOL_QQ));
		}
		kind.keyedItems.add(ContactLabels.imLabel(9));
		if(!CscFeatureUtil.isOpStyle2())
		{
			kind.keyedItems
					.add(ContactLabels.imLabel(10));
		}
		if(!CscFeatureUtil.isOpStyle2())
		{
			kind.keyedItems
					.add(ContactLabels.imLabel(Im.PROTOCOL_GOOGLE_TALK));
		}
		if(!CscFeatureUtil.isOpStyle2())
		{
			kind.keyedItems
					.add(ContactLabels.imLabel(Im.PROTOCOL_QQ));
		}
		kind.keyedItems.add(ContactLabels.imLabel(Im.PROTOCOL_SKYPE));
		kind.keyedItems.add(ContactLabels.imLabel(Im.PROTOCOL_YAHOO));
		kind.keyedItems.add(ContactLabels.imLabel(Im.PROTOCOL_AIM));
		kind.keyedItems.add(ContactLabels.imLabel(Im.PROTOCOL_ICQ));
		kind.keyedItems.add(ContactLabels.imLabel(Im.PROTOCOL_JABBER));
		kind.keyedItems.add(ContactLabels.imLabel(Im.PROTOCOL_MSN));
		// Custom is the only protocol with selected set and always comes last.
		KeyedItem item = ContactLabels.imLabel(Im.PROTOCOL_CUSTOM);
		item.selected = true;
		kind.keyedItems.add(item);

		kind.finish();

		SearchColumn column = new SearchColumn(Im.DATA, -1, InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		column.required = true;
		kind.columns.add(column);
		return kind;
	}

	/**
	 * Build the {@link StructuredPostal} {@link DataKind}.
	 */
	public DataKind buildPostalKind(Locale locale)
	{
		// The postal kind takes its display value from FORMATTED_ADDRESS and its label from TYPE.
		// The editor columns depend on the carrier checks and the locale, and the kind allows up
		// to ten addresses.
		DataKind kind = new DataKind(StructuredPostal.CONTENT_ITEM_TYPE,
				R.string.postalLabelsGroup, 120, true);
		addKind(kind);

		kind.valueReader = new ColumnValueReader(StructuredPostal.FORMATTED_ADDRESS);
		kind.secondaryColumn = StructuredPostal.TYPE;

		kind.prepareKeys();
		kind.keyedItems.add(ContactLabels.postalLabel(StructuredPostal.TYPE_HOME));
		kind.keyedItems.add(ContactLabels.postalLabel(StructuredPostal.TYPE_WORK));
		kind.keyedItems.add(ContactLabels.postalLabel(StructuredPostal.TYPE_OTHER));

		// Custom is the only postal label with selected set, after home, work and other.
		KeyedItem item = ContactLabels.postalLabel(StructuredPostal.TYPE_CUSTOM);
		item.selected = true;
		kind.keyedItems.add(item);

		kind.finish();

		// values stays empty unless isKoreaCarrier is true, in which case it becomes "formatted".
		// The empty case builds separate fields and the "formatted" case builds one free-text
		// column.
		String values = "";
		if(CscFeatureUtil.isKoreaCarrier())
		{
			values = "formatted";
		}

		SearchColumn column;
		if(TextUtils.isEmpty(values))
		{
			// locale is only dereferenced when the CSC code equals one of the two listed values,
			// because && short-circuits, so a null locale fails only in that case.
			if(("DCM".equals(CscFeatureUtil.getCscCode()) || "KDDI"
					.equals(CscFeatureUtil.getCscCode()))
					&& Locale.JAPANESE.getLanguage().equals(locale.getLanguage()))
			{
				// Japanese order runs postcode, region, city, street, neighborhood, P.O. box,
				// country, with neighborhood and P.O. box flagged.
				kind.columns.add(new SearchColumn(StructuredPostal.POSTCODE,
						R.string.zip_code, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE));

				kind.columns.add(new SearchColumn(StructuredPostal.REGION, R.string.state,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE));

				kind.columns.add(new SearchColumn(StructuredPostal.CITY,
						R.string.postal_city, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE));

				kind.columns.add(new SearchColumn(StructuredPostal.STREET,
						R.string.postal_street, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE));

				// This column is flagged and then passed to addAndCreateItem, which returns the
				// P.O. box column that is flagged and added next.
				column = new SearchColumn(StructuredPostal.NEIGHBORHOOD,
                        R.string.postal_neighborhood, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				column.isFlag = true;
				column = ViewUtils.addAndCreateItem(kind.columns, column,
						StructuredPostal.POBOX, R.string.postal_pobox,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				column.isFlag = true;

				kind.columns.add(column);

				kind.columns.add(new SearchColumn(StructuredPostal.COUNTRY,
						R.string.postal_country, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE));

			} else
			{
				// Default order runs street, P.O. box, neighborhood, city, region, postcode,
				// country. Here P.O. box is passed into addAndCreateItem, and the neighborhood
				// column it returns is added explicitly.
				kind.columns.add(new SearchColumn(StructuredPostal.STREET,
						R.string.postal_street, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE));

				column = new SearchColumn(StructuredPostal.POBOX, R.string.postal_pobox,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				column.isFlag = true;
				column = ViewUtils.addAndCreateItem(kind.columns, column,
						StructuredPostal.NEIGHBORHOOD, R.string.postal_neighborhood,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				column.isFlag = true;

				kind.columns.add(column);
				kind.columns.add(new SearchColumn(StructuredPostal.CITY,
						R.string.postal_city, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE));

				kind.columns.add(new SearchColumn(StructuredPostal.REGION, R.string.state,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE));

				kind.columns.add(new SearchColumn(StructuredPostal.POSTCODE,
						R.string.zip_code, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE));

				kind.columns.add(new SearchColumn(StructuredPostal.COUNTRY,
						R.string.postal_country, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE));
			}
		} else if("formatted".equals(values))
		{
			// With "formatted" the whole address is one unlabeled multi-line column, read from the
			// same field as the value reader.
			column = new SearchColumn(StructuredPostal.FORMATTED_ADDRESS, -1,
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
							| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			kind.columns.add(column);

		} else
		{
			Logger2.debug("BaseAccountType", "values : " + values);

			if(values.contains("street"))
			{
				column = new SearchColumn(StructuredPostal.STREET, R.string.postal_street,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				column.isFlag = values.contains("streetoptional");
				kind.columns.add(column);
			}
			if(values.contains("pobox"))
			{
				column = new SearchColumn(StructuredPostal.POBOX, R.string.postal_pobox,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				boolean valueExists = values.contains("poboxoptional");
				column.isFlag = valueExists;
				kind.columns.add(column);

			}
			if(values.contains("neighborhood"))
			{
				column = new SearchColumn(StructuredPostal.NEIGHBORHOOD,
                        R.string.postal_neighborhood, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				boolean valueExists = values.contains("neighborhoodoptional");
				column.isFlag = valueExists;
				kind.columns.add(column);

			}
			if(values.contains("city"))
			{
				column = new SearchColumn(StructuredPostal.CITY, R.string.postal_city,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				boolean valueExists = values.contains("cityoptional");
				column.isFlag = valueExists;
				kind.columns.add(column);

			}
			if(values.contains("region"))
			{
				column = new SearchColumn(StructuredPostal.REGION, R.string.state,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				boolean valueExists = values.contains("regionoptional");
				column.isFlag = valueExists;
				kind.columns.add(column);

			}
			if(values.contains("postcode"))
			{
				column = new SearchColumn(StructuredPostal.POSTCODE, R.string.zip_code,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				boolean valueExists = values.contains("postcodeoptional");
				column.isFlag = valueExists;
				kind.columns.add(column);

			}
			if(values.contains("country"))
			{
				column = new SearchColumn(StructuredPostal.COUNTRY,
                        R.string.postal_country, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
								| InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				boolean valueExists = values.contains("countryoptional");
				column.isFlag = valueExists;
				kind.columns.add(column);

			}

		}
		// The cap of ten addresses applies whichever column layout was chosen above.
		kind.maxOccurrences = 10;
		return kind;
	}

	/** Derived Classes Must implement these Apis */
	public abstract boolean isEditableAccount();

	/**
	 * Returns a new, empty, raw-typed list on each call, so callers may modify it without
	 * affecting later calls.
	 */
	public ArrayList getExtraFields()
	{
		return new ArrayList();
	}

	/**
	 * The base type reports no source id and, through isEditable, no editability.
	 */
	public String getSourceId()
	{
		return null;
	}

	public boolean isEditable()
	{
		return false;
	}

	/**
	 * Returning true here makes the constructor add the profile card kind, and overriding it with
	 * false leaves that kind unregistered.
	 */
	public boolean supportsProfile()
	{
		return true;
	}

	/**
	 * Returns null for any mime type that no build method or constructor step has registered.
	 */
	public final DataKind getKind(String mimeType)
	{
		return kindsByMimeType.get(mimeType);
	}

	/**
	 * Whether contacts of this type can be put into groups: the type built an editable group
	 * membership kind (buildGroupMembershipKind). ContactDetailUtils.isNumberNotInGroup asks it.
	 */
	public boolean isGroupMembershipEditable()
	{
		// Both conditions are needed: the kind may be absent, in which case the result is false
		// rather than an exception.
		DataKind kind = getKind(GroupMembership.CONTENT_ITEM_TYPE);
		return kind != null && kind.editable;
	}

	/**
	 * Returns the title of account
	 */
	public String getTitle()
	{
		// title is never assigned in this class, so it is null unless a subclass or caller sets
		// it.
		return title;
	}

	/**
	 * A new object is created on each call from the current accountType and dataSet, either of
	 * which may still be null.
	 */
	public final AccountTypeWithDataSet getAccountWithDataSet() {
		return new AccountTypeWithDataSet(accountType, dataSet);
	}

	/**
	 * The icon branch is chosen by labelResId, not iconResId. With the defaults, where both ids
	 * are set and the package is null, the icon comes from the app's own resources.
	 */
	public final Drawable getIcon() {
		final String packageName = resPackageName;
		final int resId = labelResId;
		final int iconRes = iconResId;
		final Context context = Logger2.getContext();
		// Without a package name, a set label id loads iconResId locally, while a label id of -1
		// returns null. Otherwise the package manager resolves the icon from resPackageName.
		if(resId == -1 || packageName == null)
		{
			if(resId != -1)
			{
				try
				{
					return context.getResources().getDrawable(iconRes, null);
				} catch(Resources.NotFoundException e)
				{
					// A missing local drawable is logged, and the method then returns null.
					Logger2.warn("AccountType", "no such drawable resource");
				}
			}
			return null;
		}
		// PackageManager.getDrawable returns null when the package or resource cannot be found, so
		// callers must handle a null icon here too.
		return context.getPackageManager().getDrawable(packageName, iconRes, null);
	}

	/**
	 * The text falls back to accountType when no usable resource exists. For example, labelResId
	 * -1 with a null package returns accountType unchanged.
	 */
	public final CharSequence getDisplayLabel() {
		final String packageName = resPackageName;
		final int resId = labelResId;
		final String defaultLabel = accountType;
		final Context context = Logger2.getContext();
		if(resId == -1 || packageName == null)
		{
			if(resId != -1)
			{
				try
				{
					// getText resolves against the app's own resources. A missing id is caught,
					// logged and replaced by accountType.
					return context.getText(resId);
				} catch(Resources.NotFoundException e)
				{
					Logger2.warn("AccountType", "no such text resource");
					return defaultLabel;
				}
			}
			return defaultLabel;
		}
		final PackageManager pm = context.getPackageManager();
		// A null package manager gives null instead of the accountType fallback.
		if(pm == null) return null;
		return pm.getText(packageName, resId, null);
	}

	public boolean isDefaultSubtype()
	{
		// Also true for any subclass of FallbackAccountType (the device's own account type).
		return this instanceof FallbackAccountType;
	}

	/**
	 * The default enables the ringtone kind, and outside reduced mode also the vibration and
	 * call-background kinds, in the constructor.
	 */
	public boolean hasCallSettings()
	{
		return true;
	}

	@Override
	public String toString() {
		// Prints only the type and data set, showing "null" for either when unset.
		return "accountType : " + accountType + ", dataSet : " + dataSet;
	}

}
