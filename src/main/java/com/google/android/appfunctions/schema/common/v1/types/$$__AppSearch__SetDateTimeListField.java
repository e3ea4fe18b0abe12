package com.google.android.appfunctions.schema.common.v1.types;

import collections.PropertyNameSet;

import dialpad.cmctoggle.IllegalDocumentException;

import app.callbacks4.TaggedHolder;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import documents.AppSearchSchema;
import documents.DialpadInputFieldViewManager;
import documents.ContactListAdapter;

import exceptions.IllegalSchemaException;

import config.ParentTypeSet;
import config.PropertyConfig;

/**
 * Maps SetDateTimeListField to a document whose "value" property holds one nested DateTime
 * document per list element.
 */
public final class $$__AppSearch__SetDateTimeListField implements DialpadInputFieldViewManager<SetDateTimeListField> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDateTimeListField";

  @Override
  public ContactListAdapter toGenericDocument(SetDateTimeListField dataClass) throws
      IllegalDocumentException {
    TaggedHolder builder = new TaggedHolder(dataClass.namespace, dataClass.id, getSchemaName());
    if (dataClass.value != null) {
      List<DateTime> v = dataClass.value;
      // Order is kept: list element i becomes document i.
      ContactListAdapter[] arr = new ContactListAdapter[v.size()];
      int arrIndex = 0;
      for (DateTime v_ : v) {
        // Each element converts on its own. An IllegalDocumentException from any one aborts the
        // whole write.
        arr[arrIndex++] = ContactListAdapter.fromDataClass(v_);
      }
      builder.putDocuments("value", arr);
    }
    return builder.build();
  }

  @Override
  public SetDateTimeListField fromGenericDocument(ContactListAdapter doc,
      Map<String, List<String>> propertyKeys) throws IllegalDocumentException {
    final String namespace = doc.key.namespace;
    List<DateTime> value_;
    ContactListAdapter[] arr = doc.getDocumentArray("value");
    // A missing property reads as null, while a present empty array reads as an empty list.
    if (arr !=  null) {
      value_ = new ArrayList<DateTime>(arr.length);
      for (int i = 0; i < arr.length; ++i) {
        // Every element gets the same propertyKeys. A failure on any element ends the read with no
        // partial list returned.
        value_.add((DateTime) arr[i].toDataClass(DateTime.class, propertyKeys));
      }
    }
    else {
      value_ = null;
    }
    return new SetDateTimeListField(namespace, doc.key.id, value_);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return DebugLog.listOf(DateTime.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet<String> parentTypes = new LinkedHashSet<>();
    PropertyNameSet propertyNames = new PropertyNameSet(0);
    PropertyNameSet nestedProperties = DebugLog.newSetCheckingRange(0, 1, 1, 3, "cardinality");
    ParentTypeSet documentConfig = new ParentTypeSet(new ArrayList<>(nestedProperties), false);
    // The type name is a literal here, not derived from DateTime.class, and has to stay in step
    // with it.
    PropertyConfig valueProperty = new PropertyConfig("value", 6, 1,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, documentConfig, null, null);
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(ModelNameUtils.concat("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}
