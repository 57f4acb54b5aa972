/*
 * Holds the namespace URIs identifying the OVAL, ECL and SCE check systems as shared static string
 * constants.
 */
package org.prirolio.evidence

class Constants {
    // A few constants that represent code check systems
    final static String OVAL_CHECK_SYSTEM = "http://oval.mitre.org/XMLSchema/oval-definitions-5"
    final static String ECL_CHECK_SYSTEM  = "http://prirolio.org/check"
    final static String SCE_CHECK_SYSTEM  = "http://open-scap.org/page/SCE"
}
