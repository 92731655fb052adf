package com.bribetra.sdk.util;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * The nodes an XPath expression selects under node; a malformed expression is a programming
     * error.
     */
    public static NodeList selectNodes(Node node, String xpath) {
        // A new XPath per call, so concurrent calls share no evaluator.
        try {
            return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, node, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException(xpath, e);
        }
    }

    /**
     * Trimmed text of the first node selected, or null.
     */
    public static String selectText(Node node, String xpath) {
        NodeList nodes = selectNodes(node, xpath);
        // getTextContent joins the text of all descendants before trimming.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
