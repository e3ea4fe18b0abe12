/*
 * Plain mutable holder for two related strings, first and second.
 */
package app.calllog9;

public final class DialpadTextPair {
  public String first;
  public String second;
}
