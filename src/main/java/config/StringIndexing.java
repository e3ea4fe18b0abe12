package config;

import java.util.Objects;

/**
 * How a string property is indexed: indexingType 0 none, 1 exact terms, 2 prefixes; tokenizerType
 * 0 none, 1 plain text, 2 verbatim, 3 RFC 822.
 */
public final class StringIndexing {
  public final int indexingType;
  public final int tokenizerType;

  public StringIndexing(int indexingType, int tokenizerType) {
    this.indexingType = indexingType;
    this.tokenizerType = tokenizerType;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof StringIndexing)) {
      return false;
    }
    StringIndexing that = (StringIndexing) other;
    return indexingType == that.indexingType && tokenizerType == that.tokenizerType;
  }

  @Override
  public int hashCode() {
    return Objects.hash(indexingType, tokenizerType);
  }
}
