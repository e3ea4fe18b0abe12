package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * ContactOrganization and its Builder both implement this view, and the Builder's getters read its
 * current instance. In ContactOrganization, each *Bytes getter encodes the stored String as UTF-8
 * again on every call.
 */
public interface ContactOrganizationOrBuilder
    extends
    MessageLiteOrBuilder {

  @Override
  MessageLite getDefaultInstanceForType();

  /**
   * All four fields are optional strings, so leaving any of them unset cannot by itself make this
   * false.
   */
  boolean isInitialized();

  /**
   * <code>optional string company = 1;</code>
   * @return Whether the company field is set.
   */
  boolean hasCompany();
  /**
   * <code>optional string company = 1;</code>
   * @return The company.
   */
  String getCompany();
  /**
   * <code>optional string company = 1;</code>
   * @return The bytes for company.
   */
  ByteString
      getCompanyBytes();

  /**
   * <code>optional string department = 2;</code>
   * @return Whether the department field is set.
   */
  boolean hasDepartment();
  /**
   * <code>optional string department = 2;</code>
   * @return The department.
   */
  String getDepartment();
  /**
   * <code>optional string department = 2;</code>
   * @return The bytes for department.
   */
  ByteString
      getDepartmentBytes();

  /**
   * <code>optional string jobTitle = 3;</code>
   * @return Whether the jobTitle field is set.
   */
  boolean hasJobTitle();
  /**
   * <code>optional string jobTitle = 3;</code>
   * @return The jobTitle.
   */
  String getJobTitle();
  /**
   * <code>optional string jobTitle = 3;</code>
   * @return The bytes for jobTitle.
   */
  ByteString
      getJobTitleBytes();

  /**
   * <code>optional string phoneticName = 4;</code>
   * @return Whether the phoneticName field is set.
   */
  boolean hasPhoneticName();
  /**
   * <code>optional string phoneticName = 4;</code>
   * @return The phoneticName.
   */
  String getPhoneticName();
  /**
   * <code>optional string phoneticName = 4;</code>
   * @return The bytes for phoneticName.
   */
  ByteString
      getPhoneticNameBytes();
}
