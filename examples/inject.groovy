// Injects the generated evidence into the SCAP results file given as the argument and prints it.
import groovy.xml.XmlParser
import groovy.xml.XmlUtil
import org.prirolio.evidence.Evidence

def root = new XmlParser(false, false).parse(new File(args[0]))
println XmlUtil.serialize(new Evidence().injectGeneratedEvidence(root))
