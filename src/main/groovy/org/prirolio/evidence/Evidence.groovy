/*
 * Routes a parsed XML document to an evidence generator chosen by its root element's base name,
 * ARF collections or OVAL results, and returns what that generator injects.
 */
package org.prirolio.evidence

import org.prirolio.evidence.arf.ARFEvidence
import org.prirolio.evidence.oval.OvalResultsEvidence
import org.slf4j.LoggerFactory

class Evidence {

    def log = LoggerFactory.getLogger(Evidence)

    def injectGeneratedEvidence(Node root) {
        def rootNodeName = Utilities.instance.getElementBasename(root.name())

        // Pick the evidence generator matching the root element of the document
        IEvidenceGenerator evidenceGenerator = {
            switch (rootNodeName) {
                case 'asset-report-collection':
                    return new ARFEvidence(arf: root)
                case 'oval_results':
                    return new OvalResultsEvidence(ovalResults: root)
                // Returning null here, not throwing, lets the caller fall back to an empty result.
                default:
                    def errorMessage = "Unknown root node name <${rootNodeName}>"
                    log.error(errorMessage)
                    return null
            }
        }()

        // An unknown root yields generateEmpty carrying the message already logged.
        evidenceGenerator ? evidenceGenerator.injectGeneratedEvidence() :
            Utilities.instance.generateEmpty("Unknown root node name <${rootNodeName}>")
    }
}
