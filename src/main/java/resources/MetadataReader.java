/*
 * Reads a serialized metadata record from a stream and returns its metadata list. The stream is
 * closed in every outcome except a null stream.
 */
package resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import metadata.MetadataRecord;

public final class MetadataReader {

	public static final Logger LOGGER = Logger.getLogger(MetadataReader.class.getName());

	/**
	 * A null stream gives an immutable empty list. A read error, or a record that leaves the list
	 * empty, throws IllegalStateException.
	 */
	public static List readMetadata(InputStream stream) {
		if (stream == null)
			return (List) Collections.emptyList();
		// Stays null if the ObjectInputStream constructor fails while reading the stream header,
		// so finally then closes the raw stream instead.
		ObjectInputStream input = null;
		try {
			input = new ObjectInputStream(stream);
			MetadataRecord record = new MetadataRecord(0);
			ArrayList list = new ArrayList();
			// The list is given to the record before reading and returned afterwards, so the
			// result is whatever readExternal put in it.
			record.metadataList = list;
			record.readExternal(input);
			if (list.isEmpty())
				throw new IllegalStateException("Empty metadata");
			return list;
		}
		catch (IOException e) {
			throw new IllegalStateException("Unable to parse metadata file", e);
		} finally {
			// Close the wrapping stream if it was created, otherwise the raw one
			if (input != null) {
				try {
					input.close();
				}
				catch (IOException e) {
					// Close failures are logged and never replace the method's result or its
					// exception.
					LOGGER.log(Level.WARNING, "Error closing input stream (ignored)", e);
				}
			} else {
				try {
					stream.close();
				}
				catch (IOException e) {
					LOGGER.log(Level.WARNING, "Error closing input stream (ignored)", e);
				}
			}
		}
	}

}
