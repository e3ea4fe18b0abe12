package config;

/** How a long property is indexed: 0 none, 1 by range. */
public final class PropertyIndexing {
  public final int indexingType;

  public PropertyIndexing(int indexingType) {
    this.indexingType = indexingType;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof PropertyIndexing
        && ((PropertyIndexing) other).indexingType == indexingType;
  }

  @Override
  public int hashCode() {
    return indexingType;
  }
}
