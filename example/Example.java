/*
 * Runs each part of the library once and prints what it returns. It builds display names for three
 * formats and a Config read from a settings map, queries a few of the Config's selectors, and
 * prints one AnalyzerFeatures value. It ends with a container scan whose refusal is caught rather
 * than ending the run.
 */
import java.util.Map;

import com.telralix.clm.dto.model.component.AnalysisSource;
import com.telralix.clm.dto.model.component.AnalysisType;
import com.telralix.clm.dto.model.component.AnalyzerFeatures;
import com.telralix.clm.dto.model.component.ComponentDisplayNameUtil;
import com.telralix.clm.dto.model.component.ComponentIdentifier;
import com.telralix.insight.scan.file.Config;
import com.telralix.insight.scan.file.ContainerFileProcessor;
import com.telralix.insight.scan.model.ScanConfiguration;
import de.schlichtherle.truezip.file.TFile;
import org.slf4j.LoggerFactory;

/**
 * Calls each job of the library once; run it with the README's command.
 */
public class Example
{
  public static void main(final String[] args) {
    System.out.println("Display names:");
    // Map.of has no fixed iteration order, which does no harm here because maven, pypi and rpm are
    // laid out by key rather than in map order.
    System.out.println("  " + ComponentDisplayNameUtil.fromIdentifier(new ComponentIdentifier("maven",
        Map.of("groupId", "org.acme", "artifactId", "lib", "version", "1.0", "classifier", "sources"))));
    System.out.println("  " + ComponentDisplayNameUtil.fromIdentifier(new ComponentIdentifier("pypi",
        Map.of("name", "requests", "version", "2.31.0", "extension", "whl"))));
    // Going by the rpm tests, this line reads name-version.architecture, here
    // openssl-3.0.7.x86_64.
    System.out.println("  " + ComponentDisplayNameUtil.fromIdentifier(new ComponentIdentifier("rpm",
        Map.of("name", "openssl", "version", "3.0.7", "architecture", "x86_64"))));

    // hashJavaTypes adds BYTECODE, SIGNATURE and their NOPKG forms to the CONTENT hash, so
    // hashTypes prints five types.
    Config config = new Config(new ScanConfiguration(
        Map.of("maxDepth", "3", "hashJavaTypes", "true", "proprietaryPackages", "com.acme")));
    System.out.println("Config: maxDepth=" + config.maxDepth + ", hashTypes=" + config.hashTypes);
    // The default directory selector leaves out dot directories, so this prints false.
    System.out.println("  scans folder .git: " + config.dirSelector.isSelected(".git"));
    System.out.println("  shows name com/acme/A.class: " + config.hiddenResourceNamePathSelector.isSelected("com/acme/A.class"));
    System.out.println("  shows name org/other/B.class: " + config.hiddenResourceNamePathSelector.isSelected("org/other/B.class"));

    System.out.println(new AnalyzerFeatures(AnalysisSource.LOCAL, AnalysisType.CONTAINER_SCAN, "cli", true, true, false));

    // process throws a RuntimeException when the scanner refuses, and the catch keeps main from
    // ending with a stack trace. When a required environment variable is empty it returns null
    // instead, which prints as null.
    try {
      System.out.println("Container scan: " + new ContainerFileProcessor(LoggerFactory.getLogger(Example.class))
          .process(new TFile("container:/app:1.2")));
    }
    catch (RuntimeException e) {
      System.out.println("Container scan refused: " + e.getMessage());
    }
  }
}
