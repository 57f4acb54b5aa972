/*
 * Tests the XPathUtilities singleton on a Groovy Node with two namespaces. applyXPathToNode
 * returns string values and turns a bad expression into an empty list. evaluateXPathForNode works
 * on the DOM document and namespace map from getRoot, returns DOM nodes, and lets XPathException
 * through.
 */
package org.prirolio.evidence

import groovy.xml.XmlParser
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathException
import org.junit.Test

import static org.junit.Assert.*

class XPathUtilitiesTest {

    def xpu = XPathUtilities.instance
    def node = new XmlParser(false, false).parseText(
            '<x:list xmlns:x="urn:x" xmlns:y="urn:y"><x:item>a</x:item><x:item>b</x:item><y:item>c</y:item></x:list>')

    @Test
    void queriesAGroovyNode() {
        assertEquals(['a', 'b'], xpu.applyXPathToNode(node, '//x:item', null))
        // A number result comes back as a one-element list of its string, and the count includes
        // y:item.
        assertEquals(['3'], xpu.applyXPathToNode(node, 'count(//*[contains(name(), "item")])', null))
        // A supplied map rebinds x to urn:y, so only the y:item matches.
        assertEquals(['c'], xpu.applyXPathToNode(node, '//x:item', [x: 'urn:y']))
    }

    @Test
    void badExpressionIsAbsorbedOnlyByApplyXPath() {
        assertEquals([], xpu.applyXPathToNode(node, '//x:item[', null))

        def (doc, nm) = xpu.getRoot(node)
        try {
            xpu.evaluateXPathForNode(doc, '//x:item[', XPathConstants.NODESET, nm)
            fail('expected an XPathException')
        } catch (XPathException expected) {
        }
    }

    @Test
    void evaluateXPathForNodeGivesDomNodes() {
        def (doc, nm) = xpu.getRoot(node)

        def item = xpu.evaluateXPathForNode(doc, '//x:item', XPathConstants.NODE, nm)
        // NODE yields a list holding just the first match.
        assertEquals(1, item.size())
        assertTrue(item[0] instanceof org.w3c.dom.Node)
        assertEquals(['a', 'b'], xpu.evaluateXPathForNode(doc, '//x:item', XPathConstants.NODESET, nm)*.textContent)
    }
}
