/*
 * Tests what Evidence.injectGeneratedEvidence does with each kind of root. An ARF collection comes
 * back as the same node, with evidence added under its rule-results. OVAL results come back
 * unchanged. Any other root yields a detached empty evidence. Most inputs go through a
 * non-validating, namespace-unaware parser, so element names stay prefixed strings.
 */
package org.prirolio.evidence

import groovy.namespace.QName
import groovy.xml.XmlParser
import groovy.xml.XmlUtil
import org.junit.Test

import static org.junit.Assert.*

class EvidenceTest {

    private static Node parse(String xml) {
        new XmlParser(false, false).parseText(xml)
    }

    // Maps each rule-result idref to the ids of the children of its first evidence element. An
    // empty GPath result is falsy, so a rule-result with no evidence maps to null.
    private static Map evidenceIds(Node arf) {
        arf.depthFirst().findAll { it.name() == 'rule-result' }.collectEntries {
            [it.attribute('idref'), it.evidence ? it.evidence[0].children()*.attribute('id') : null]
        }
    }

    @Test
    void arfRuleResultsGetTheItemsOfTheirDefinitionTests() {
        def root = new XmlParser(false, false).parse(getClass().getResourceAsStream('/arf.xml'))
        def arf = new Evidence().injectGeneratedEvidence(root)

        assertSame(root, arf)
        // The first two rules collect items from their definitions' tests, while the script rule
        // gets no evidence element at all.
        assertEquals(['xccdf_org.example_rule_passwd_file': ['1', '2'], 'xccdf_org.example_rule_ssh_root': ['3'],
                      'xccdf_org.example_rule_script': null], evidenceIds(arf))
        // the copied items stay namespace-bound outside the OVAL report
        def copy = new XmlParser().parseText(XmlUtil.serialize(arf)).depthFirst().find { it.name() instanceof QName && it.name().localPart == 'evidence' }
        assertEquals('/etc/passwd', copy.children()[0].children()[0].text())
    }

    @Test
    void arfRuleResultWithoutItsReportOrDefinitionIsLeftAsItIs() {
        // r1's href names a report that does not exist, and r2's report holds no definitions, so
        // both take the warn-and-skip path.
        def arf = parse('''<asset-report-collection><reports><report id="oval0"><oval_results/></report></reports>
            <rule-result idref="r1"><check system="http://oval.mitre.org/XMLSchema/oval-definitions-5">
                <check-content-ref name="oval:x:def:1" href="#missing"/></check></rule-result>
            <rule-result idref="r2"><check system="http://oval.mitre.org/XMLSchema/oval-definitions-5">
                <check-content-ref name="oval:x:def:1" href="#oval0"/></check></rule-result></asset-report-collection>''')

        assertEquals([r1: null, r2: null], evidenceIds(new Evidence().injectGeneratedEvidence(arf)))
    }

    @Test
    void ovalResultsComeBackUnchanged() {
        def xml = '<oval-res:oval_results xmlns:oval-res="http://oval.mitre.org/XMLSchema/oval-results-5"><oval-res:results/></oval-res:oval_results>'
        def root = parse(xml)

        assertSame(root, new Evidence().injectGeneratedEvidence(root))
        // Comparing against a fresh parse of the same text catches any change made in place.
        assertEquals(XmlUtil.serialize(parse(xml)), XmlUtil.serialize(root))
    }

    @Test
    void unknownRootGivesTheEmptyEvidence() {
        def empty = new Evidence().injectGeneratedEvidence(parse('<x:inventory xmlns:x="urn:x"><x:item/></x:inventory>'))

        assertEquals('evidence', empty.name())
        // The message carries only the local name, without the x prefix.
        assertEquals('Unknown root node name <inventory>', empty.attribute('message'))
        assertTrue(empty.children().isEmpty())
    }

    @Test
    void basenameOfANamespaceAwareName() {
        // Namespace-aware parsing makes name() a QName, which exercises the QName branch rather
        // than the string split.
        def root = new XmlParser().parseText('<arf:asset-report-collection xmlns:arf="urn:arf"/>')

        assertEquals('asset-report-collection', Utilities.instance.getElementBasename(root.name()))
    }
}
