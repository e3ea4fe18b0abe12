/*
 * Builds the path of the customer XML file, preferring customer.xml under the directory named by
 * the persist.sys.omc_path property when that file exists and can be read, and otherwise falling
 * back to /system/csc/customer.xml. It then loads that file and walks down from the root element
 * through the children named Settings, Messages, SMS and EmailGateway in turn. It returns the
 * value of the first child of the last element reached, which for a text-only element is its text.
 */
package app.csc;

import android.os.SemSystemProperties;

import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.Logger2;

import app.common.XmlDocument;

public final class CscCustomerPathReader implements GroupCallback {
    /**
     * Returns null when any path step has no matching child or the final element has no children;
     * load failures are only printed, not thrown.
     */
    public final String getCustomerPath() {
        String omcPath;
        String customerPath = "/system/csc/customer.xml";
        omcPath = SemSystemProperties.get("persist.sys.omc_path", "");
        // An unset property is read as the empty string, which keeps the default path.
        if (!"".equals(omcPath)) {
            StringBuilder sb = new StringBuilder();
            sb.append(omcPath);
            sb.append("/customer.xml");
            java.io.File file = new java.io.File(sb.toString());
            // Both exists() and canRead() must pass; a present but unreadable file keeps the
            // default path.
            if (file.exists()) {
                if (file.canRead()) {
                    Logger2.info("CscDataSource", "getCustomerPath : omc customer file can read");
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(omcPath);
                    sb2.append("/customer.xml");
                    customerPath = sb2.toString();
                } else {
                    Logger2.error("CscDataSource", "getCustomerPath : omc customer file exist but can't read");
                }
            } else {
                Logger2.error("CscDataSource", "getCustomerPath : /system/csc/customer.xml file exist");
            }
        } else {
            Logger2.error("CscDataSource", "getCustomerPath : /system/csc/customer.xml file exist");
        }
        XmlDocument document = new XmlDocument();
        if (customerPath.equalsIgnoreCase("/carrier/chameleon.xml")) {
            try {
                document.load(customerPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                document.load(customerPath);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
        Node node = (Element) document.documentElement;
        // Walk down the document along the dotted element path
        StringTokenizer tokenizer = new StringTokenizer("Settings.Messages.SMS.EmailGateway", ".");
        // Each pass either consumes one path token or, once tokens run out, returns the result.
        while (true) {
            if (!tokenizer.hasMoreTokens()) {
                // Null when any step of the path found no matching child, or the element is empty.
                String value = null;
                if (node != null && node.getFirstChild() != null) {
                    value = node.getFirstChild().getNodeValue();
                }
                return value;
            }
            String nextToken = tokenizer.nextToken();
            // Once a step fails, node stays null for every remaining token, so the walk ends with
            // a null result instead of throwing.
            if (node != null) {
                NodeList childNodes = node.getChildNodes();
                if (childNodes != null) {
                    int limit = childNodes.getLength();
                    int i = 0;
                    // Scans direct children only, in document order, and keeps the first whose
                    // name equals the token exactly (case-sensitive); for example, a second SMS
                    // sibling is never visited.
                    while (true) {
                        if (i >= limit) {
                            node = null;
                            break;
                        }
                        node = childNodes.item(i);
                        if (node.getNodeName().equals(nextToken)) {
                            break;
                        }
                        i++;
                    }
                } else {
                    node = null;
                }
            }
        }
    }
}
