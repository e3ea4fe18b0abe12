/*
 * Names three section kinds: call-log entries, a header and a smart tip.
 */
package app.calllog4;

public enum CallLogSection {
  CALL_LOG,
  HEADER,
  SMART_TIP
}
