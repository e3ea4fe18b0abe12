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

public final class ContactPhotoMetadata extends GeneratedMessageLite implements ContactPhotoMetadataOrBuilder
{
   private int bitField0_;
   public static final int CONTACT_ID_FIELD_NUMBER = 1;
   private String contactId_;
   public static final int CONTENT_IDENTIFIER_FIELD_NUMBER = 2;
   private FileContentIdentifier contentIdentifier_;
   public static final int EXPORT_FAILURE_FIELD_NUMBER = 3;
   private ExportFailure exportFailure_;
   private static final ContactPhotoMetadata DEFAULT_INSTANCE;
   private static volatile Parser PARSER;

   private ContactPhotoMetadata()
   {
      contactId_ = "";
   }

   static
   {
      ContactPhotoMetadata contactPhotoMetadata = new ContactPhotoMetadata();
      DEFAULT_INSTANCE = contactPhotoMetadata;
      GeneratedMessageLite.registerDefaultInstance(ContactPhotoMetadata.class, contactPhotoMetadata);
   }

   private void clearContactId()
   {
      bitField0_ &= -2;
      contactId_ = getDefaultInstance().getContactId();
   }

   private void clearContentIdentifier()
   {
      contentIdentifier_ = null;
      bitField0_ &= -3;
   }

   private void clearExportFailure()
   {
      exportFailure_ = null;
      bitField0_ &= -5;
   }

   // Static entry points through which Builder mutates its wrapped instance.
   public static void invokeClearContactId(ContactPhotoMetadata contactPhotoMetadata)
   {
      contactPhotoMetadata.clearContactId();
   }

   public static void invokeClearContentIdentifier(ContactPhotoMetadata contactPhotoMetadata)
   {
      contactPhotoMetadata.clearContentIdentifier();
   }

   public static void invokeClearExportFailure(ContactPhotoMetadata contactPhotoMetadata)
   {
      contactPhotoMetadata.clearExportFailure();
   }

   public static void invokeMergeContentIdentifier(ContactPhotoMetadata contactPhotoMetadata, FileContentIdentifier fileContentIdentifier)
   {
      contactPhotoMetadata.mergeContentIdentifier(fileContentIdentifier);
   }

   public static void invokeMergeExportFailure(ContactPhotoMetadata contactPhotoMetadata, ExportFailure exportFailure)
   {
      contactPhotoMetadata.mergeExportFailure(exportFailure);
   }

   public static void invokeSetContactId(ContactPhotoMetadata contactPhotoMetadata, String str)
   {
      contactPhotoMetadata.setContactId(str);
   }

   public static void invokeSetContactIdBytes(ContactPhotoMetadata contactPhotoMetadata, ByteString byteString)
   {
      contactPhotoMetadata.setContactIdBytes(byteString);
   }

   public static void invokeSetContentIdentifier(ContactPhotoMetadata contactPhotoMetadata, FileContentIdentifier fileContentIdentifier)
   {
      contactPhotoMetadata.setContentIdentifier(fileContentIdentifier);
   }

   public static void invokeSetExportFailure(ContactPhotoMetadata contactPhotoMetadata, ExportFailure exportFailure)
   {
      contactPhotoMetadata.setExportFailure(exportFailure);
   }

   public static ContactPhotoMetadata defaultInstance()
   {
      return DEFAULT_INSTANCE;
   }

   public static ContactPhotoMetadata getDefaultInstance()
   {
      return DEFAULT_INSTANCE;
   }

   private void mergeContentIdentifier(FileContentIdentifier fileContentIdentifier)
   {
      fileContentIdentifier.getClass();
      FileContentIdentifier fileContentIdentifier2 = contentIdentifier_;
      if (fileContentIdentifier2 != null && fileContentIdentifier2 != FileContentIdentifier.getDefaultInstance()) {
         contentIdentifier_ = (FileContentIdentifier) ((FileContentIdentifier.Builder) FileContentIdentifier.newBuilder(contentIdentifier_).mergeFrom(fileContentIdentifier)).buildPartial();
      } else {
         contentIdentifier_ = fileContentIdentifier;
      }
      bitField0_ |= 2;
   }

   private void mergeExportFailure(ExportFailure exportFailure)
   {
      exportFailure.getClass();
      ExportFailure exportFailure2 = exportFailure_;
      if (exportFailure2 != null && exportFailure2 != ExportFailure.getDefaultInstance()) {
         exportFailure_ = (ExportFailure) ((ExportFailure.Builder) ExportFailure.newBuilder(exportFailure_).mergeFrom(exportFailure)).buildPartial();
      } else {
         exportFailure_ = exportFailure;
      }
      bitField0_ |= 4;
   }

   public static Builder newBuilder()
   {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
   }

   public static Builder newBuilder(ContactPhotoMetadata contactPhotoMetadata)
   {
      return (Builder) DEFAULT_INSTANCE.createBuilder(contactPhotoMetadata);
   }

   public static ContactPhotoMetadata parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException
   {
      return (ContactPhotoMetadata) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
   }

   public static ContactPhotoMetadata parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException
   {
      return (ContactPhotoMetadata) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
   }

   public static ContactPhotoMetadata parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException
   {
      return (ContactPhotoMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
   }

   public static ContactPhotoMetadata parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException
   {
      return (ContactPhotoMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
   }

   public static ContactPhotoMetadata parseFrom(ByteString byteString) throws InvalidProtocolBufferException
   {
      return (ContactPhotoMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
   }

   public static ContactPhotoMetadata parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException
   {
      return (ContactPhotoMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
   }

   public static ContactPhotoMetadata parseFrom(InputStream inputStream) throws InvalidProtocolBufferException
   {
      return (ContactPhotoMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
   }

   public static ContactPhotoMetadata parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException
   {
      return (ContactPhotoMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
   }

   public static ContactPhotoMetadata parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException
   {
      return (ContactPhotoMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
   }

   public static ContactPhotoMetadata parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException
   {
      return (ContactPhotoMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
   }

   public static ContactPhotoMetadata parseFrom(byte[] bArr) throws InvalidProtocolBufferException
   {
      return (ContactPhotoMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
   }

   public static ContactPhotoMetadata parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException
   {
      return (ContactPhotoMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
   }

   public static Parser parser()
   {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setContactId(String str)
   {
      str.getClass();
      bitField0_ |= 1;
      contactId_ = str;
   }

   private void setContactIdBytes(ByteString byteString)
   {
      AbstractMessageLite.checkByteStringIsUtf8(byteString);
      contactId_ = byteString.toStringUtf8();
      bitField0_ |= 1;
   }

   private void setContentIdentifier(FileContentIdentifier fileContentIdentifier)
   {
      fileContentIdentifier.getClass();
      contentIdentifier_ = fileContentIdentifier;
      bitField0_ |= 2;
   }

   private void setExportFailure(ExportFailure exportFailure)
   {
      exportFailure.getClass();
      exportFailure_ = exportFailure;
      bitField0_ |= 4;
   }

   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2)
   {
      switch (methodToInvoke.ordinal())
      {
         case 0:
            return (byte) 1;
         case 2:
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0004\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1208\u0000\u0002\u1009\u0001\u0003\u1009\u0002", new Object[] { "bitField0_", "contactId_", "contentIdentifier_", "exportFailure_" });
         case 3:
            return new ContactPhotoMetadata();
         case 4:
            return new Builder(0);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            Parser messageParser = PARSER;
            if (messageParser == null) {
               synchronized (ContactPhotoMetadata.class) {
                  messageParser = PARSER;
                  if (messageParser == null) {
                     messageParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                     PARSER = messageParser;
                  }
               }
            }
            return messageParser;
      }
      throw null;
   }

   public final String getContactId()
   {
      return contactId_;
   }

   public final ByteString getContactIdBytes()
   {
      return ByteString.copyFromUtf8(contactId_);
   }

   public final FileContentIdentifier getContentIdentifier()
   {
      FileContentIdentifier fileContentIdentifier = contentIdentifier_;
      return fileContentIdentifier == null ? FileContentIdentifier.getDefaultInstance() : fileContentIdentifier;
   }

   public final ExportFailure getExportFailure()
   {
      ExportFailure exportFailure = exportFailure_;
      return exportFailure == null ? ExportFailure.getDefaultInstance() : exportFailure;
   }

   public final boolean hasContactId()
   {
      return (bitField0_ & 1) != 0;
   }

   public final boolean hasContentIdentifier()
   {
      return (bitField0_ & 2) != 0;
   }

   public final boolean hasExportFailure()
   {
      return (bitField0_ & 4) != 0;
   }

   public static final class Builder extends GeneratedMessageLite.Builder implements ContactPhotoMetadataOrBuilder
   {
      private Builder()
      {
         super(ContactPhotoMetadata.defaultInstance());
      }

      public final Builder clearContactId()
      {
         copyOnWrite();
         ContactPhotoMetadata.invokeClearContactId((ContactPhotoMetadata) instance);
         return this;
      }

      public final Builder clearContentIdentifier()
      {
         copyOnWrite();
         ContactPhotoMetadata.invokeClearContentIdentifier((ContactPhotoMetadata) instance);
         return this;
      }

      public final Builder clearExportFailure()
      {
         copyOnWrite();
         ContactPhotoMetadata.invokeClearExportFailure((ContactPhotoMetadata) instance);
         return this;
      }

      public final String getContactId()
      {
         return ((ContactPhotoMetadata) instance).getContactId();
      }

      public final ByteString getContactIdBytes()
      {
         return ((ContactPhotoMetadata) instance).getContactIdBytes();
      }

      public final FileContentIdentifier getContentIdentifier()
      {
         return ((ContactPhotoMetadata) instance).getContentIdentifier();
      }

      public final ExportFailure getExportFailure()
      {
         return ((ContactPhotoMetadata) instance).getExportFailure();
      }

      public final boolean hasContactId()
      {
         return ((ContactPhotoMetadata) instance).hasContactId();
      }

      public final boolean hasContentIdentifier()
      {
         return ((ContactPhotoMetadata) instance).hasContentIdentifier();
      }

      public final boolean hasExportFailure()
      {
         return ((ContactPhotoMetadata) instance).hasExportFailure();
      }

      public final Builder mergeContentIdentifier(FileContentIdentifier fileContentIdentifier)
      {
         copyOnWrite();
         ContactPhotoMetadata.invokeMergeContentIdentifier((ContactPhotoMetadata) instance, fileContentIdentifier);
         return this;
      }

      public final Builder mergeExportFailure(ExportFailure exportFailure)
      {
         copyOnWrite();
         ContactPhotoMetadata.invokeMergeExportFailure((ContactPhotoMetadata) instance, exportFailure);
         return this;
      }

      public final Builder setContactId(String str)
      {
         copyOnWrite();
         ContactPhotoMetadata.invokeSetContactId((ContactPhotoMetadata) instance, str);
         return this;
      }

      public final Builder setContactIdBytes(ByteString byteString)
      {
         copyOnWrite();
         ContactPhotoMetadata.invokeSetContactIdBytes((ContactPhotoMetadata) instance, byteString);
         return this;
      }

      public final Builder setContentIdentifier(FileContentIdentifier fileContentIdentifier)
      {
         copyOnWrite();
         ContactPhotoMetadata.invokeSetContentIdentifier((ContactPhotoMetadata) instance, fileContentIdentifier);
         return this;
      }

      public final Builder setContentIdentifier(FileContentIdentifier.Builder builder)
      {
         copyOnWrite();
         ContactPhotoMetadata.invokeSetContentIdentifier((ContactPhotoMetadata) instance, (FileContentIdentifier) builder.build());
         return this;
      }

      public final Builder setExportFailure(ExportFailure exportFailure)
      {
         copyOnWrite();
         ContactPhotoMetadata.invokeSetExportFailure((ContactPhotoMetadata) instance, exportFailure);
         return this;
      }

      public final Builder setExportFailure(ExportFailure.Builder builder)
      {
         copyOnWrite();
         ContactPhotoMetadata.invokeSetExportFailure((ContactPhotoMetadata) instance, (ExportFailure) builder.build());
         return this;
      }

      public Builder(int i)
      {
         this();
      }
   }
}
