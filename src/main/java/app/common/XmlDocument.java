package app.common;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * A carrier XML file loaded for a path walk (CscCustomerPathReader reads the customer file through it).
 * documentElement is the file's root element once load() parsed it, and null before that or when loading
 * failed; load() throws what the parser throws, and the caller decides what a failure means.
 */
public final class XmlDocument {
    public Element documentElement;

    public void load(String path) throws Exception {
        documentElement = null;
        documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
    }
}
