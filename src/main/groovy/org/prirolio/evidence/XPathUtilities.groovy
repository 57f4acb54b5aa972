/*
 * Runs XPath expressions through Saxon against Groovy XML nodes and returns the matches as lists
 * of strings or DOM nodes. A node is serialized and parsed again into a DOM document, and its
 * prefixed namespace declarations become a prefix map for the query. applyXPath tries several
 * XPath result types in a fixed order and keeps the first one that gives a non-empty list. The
 * class is a singleton with no shared mutable state.
 */
package org.prirolio.evidence

import groovy.xml.DOMBuilder
import groovy.xml.XmlUtil

import com.sun.org.apache.xml.internal.dtm.ref.DTMNodeList

import javax.xml.namespace.QName
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathException

import net.sf.saxon.dom.DOMNodeList
import net.sf.saxon.xpath.XPathFactoryImpl

import org.slf4j.LoggerFactory
import org.w3c.dom.Node
import org.w3c.dom.NodeList

@Singleton
class XPathUtilities {
    def log = LoggerFactory.getLogger(XPathUtilities)

    def getRoot(xml) {
        // Serializing and parsing again gives a standalone DOM document for the XPath engine,
        // parsed without validation and without namespace awareness.
        def xmlString = XmlUtil.serialize(xml)
        def document = DOMBuilder.parse(new StringReader(xmlString), false, false)

        // Collect the prefixed namespace declarations of the node, except xsi
        def nm = {
            Map rez = [:]
            xml.attributes().each({ p, u ->
                if (p.startsWith("xmlns:")) {
                    if (p != "xmlns:xsi") {
                        // For example "xmlns:ds" becomes key "ds", mapped to its URI.
                        rez[p.substring("xmlns:".length())] = u
                    }
                }
            })
            return rez
        }.call()

        // Callers read the document at index 0 and the prefix map at index 1.
        return [document, nm]
    }

    def getXPath() {
        return new XPathFactoryImpl().newXPath()
    }

    def evaluateXPath(doc, expr, type, nm) {
        List results = []
        def xpath = getXPath()

        // An empty map leaves the factory's default namespace context in place.
        if (!nm.isEmpty()) {
            xpath.namespaceContext = new EvidenceNamespaceContext(map: nm)
        }

        try {
            def result = xpath.evaluate(expr, doc, type)

            // Groovy truth skips null, false, zero and empty strings, so such results add nothing
            // to the list.
            if (result) {
                if (result instanceof java.lang.Boolean) {
                    results << result.toString()
                } else if (result instanceof java.lang.String) {
                    results << result
                } else if (result instanceof java.lang.Double) {
                    if (result != java.lang.Double.NaN) {
                        results << result.toString()
                    }
                } else if (result instanceof DTMNodeList || result instanceof NodeList || result instanceof DOMNodeList) {
                    result.each({results << it.textContent})
                } else {
                    results << result.toString()
                }
            }
        } catch (XPathException xpe) {
            // The error is only logged and an empty list is returned, which applyXPath reads as a
            // cue to try the next type.
            log.warn("XPathException thrown; Absorbing: ${xpe.localizedMessage}")
        }

        return results
    }

    def evaluateXPathForNode(doc, expr, type, nm) {
        List results = []
        def xpath = getXPath()

        if (!nm.isEmpty()) {
            xpath.namespaceContext = new EvidenceNamespaceContext(map: nm)
        }

        // Unlike evaluateXPath, exceptions here reach the caller.
        def result = xpath.evaluate(expr, doc, type)

        if (result instanceof Node) {
            results << result
        } else if (result instanceof DTMNodeList || result instanceof NodeList || result instanceof DOMNodeList) {
            result.each({ results << it })
        } else {
            log.error("Not a Node or NodeList")
        }

        return results
    }

    def applyXPath(root, xpath, nm) {
        def results = []

        // Try each result type in turn until one yields a non-empty result
        for (QName resultType in [XPathConstants.NODESET, XPathConstants.NODE, XPathConstants.STRING, XPathConstants.NUMBER, XPathConstants.BOOLEAN]) {
            results = evaluateXPath(root, xpath, resultType, nm)
            if (!results.isEmpty()) break
        }

        return results
    }

    def applyXPathToNode(node, xpath, nm) {
        def (document, namespaceMappings) = getRoot(node)

        if (nm && !nm.isEmpty()) {
            // The caller's prefixes replace same-named prefixes taken from the node.
            namespaceMappings.putAll(nm)
        }

        return applyXPath(document, xpath, namespaceMappings)
    }
}
