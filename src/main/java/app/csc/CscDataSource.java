/*
 * Finds the SMS email gateway in a customer XML file. It prefers the file under the directory
 * named by persist.sys.omc_path, when that property is set and the file exists and is readable.
 * Otherwise it uses the fixed system path, then hands the chosen path to TaggedHolder to look up
 * Settings.Messages.SMS.EmailGateway.
 */
package app.csc;

import android.os.SemSystemProperties;

import app.callbacks4.TaggedHolder;
import app.Logger2;
import app.util4.ModelNameUtils;

import java.io.File;

/** {@link CscDataSourceApi} implementation that reads email-gateway from the customer.xml. */
public final class CscDataSource implements CscDataSourceApi {

    public CscDataSource() {
    }

    public String getEmailGateway() {
        String base = SemSystemProperties.get("persist.sys.omc_path", "");
        String path = "/system/csc/customer.xml";
        // An empty property, a missing file or an unreadable file all keep the default path; with
        // base /a/b the chosen file is /a/b/customer.xml.
        if (!"".equals(base)) {
            File omcCustomerFile = new File(ModelNameUtils.concatStrings(base, "/customer.xml"));
            if (omcCustomerFile.exists()) {
                if (omcCustomerFile.canRead()) {
                    Logger2.info("CscDataSource", "getCustomerPath : omc customer file can read");
                    path = base + "/customer.xml";
                } else {
                    Logger2.error("CscDataSource", "getCustomerPath : omc customer file exist but can't read");
                }
            } else {
                Logger2.error("CscDataSource", "getCustomerPath : /system/csc/customer.xml file exist");
            }
        } else {
            Logger2.error("CscDataSource", "getCustomerPath : /system/csc/customer.xml file exist");
        }
        TaggedHolder xmlParser = new TaggedHolder(path);
        return xmlParser.findNodeValue("Settings.Messages.SMS.EmailGateway");
    }
}
