/*
 * Holds two shared TaggedHolder constants, one built with false and one with true.
 */
package app.contactdata;

import app.util5.TaggedHolder;

public abstract class ContactQueryOptions {
    public static final TaggedHolder DEFAULT_OPTIONS = new TaggedHolder(false);
    public static final TaggedHolder TRUSTED_OPTIONS = new TaggedHolder(true);
}
