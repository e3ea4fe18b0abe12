package elderix.v1;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class ContactArray extends
    GeneratedMessageLite<
        ContactArray, ContactArray.Builder> implements
    ContactArrayOrBuilder {
  private ContactArray() {
    contacts_ = emptyProtobufList();
  }
  private int bitField0_;
  public static final int CONTACTS_FIELD_NUMBER = 1;
  private Internal.ProtobufList<Contact> contacts_;
  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  @Override
  public List<Contact> getContactsList() {
    return contacts_;
  }
  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  public List<? extends ContactOrBuilder>
      getContactsOrBuilderList() {
    return contacts_;
  }
  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  @Override
  public int getContactsCount() {
    return contacts_.size();
  }
  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  @Override
  public Contact getContacts(int index) {
    return contacts_.get(index);
  }
  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  public ContactOrBuilder getContactsOrBuilder(
      int index) {
    return contacts_.get(index);
  }
  private void ensureContactsIsMutable() {
    Internal.ProtobufList<Contact> tmp = contacts_;
    if (!tmp.isModifiable()) {
      contacts_ =
          GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  private void setContacts(
      int index, Contact value) {
    value.getClass();
    ensureContactsIsMutable();
    contacts_.set(index, value);
  }
  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  private void addContacts(Contact value) {
    value.getClass();
    ensureContactsIsMutable();
    contacts_.add(value);
  }
  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  private void addContacts(
      int index, Contact value) {
    value.getClass();
    ensureContactsIsMutable();
    contacts_.add(index, value);
  }
  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  private void addAllContacts(
      Iterable<? extends Contact> values) {
    ensureContactsIsMutable();
    AbstractMessageLite.addAll(
        values, contacts_);
  }
  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  private void clearContacts() {
    contacts_ = emptyProtobufList();
  }
  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  private void removeContacts(int index) {
    ensureContactsIsMutable();
    contacts_.remove(index);
  }

  public static final int EXPORT_FAILURE_SUMMARY_FIELD_NUMBER = 2;
  private ExportFailureSummary exportFailureSummary_;
  /**
   * <code>.elderix.v1.ExportFailureSummary export_failure_summary = 2;</code>
   * @return Whether the exportFailureSummary field is set.
   */
  @Override
  public boolean hasExportFailureSummary() {
    return (bitField0_ & 1) != 0;
  }
  /**
   * <code>.elderix.v1.ExportFailureSummary export_failure_summary = 2;</code>
   * @return The exportFailureSummary.
   */
  @Override
  public ExportFailureSummary getExportFailureSummary() {
    return exportFailureSummary_ == null ? ExportFailureSummary.getDefaultInstance() : exportFailureSummary_;
  }
  /**
   * <code>.elderix.v1.ExportFailureSummary export_failure_summary = 2;</code>
   */
  private void setExportFailureSummary(ExportFailureSummary value) {
    value.getClass();
  exportFailureSummary_ = value;
    bitField0_ |= 1;
    }
  /**
   * <code>.elderix.v1.ExportFailureSummary export_failure_summary = 2;</code>
   */
  @SuppressWarnings("ReferenceEquality")
  private void mergeExportFailureSummary(ExportFailureSummary value) {
    value.getClass();
  if (exportFailureSummary_ != null &&
        exportFailureSummary_ != ExportFailureSummary.getDefaultInstance()) {
      exportFailureSummary_ =
        ExportFailureSummary.newBuilder(exportFailureSummary_).mergeFrom(value).buildPartial();
    } else {
      exportFailureSummary_ = value;
    }
    bitField0_ |= 1;
    }
  /**
   * <code>.elderix.v1.ExportFailureSummary export_failure_summary = 2;</code>
   */
  private void clearExportFailureSummary() {  exportFailureSummary_ = null;
    bitField0_ &= ~1;
    }

  // Static entry points used by the Builder to modify its instance.
  public static void addAllContactsTo(ContactArray array, Iterable iterable) {
    array.addAllContacts(iterable);
  }

  public static void addContactAt(ContactArray array, int i, Contact contact) {
    array.addContacts(i, contact);
  }

  public static void addContactTo(ContactArray array, Contact contact) {
    array.addContacts(contact);
  }

  public static void clearContactsOf(ContactArray array) {
    array.clearContacts();
  }

  public static void clearExportFailureSummaryOf(ContactArray array) {
    array.clearExportFailureSummary();
  }

  public static void mergeExportFailureSummaryInto(ContactArray array, ExportFailureSummary summary) {
    array.mergeExportFailureSummary(summary);
  }

  public static void removeContactAt(ContactArray array, int i) {
    array.removeContacts(i);
  }

  public static void setContactAt(ContactArray array, int i, Contact contact) {
    array.setContacts(i, contact);
  }

  public static void setExportFailureSummaryOf(ContactArray array, ExportFailureSummary summary) {
    array.setExportFailureSummary(summary);
  }

  public static ContactArray defaultInstanceForBuilder() {
    return DEFAULT_INSTANCE;
  }

  public static ContactArray parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ContactArray parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ContactArray parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ContactArray parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ContactArray parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ContactArray parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ContactArray parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ContactArray parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ContactArray parseFrom(CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ContactArray parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ContactArray parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ContactArray parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static  Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static  Builder newBuilder(ContactArray prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<ContactArray, Builder> implements
      ContactArrayOrBuilder {
    public Builder(int i) {
      this();
    }

    private Builder() {
      super(ContactArray.defaultInstanceForBuilder());
    }

    /**
     * <code>repeated .elderix.v1.Contact contacts = 1;</code>
     */
    @Override
    public List<Contact> getContactsList() {
      return Collections.unmodifiableList(
          instance.getContactsList());
    }
    /**
     * <code>repeated .elderix.v1.Contact contacts = 1;</code>
     */
    @Override
    public int getContactsCount() {
      return instance.getContactsCount();
    }/**
     * <code>repeated .elderix.v1.Contact contacts = 1;</code>
     */
    @Override
    public Contact getContacts(int index) {
      return instance.getContacts(index);
    }
    /**
     * <code>repeated .elderix.v1.Contact contacts = 1;</code>
     */
    public Builder setContacts(
        int index, Contact value) {
      copyOnWrite();
      ContactArray.setContactAt((ContactArray) instance,
          index, value);
      return this;
    }
    /**
     * <code>repeated .elderix.v1.Contact contacts = 1;</code>
     */
    public Builder setContacts(
        int index, Contact.Builder builderForValue) {
      copyOnWrite();
      ContactArray.setContactAt((ContactArray) instance,
          index, (Contact) builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .elderix.v1.Contact contacts = 1;</code>
     */
    public Builder addContacts(Contact value) {
      copyOnWrite();
      ContactArray.addContactTo((ContactArray) instance, value);
      return this;
    }
    /**
     * <code>repeated .elderix.v1.Contact contacts = 1;</code>
     */
    public Builder addContacts(
        int index, Contact value) {
      copyOnWrite();
      ContactArray.addContactAt((ContactArray) instance,
          index, value);
      return this;
    }
    /**
     * <code>repeated .elderix.v1.Contact contacts = 1;</code>
     */
    public Builder addContacts(
        Contact.Builder builderForValue) {
      copyOnWrite();
      ContactArray.addContactTo((ContactArray) instance, (Contact) builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .elderix.v1.Contact contacts = 1;</code>
     */
    public Builder addContacts(
        int index, Contact.Builder builderForValue) {
      copyOnWrite();
      ContactArray.addContactAt((ContactArray) instance,
          index, (Contact) builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .elderix.v1.Contact contacts = 1;</code>
     */
    public Builder addAllContacts(
        Iterable<? extends Contact> values) {
      copyOnWrite();
      ContactArray.addAllContactsTo(
          (ContactArray) instance, values);
      return this;
    }
    /**
     * <code>repeated .elderix.v1.Contact contacts = 1;</code>
     */
    public Builder clearContacts() {
      copyOnWrite();
      ContactArray.clearContactsOf((ContactArray) instance);
      return this;
    }
    /**
     * <code>repeated .elderix.v1.Contact contacts = 1;</code>
     */
    public Builder removeContacts(int index) {
      copyOnWrite();
      ContactArray.removeContactAt((ContactArray) instance, index);
      return this;
    }

    /**
     * <code>.elderix.v1.ExportFailureSummary export_failure_summary = 2;</code>
     * @return Whether the exportFailureSummary field is set.
     */
    @Override
    public boolean hasExportFailureSummary() {
      return ((ContactArray) instance).hasExportFailureSummary();
    }
    /**
     * <code>.elderix.v1.ExportFailureSummary export_failure_summary = 2;</code>
     * @return The exportFailureSummary.
     */
    @Override
    public ExportFailureSummary getExportFailureSummary() {
      return ((ContactArray) instance).getExportFailureSummary();
    }
    /**
     * <code>.elderix.v1.ExportFailureSummary export_failure_summary = 2;</code>
     */
    public Builder setExportFailureSummary(ExportFailureSummary value) {
      copyOnWrite();
      ContactArray.setExportFailureSummaryOf((ContactArray) instance, value);
      return this;
      }
    /**
     * <code>.elderix.v1.ExportFailureSummary export_failure_summary = 2;</code>
     */
    public Builder setExportFailureSummary(
        ExportFailureSummary.Builder builderForValue) {
      copyOnWrite();
      ContactArray.setExportFailureSummaryOf((ContactArray) instance, (ExportFailureSummary) builderForValue.build());
    return this;
  }
    /**
     * <code>.elderix.v1.ExportFailureSummary export_failure_summary = 2;</code>
     */
    public Builder mergeExportFailureSummary(ExportFailureSummary value) {
      copyOnWrite();
      ContactArray.mergeExportFailureSummaryInto((ContactArray) instance, value);
      return this;
    }
    /**
     * <code>.elderix.v1.ExportFailureSummary export_failure_summary = 2;</code>
     */
    public Builder clearExportFailureSummary() {  copyOnWrite();
      ContactArray.clearExportFailureSummaryOf((ContactArray) instance);
    return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ContactArray();
      }
      case NEW_BUILDER: {
        return new Builder(0);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "contacts_",
            Contact.class,
            "exportFailureSummary_",
          };
          String info =
              "\u0004\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u001b\u0002\u1009\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ContactArray> parser = PARSER;
        if (parser == null) {    synchronized (ContactArray.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
    case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
    }
    // Any other method, SET_MEMOIZED_IS_INITIALIZED included, is not supported here.
    throw null;
  }


  private static final ContactArray DEFAULT_INSTANCE;
  static {
    ContactArray defaultInstance = new ContactArray();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ContactArray.class, defaultInstance);
  }

  public static ContactArray getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ContactArray> PARSER;

  public static Parser<ContactArray> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
