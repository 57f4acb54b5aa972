/*
 * Injects OVAL evidence into an ARF asset-report-collection: each rule-result checked by OVAL gets
 * an evidence child holding copies of the system_data items that its definition's tests examined.
 */
package org.prirolio.evidence.arf

import org.prirolio.evidence.Constants
import org.prirolio.evidence.IEvidenceGenerator
import org.prirolio.evidence.Utilities
import org.slf4j.LoggerFactory

class ARFEvidence implements IEvidenceGenerator {

    def log = LoggerFactory.getLogger(ARFEvidence)

    Node arf

    @Override
    def injectGeneratedEvidence() {
        def reports = elements(arf, 'report')
        elements(arf, 'rule-result').each { ruleResult ->
            def check = elements(ruleResult, 'check').find { it.attribute('system') == Constants.OVAL_CHECK_SYSTEM }
            if (!check) return

            // href names the report holding the OVAL results, name the definition id
            def ref = elements(check, 'check-content-ref')[0]
            def reportId = ref.attribute('href')?.minus('#')
            def definitionId = ref.attribute('name')
            def report = reports.find { it.attribute('id') == reportId }
            def definition = report ? elements(report, 'definition').find { it.attribute('definition_id') == definitionId } : null
            if (!definition) {
                log.warn("No OVAL definition <${definitionId}> in report <${reportId}>")
                return
            }

            def testRefs = elements(definition, 'criterion')*.attribute('test_ref')
            def itemIds = elements(report, 'test').findAll { it.attribute('test_id') in testRefs }
                .collectMany { elements(it, 'tested_item')*.attribute('item_id') }
            def evidence = new Node(ruleResult, 'evidence')
            elements(report, 'system_data')*.children().flatten()
                .findAll { it.attribute('id') in itemIds }
                .each { evidence.append(copyOf(it)) }
        }
        arf
    }

    private List<Node> elements(Node node, String basename) {
        node.depthFirst().findAll { it instanceof Node && Utilities.instance.getElementBasename(it.name()) == basename }
    }

    // The copy keeps the namespace declarations in scope of the item, so it stays bound where it lands
    private Node copyOf(Node item) {
        def copy = (Node) item.clone()
        for (def parent = item.parent(); parent; parent = parent.parent()) {
            parent.attributes().each { key, value ->
                if (key.toString().startsWith('xmlns') && !copy.attributes().containsKey(key)) copy.attributes()[key] = value
            }
        }
        copy
    }
}
