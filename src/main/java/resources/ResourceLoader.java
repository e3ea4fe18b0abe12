/*
 * Opens metadata files from the class path for the phone number library's MetadataLoader
 * interface.
 */
package resources;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.google.i18n.phonenumbers.MetadataLoader;

public final class ResourceLoader implements MetadataLoader {

	public static final Logger LOGGER = Logger.getLogger(ResourceLoader.class.getName());

	public final InputStream openResource(String fileName) {
		// The name is resolved relative to this class's package unless it starts with '/'. A
		// missing file gives null, which is logged and returned, and readMetadata turns a null
		// stream into an empty list.
		InputStream stream = ResourceLoader.class.getResourceAsStream(fileName);
		if (stream == null)
			LOGGER.log(Level.WARNING, "File " + fileName + " not found");
		return stream;
	}

	/** MetadataLoader's name for openResource: the metadata file is read from the class path. */
	public final InputStream loadMetadata(String metadataFileName) {
		return openResource(metadataFileName);
	}

}
