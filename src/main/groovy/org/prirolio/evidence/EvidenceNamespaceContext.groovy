/*
 * Resolves XPath namespace prefixes through a map of prefix to namespace URI.
 */
package org.prirolio.evidence

import javax.xml.XMLConstants
import javax.xml.namespace.NamespaceContext

class EvidenceNamespaceContext implements NamespaceContext {

    Map map

    @Override
    String getNamespaceURI(String prefix) {
        map[prefix] ?: XMLConstants.NULL_NS_URI
    }

    @Override
    String getPrefix(String namespaceURI) {
        map.find { it.value == namespaceURI }?.key
    }

    @Override
    Iterator<String> getPrefixes(String namespaceURI) {
        map.findAll { it.value == namespaceURI }.keySet().iterator()
    }
}
