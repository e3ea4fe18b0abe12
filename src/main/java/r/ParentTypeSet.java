package r;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * How a nested document property is indexed: the nested property paths to index, or all of the
 * nested properties when indexNestedProperties is set.
 */
public final class ParentTypeSet {
  public final List<String> indexableNestedProperties;
  public final boolean indexNestedProperties;

  public ParentTypeSet(List<String> indexableNestedProperties, boolean indexNestedProperties) {
    this.indexableNestedProperties = indexableNestedProperties == null
        ? Collections.emptyList()
        : Collections.unmodifiableList(new ArrayList<>(indexableNestedProperties));
    this.indexNestedProperties = indexNestedProperties;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ParentTypeSet)) {
      return false;
    }
    ParentTypeSet that = (ParentTypeSet) other;
    return indexNestedProperties == that.indexNestedProperties
        && indexableNestedProperties.equals(that.indexableNestedProperties);
  }

  @Override
  public int hashCode() {
    return Objects.hash(indexableNestedProperties, indexNestedProperties);
  }
}
