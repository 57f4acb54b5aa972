/*
 * Element name helpers and the empty evidence, through a single shared instance.
 */
package org.prirolio.evidence

import groovy.namespace.QName

@Singleton
class Utilities {

    // The local part of a name from Node.name(): a QName, or a String with or without a prefix
    String getElementBasename(name) {
        name instanceof QName ? name.localPart : name.toString().tokenize(':').last()
    }

    // An evidence element with no children, carrying the message in its message attribute
    Node generateEmpty(String message) {
        new Node(null, 'evidence', [message: message])
    }
}
