/*
 * Wraps an OVAL results XML node as an evidence generator. The injected evidence is that node,
 * unchanged. Per-definition and per-test evidence methods always return null.
 */
package org.prirolio.evidence.oval

import org.prirolio.evidence.IEvidenceGenerator
import org.slf4j.LoggerFactory

class OvalResultsEvidence implements IEvidenceGenerator {

    def log = LoggerFactory.getLogger(OvalResultsEvidence)

    Node ovalResults

    @Override
    def injectGeneratedEvidence() {
        ovalResults
    }

    def generateDefinitionEvidence(String definitionId) {
        return null
    }

    def generateTestEvidence(String testId) {
        return null
    }
}
