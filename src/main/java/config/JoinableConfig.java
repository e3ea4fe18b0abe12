package config;

/** Whether a string property can be joined on: joinableValueType 0 none, 1 qualified id. */
public final class JoinableConfig {
  public final int joinableValueType;

  public JoinableConfig(int joinableValueType) {
    this.joinableValueType = joinableValueType;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof JoinableConfig
        && ((JoinableConfig) other).joinableValueType == joinableValueType;
  }

  @Override
  public int hashCode() {
    return joinableValueType;
  }
}
