package schema;

import androidx.collection.ArraySet;

import config.PropertyConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import o.AppSearchSchema;

import q.IllegalSchemaException;

/**
 * Builds an {@link AppSearchSchema}. A property name may be added once only. After
 * {@link #build()} the built schema keeps the collections, so the next change works on fresh
 * copies (the built flag says a copy is due).
 */
public final class SchemaBuilder {
  public final String schemaType;
  public ArrayList<PropertyConfig> properties = new ArrayList<>();
  public LinkedHashSet<String> parentTypes = new LinkedHashSet<>();
  public final ArraySet<String> propertyNames = new ArraySet<>();
  public boolean built;

  public SchemaBuilder(String schemaType) {
    if (schemaType == null) {
      throw new NullPointerException("schemaType must not be null");
    }
    this.schemaType = schemaType;
  }

  public SchemaBuilder addProperty(PropertyConfig property) {
    copyIfBuilt();
    if (!propertyNames.add(property.name)) {
      throw new IllegalSchemaException("Property defined more than once: " + property.name);
    }
    properties.add(property);
    return this;
  }

  public SchemaBuilder addParentType(String parentSchemaType) {
    copyIfBuilt();
    parentTypes.add(parentSchemaType);
    return this;
  }

  public AppSearchSchema build() {
    built = true;
    return new AppSearchSchema(schemaType, properties, new ArrayList<>(parentTypes));
  }

  private void copyIfBuilt() {
    if (built) {
      properties = new ArrayList<>(properties);
      parentTypes = new LinkedHashSet<>(parentTypes);
      built = false;
    }
  }
}
