/*
 * Plain mutable holder pairing a call-log record with a title, subtitle and timestamp.
 */
package app.calllog4;

import app.calldata.BaseCallLog;

public final class CallLogEntry {
  public BaseCallLog source;

  public String title;

  public String subtitle;

  public long timestamp;
}
