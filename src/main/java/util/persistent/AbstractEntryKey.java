/*
 * Gives KeyedEntry implementations a shared abstract base that adds no members.
 */
package util.persistent;

import app.dispatch2.KeyedEntry;

public abstract class AbstractEntryKey implements KeyedEntry {}
