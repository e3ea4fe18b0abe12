package app.csc;

import java.io.File;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import app.Logger2;

/**
 * Reads values from a carrier XML file (the CSC customer file or /carrier/chameleon.xml) by dotted
 * element path, as CscCustomerPathReader walks customer.xml. chameleonFileName is the path given
 * when that file exists and could be parsed, else null; every lookup then gives null.
 */
public final class CscParser {
    public final String chameleonFileName;
    private final Document document;

    public CscParser(String path) {
        Document parsed = null;
        File file = new File(path);
        if (file.exists() && file.canRead()) {
            try {
                parsed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            } catch (Exception e) {
                Logger2.error("CscParser", "cannot parse " + path + " : " + e);
            }
        }
        this.document = parsed;
        this.chameleonFileName = parsed != null ? path : null;
    }

    /**
     * The text of the element at the dotted path below the root, for example
     * "CallIntercept.First". Each step takes the first child of that name; null when a step finds
     * none or the element has no text.
     */
    public String getStrXmlNodeValue(String dottedPath) {
        if (document == null || dottedPath == null) {
            return null;
        }
        Node node = document.getDocumentElement();
        StringTokenizer tokenizer = new StringTokenizer(dottedPath, ".");
        while (node != null && tokenizer.hasMoreTokens()) {
            String name = tokenizer.nextToken();
            Node child = node.getFirstChild();
            while (child != null && !name.equals(child.getNodeName())) {
                child = child.getNextSibling();
            }
            node = child;
        }
        if (node == null || node.getFirstChild() == null) {
            return null;
        }
        return node.getFirstChild().getNodeValue();
    }
}
