/*
 * An evidence generator: injects the evidence it generates into the document it wraps and returns it.
 */
package org.prirolio.evidence

interface IEvidenceGenerator {
    def injectGeneratedEvidence()
}
