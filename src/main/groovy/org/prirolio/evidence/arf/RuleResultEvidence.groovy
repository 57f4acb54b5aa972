/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package org.prirolio.evidence.arf

class RuleResultEvidence {
}
