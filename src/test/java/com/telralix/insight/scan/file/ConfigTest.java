/*
 * Builds Config from plain settings maps through ScanConfiguration and checks the fields it
 * derives. These are the depths, the flags, the hash type set, and the selectors. The selectors
 * decide which directories and files are scanned and which archive and resource names are shown.
 */
package com.telralix.insight.scan.file;

import java.util.EnumSet;
import java.util.Map;

import com.telralix.insight.scan.hash.HashType;
import com.telralix.insight.scan.model.ScanConfiguration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigTest
{
  private static Config config(final Map<String, String> settings) {
    return new Config(new ScanConfiguration(settings));
  }

  @Test
  void readsTheSettingsItIsGiven() {
    Config config = config(Map.of("maxDepth", "3", "fileSizes", "false", "bowerScanningEnabled", "true",
        "fileIncludes", "**/*.jar, **/*.war", "fileExcludes", "test/**"));
    assertEquals(3, config.maxDepth);
    assertFalse(config.fileSizes);
    assertTrue(config.bowerScanningEnabled);
    assertTrue(config.fileSelector.isSelected("lib/a.jar"));
    assertTrue(config.fileSelector.isSelected("b.war"));
    assertFalse(config.fileSelector.isSelected("lib/a.txt"));
    assertFalse(config.fileSelector.isSelected("test/lib/a.jar"));
  }

  @Test
  void defaults() {
    Config config = config(Map.of());
    // Absent depths fall back to Integer.MAX_VALUE for maxDepth but to only 5 for symlinks.
    assertEquals(Integer.MAX_VALUE, config.maxDepth);
    assertEquals(5, config.maxSymlinkDepth);
    assertTrue(config.resourceDetails && config.pomProperties && config.fileSizes && config.hashFiles
        && config.anonymizeArtifactIds && config.nameHashes);
    assertFalse(config.bowerScanningEnabled || config.includeNpmDependencies);
    assertEquals(EnumSet.of(HashType.CONTENT), config.hashTypes);
    assertTrue(config.dirSelector.isSelected("src/main"));
    // Dot directories are rejected by default at any depth: .git at the top and .cache under src.
    assertFalse(config.dirSelector.isSelected(".git"));
    assertFalse(config.dirSelector.isSelected("src/.cache"));
    assertTrue(config.fileSelector.isSelected("any/file.txt"));
    // With no settings, both name selectors show every name.
    assertTrue(config.hiddenArchiveNamesPathSelector.isSelected("lib/a.jar"));
    assertTrue(config.hiddenResourceNamePathSelector.isSelected("com/acme/A.class"));
  }

  @Test
  void negativeDepthsAreClampedToZero() {
    // Negative values give a depth of 0 instead of an error.
    Config config = config(Map.of("maxDepth", "-1", "maxSymlinkDepth", "-7"));
    assertEquals(0, config.maxDepth);
    assertEquals(0, config.maxSymlinkDepth);
  }

  @Test
  void hashTypesFollowHashFilesAndTheJavaFlags() {
    // hashFiles set to false empties the set even when the Java flags ask for more, so it gates
    // every hash type.
    assertTrue(config(Map.of("hashFiles", "false", "hashJavaTypes", "true", "hashJavaTypeMembers", "true"))
        .hashTypes.isEmpty());
    // hashJavaTypes on its own adds the four bytecode and signature hashes to CONTENT.
    assertEquals(EnumSet.of(HashType.CONTENT, HashType.BYTECODE, HashType.SIGNATURE, HashType.NOPKG_BYTECODE,
            HashType.NOPKG_SIGNATURE),
        config(Map.of("hashJavaTypes", "true")).hashTypes);
    // hashJavaTypeMembers on its own gives every type but those four. That is CONTENT plus TYPE,
    // FIELD, METHOD, METHOD_SIGNATURE and their NOPKG forms, nine types in all.
    assertEquals(EnumSet.complementOf(EnumSet.of(HashType.BYTECODE, HashType.SIGNATURE, HashType.NOPKG_BYTECODE,
            HashType.NOPKG_SIGNATURE)),
        config(Map.of("hashJavaTypeMembers", "true")).hashTypes);
  }

  @Test
  void archiveAndResourceNamesOffHideEveryName() {
    // Turning either names setting off makes its selector reject every path, so every name of that
    // kind is hidden.
    Config config = config(Map.of("archiveNames", "false", "resourceNames", "false"));
    assertFalse(config.hiddenArchiveNamesPathSelector.isSelected("a.jar"));
    assertFalse(config.hiddenResourceNamePathSelector.isSelected("org/other/B.class"));
  }

  @Test
  void proprietaryPackagesAndRegexesHideTheirNames() {
    // Packages and regexes combine, so a path is hidden when either of them hides it.
    Config config = config(Map.of("proprietaryPackages", "com.acme, net.corp", "proprietaryRegexes", ".*Secret.*,Internal"));
    assertFalse(config.hiddenResourceNamePathSelector.isSelected("com/acme/A.class"));
    assertFalse(config.hiddenResourceNamePathSelector.isSelected("net/corp/x/B.class"));
    assertFalse(config.hiddenResourceNamePathSelector.isSelected("org/other/Secret.class"));
    assertTrue(config.hiddenResourceNamePathSelector.isSelected("com/acmex/A.class"));
    assertTrue(config.hiddenResourceNamePathSelector.isSelected("org/other/B.class"));
    // A regex hides only the paths it matches as a whole.
    assertFalse(config.hiddenResourceNamePathSelector.isSelected("Internal"));
    assertTrue(config.hiddenResourceNamePathSelector.isSelected("x/Internal.class"));
  }
}
