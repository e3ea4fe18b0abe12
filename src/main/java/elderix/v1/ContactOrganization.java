package elderix.v1;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ContactOrganization extends
    GeneratedMessageLite<ContactOrganization, ContactOrganization.Builder> implements
    ContactOrganizationOrBuilder {
  private ContactOrganization() {
    company_ = "";
    department_ = "";
    jobTitle_ = "";
    phoneticName_ = "";
  }
  private int bitField0_;
  public static final int COMPANY_FIELD_NUMBER = 1;
  private String company_;
  /**
   * <code>optional string company = 1;</code>
   * @return Whether the company field is set.
   */
  @Override
  public boolean hasCompany() {
    return ((bitField0_ & 1) != 0);
  }
  /**
   * <code>optional string company = 1;</code>
   * @return The company.
   */
  @Override
  public String getCompany() {
    return company_;
  }
  /**
   * <code>optional string company = 1;</code>
   * @return The bytes for company.
   */
  @Override
  public ByteString
      getCompanyBytes() {
    return ByteString.copyFromUtf8(company_);
  }
  /**
   * <code>optional string company = 1;</code>
   * @param value The company to set.
   */
  private void setCompany(
      String value) {
    value.getClass();
  bitField0_ |= 0x00000001;
    company_ = value;
  }
  /**
   * <code>optional string company = 1;</code>
   */
  private void clearCompany() {
    bitField0_ = (bitField0_ & ~0x00000001);
    company_ = getDefaultInstance().getCompany();
  }
  /**
   * <code>optional string company = 1;</code>
   * @param value The bytes for company to set.
   */
  private void setCompanyBytes(
      ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    company_ = value.toStringUtf8();
    bitField0_ |= 0x00000001;
  }

  public static final int DEPARTMENT_FIELD_NUMBER = 2;
  private String department_;
  /**
   * <code>optional string department = 2;</code>
   * @return Whether the department field is set.
   */
  @Override
  public boolean hasDepartment() {
    return ((bitField0_ & 2) != 0);
  }
  /**
   * <code>optional string department = 2;</code>
   * @return The department.
   */
  @Override
  public String getDepartment() {
    return department_;
  }
  /**
   * <code>optional string department = 2;</code>
   * @return The bytes for department.
   */
  @Override
  public ByteString
      getDepartmentBytes() {
    return ByteString.copyFromUtf8(department_);
  }
  /**
   * <code>optional string department = 2;</code>
   * @param value The department to set.
   */
  private void setDepartment(
      String value) {
    value.getClass();
  bitField0_ |= 0x00000002;
    department_ = value;
  }
  /**
   * <code>optional string department = 2;</code>
   */
  private void clearDepartment() {
    bitField0_ = (bitField0_ & ~0x00000002);
    department_ = getDefaultInstance().getDepartment();
  }
  /**
   * <code>optional string department = 2;</code>
   * @param value The bytes for department to set.
   */
  private void setDepartmentBytes(
      ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    department_ = value.toStringUtf8();
    bitField0_ |= 0x00000002;
  }

  public static final int JOB_TITLE_FIELD_NUMBER = 3;
  private String jobTitle_;
  /**
   * <code>optional string jobTitle = 3;</code>
   * @return Whether the jobTitle field is set.
   */
  @Override
  public boolean hasJobTitle() {
    return ((bitField0_ & 4) != 0);
  }
  /**
   * <code>optional string jobTitle = 3;</code>
   * @return The jobTitle.
   */
  @Override
  public String getJobTitle() {
    return jobTitle_;
  }
  /**
   * <code>optional string jobTitle = 3;</code>
   * @return The bytes for jobTitle.
   */
  @Override
  public ByteString
      getJobTitleBytes() {
    return ByteString.copyFromUtf8(jobTitle_);
  }
  /**
   * <code>optional string jobTitle = 3;</code>
   * @param value The jobTitle to set.
   */
  private void setJobTitle(
      String value) {
    value.getClass();
  bitField0_ |= 0x00000004;
    jobTitle_ = value;
  }
  /**
   * <code>optional string jobTitle = 3;</code>
   */
  private void clearJobTitle() {
    bitField0_ = (bitField0_ & ~0x00000004);
    jobTitle_ = getDefaultInstance().getJobTitle();
  }
  /**
   * <code>optional string jobTitle = 3;</code>
   * @param value The bytes for jobTitle to set.
   */
  private void setJobTitleBytes(
      ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    jobTitle_ = value.toStringUtf8();
    bitField0_ |= 0x00000004;
  }

  public static final int PHONETIC_NAME_FIELD_NUMBER = 4;
  private String phoneticName_;
  /**
   * <code>optional string phoneticName = 4;</code>
   * @return Whether the phoneticName field is set.
   */
  @Override
  public boolean hasPhoneticName() {
    return ((bitField0_ & 8) != 0);
  }
  /**
   * <code>optional string phoneticName = 4;</code>
   * @return The phoneticName.
   */
  @Override
  public String getPhoneticName() {
    return phoneticName_;
  }
  /**
   * <code>optional string phoneticName = 4;</code>
   * @return The bytes for phoneticName.
   */
  @Override
  public ByteString
      getPhoneticNameBytes() {
    return ByteString.copyFromUtf8(phoneticName_);
  }
  /**
   * <code>optional string phoneticName = 4;</code>
   * @param value The phoneticName to set.
   */
  private void setPhoneticName(
      String value) {
    value.getClass();
  bitField0_ |= 0x00000008;
    phoneticName_ = value;
  }
  /**
   * <code>optional string phoneticName = 4;</code>
   */
  private void clearPhoneticName() {
    bitField0_ = (bitField0_ & ~0x00000008);
    phoneticName_ = getDefaultInstance().getPhoneticName();
  }
  /**
   * <code>optional string phoneticName = 4;</code>
   * @param value The bytes for phoneticName to set.
   */
  private void setPhoneticNameBytes(
      ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    phoneticName_ = value.toStringUtf8();
    bitField0_ |= 0x00000008;
  }

  // Static entry points through which the Builder mutates its instance.
  public static void clearCompanyOf(ContactOrganization organization) {
    organization.clearCompany();
  }
  public static void clearDepartmentOf(ContactOrganization organization) {
    organization.clearDepartment();
  }
  public static void clearJobTitleOf(ContactOrganization organization) {
    organization.clearJobTitle();
  }
  public static void clearPhoneticNameOf(ContactOrganization organization) {
    organization.clearPhoneticName();
  }
  public static void setCompanyOf(ContactOrganization organization, String value) {
    organization.setCompany(value);
  }
  public static void setCompanyBytesOf(ContactOrganization organization, ByteString value) {
    organization.setCompanyBytes(value);
  }
  public static void setDepartmentOf(ContactOrganization organization, String value) {
    organization.setDepartment(value);
  }
  public static void setDepartmentBytesOf(ContactOrganization organization, ByteString value) {
    organization.setDepartmentBytes(value);
  }
  public static void setJobTitleOf(ContactOrganization organization, String value) {
    organization.setJobTitle(value);
  }
  public static void setJobTitleBytesOf(ContactOrganization organization, ByteString value) {
    organization.setJobTitleBytes(value);
  }
  public static void setPhoneticNameOf(ContactOrganization organization, String value) {
    organization.setPhoneticName(value);
  }
  public static void setPhoneticNameBytesOf(ContactOrganization organization, ByteString value) {
    organization.setPhoneticNameBytes(value);
  }

  public static ContactOrganization parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ContactOrganization parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ContactOrganization parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ContactOrganization parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ContactOrganization parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ContactOrganization parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ContactOrganization parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ContactOrganization parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ContactOrganization parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ContactOrganization parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ContactOrganization parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ContactOrganization parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ContactOrganization prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ContactOrganization, Builder> implements
      ContactOrganizationOrBuilder {
    // Construct using elderix.v1.ContactOrganization.newBuilder()
    private Builder() {
      super(ContactOrganization.defaultInstance());
    }


    /**
     * <code>optional string company = 1;</code>
     * @return Whether the company field is set.
     */
    @Override
    public boolean hasCompany() {
      return instance.hasCompany();
    }
    /**
     * <code>optional string company = 1;</code>
     * @return The company.
     */
    @Override
    public String getCompany() {
      return instance.getCompany();
    }
    /**
     * <code>optional string company = 1;</code>
     * @return The bytes for company.
     */
    @Override
    public ByteString
        getCompanyBytes() {
      return instance.getCompanyBytes();
    }
    /**
     * <code>optional string company = 1;</code>
     * @param value The company to set.
     * @return This builder for chaining.
     */
    public Builder setCompany(
        String value) {
      copyOnWrite();
      ContactOrganization.setCompanyOf((ContactOrganization) instance, value);
      return this;
    }
    /**
     * <code>optional string company = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearCompany() {
      copyOnWrite();
      ContactOrganization.clearCompanyOf((ContactOrganization) instance);
      return this;
    }
    /**
     * <code>optional string company = 1;</code>
     * @param value The bytes for company to set.
     * @return This builder for chaining.
     */
    public Builder setCompanyBytes(
        ByteString value) {
      copyOnWrite();
      ContactOrganization.setCompanyBytesOf((ContactOrganization) instance, value);
      return this;
    }

    /**
     * <code>optional string department = 2;</code>
     * @return Whether the department field is set.
     */
    @Override
    public boolean hasDepartment() {
      return instance.hasDepartment();
    }
    /**
     * <code>optional string department = 2;</code>
     * @return The department.
     */
    @Override
    public String getDepartment() {
      return instance.getDepartment();
    }
    /**
     * <code>optional string department = 2;</code>
     * @return The bytes for department.
     */
    @Override
    public ByteString
        getDepartmentBytes() {
      return instance.getDepartmentBytes();
    }
    /**
     * <code>optional string department = 2;</code>
     * @param value The department to set.
     * @return This builder for chaining.
     */
    public Builder setDepartment(
        String value) {
      copyOnWrite();
      ContactOrganization.setDepartmentOf((ContactOrganization) instance, value);
      return this;
    }
    /**
     * <code>optional string department = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearDepartment() {
      copyOnWrite();
      ContactOrganization.clearDepartmentOf((ContactOrganization) instance);
      return this;
    }
    /**
     * <code>optional string department = 2;</code>
     * @param value The bytes for department to set.
     * @return This builder for chaining.
     */
    public Builder setDepartmentBytes(
        ByteString value) {
      copyOnWrite();
      ContactOrganization.setDepartmentBytesOf((ContactOrganization) instance, value);
      return this;
    }

    /**
     * <code>optional string jobTitle = 3;</code>
     * @return Whether the jobTitle field is set.
     */
    @Override
    public boolean hasJobTitle() {
      return instance.hasJobTitle();
    }
    /**
     * <code>optional string jobTitle = 3;</code>
     * @return The jobTitle.
     */
    @Override
    public String getJobTitle() {
      return instance.getJobTitle();
    }
    /**
     * <code>optional string jobTitle = 3;</code>
     * @return The bytes for jobTitle.
     */
    @Override
    public ByteString
        getJobTitleBytes() {
      return instance.getJobTitleBytes();
    }
    /**
     * <code>optional string jobTitle = 3;</code>
     * @param value The jobTitle to set.
     * @return This builder for chaining.
     */
    public Builder setJobTitle(
        String value) {
      copyOnWrite();
      ContactOrganization.setJobTitleOf((ContactOrganization) instance, value);
      return this;
    }
    /**
     * <code>optional string jobTitle = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearJobTitle() {
      copyOnWrite();
      ContactOrganization.clearJobTitleOf((ContactOrganization) instance);
      return this;
    }
    /**
     * <code>optional string jobTitle = 3;</code>
     * @param value The bytes for jobTitle to set.
     * @return This builder for chaining.
     */
    public Builder setJobTitleBytes(
        ByteString value) {
      copyOnWrite();
      ContactOrganization.setJobTitleBytesOf((ContactOrganization) instance, value);
      return this;
    }

    /**
     * <code>optional string phoneticName = 4;</code>
     * @return Whether the phoneticName field is set.
     */
    @Override
    public boolean hasPhoneticName() {
      return instance.hasPhoneticName();
    }
    /**
     * <code>optional string phoneticName = 4;</code>
     * @return The phoneticName.
     */
    @Override
    public String getPhoneticName() {
      return instance.getPhoneticName();
    }
    /**
     * <code>optional string phoneticName = 4;</code>
     * @return The bytes for phoneticName.
     */
    @Override
    public ByteString
        getPhoneticNameBytes() {
      return instance.getPhoneticNameBytes();
    }
    /**
     * <code>optional string phoneticName = 4;</code>
     * @param value The phoneticName to set.
     * @return This builder for chaining.
     */
    public Builder setPhoneticName(
        String value) {
      copyOnWrite();
      ContactOrganization.setPhoneticNameOf((ContactOrganization) instance, value);
      return this;
    }
    /**
     * <code>optional string phoneticName = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearPhoneticName() {
      copyOnWrite();
      ContactOrganization.clearPhoneticNameOf((ContactOrganization) instance);
      return this;
    }
    /**
     * <code>optional string phoneticName = 4;</code>
     * @param value The bytes for phoneticName to set.
     * @return This builder for chaining.
     */
    public Builder setPhoneticNameBytes(
        ByteString value) {
      copyOnWrite();
      ContactOrganization.setPhoneticNameBytesOf((ContactOrganization) instance, value);
      return this;
    }
  }
  @Override
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    // dispatch on the ordinal of the requested operation
    switch (method.ordinal()) {
      case 3: {
        return new ContactOrganization();
      }
      case 4: {
        return new Builder();
      }
      case 2: {
          Object[] objects = new Object[] {
            "bitField0_",
            "company_",
            "department_",
            "jobTitle_",
            "phoneticName_",
          };
          String info =
              "\u0004\u0004\0\u0001\u0001\u0004\u0004\0\0\0\u0001\u1208\0\u0002\u1208"
              + "\u0001\u0003\u1208\u0002\u0004\u1208\u0003";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        Parser<ContactOrganization> parser = PARSER;
        if (parser == null) {
          synchronized (ContactOrganization.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
    }
    case 0: {
      return (byte) 1;
    }
    }
    throw null;
  }


  private static final ContactOrganization DEFAULT_INSTANCE;
  static {
    ContactOrganization defaultInstance = new ContactOrganization();
    GeneratedMessageLite.registerDefaultInstance(
      ContactOrganization.class, defaultInstance);
    DEFAULT_INSTANCE = defaultInstance;
  }

  public static ContactOrganization getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static ContactOrganization defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ContactOrganization> PARSER;

  public static Parser<ContactOrganization> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
