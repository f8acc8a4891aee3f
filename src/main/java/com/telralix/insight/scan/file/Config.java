/*
 * Reads a ScanConfiguration once and fixes scan limits, feature flags, path selectors and the set
 * of hash types into public final fields. Later code reads these fields directly instead of
 * querying the configuration again. Each setting is looked up by key, with its default given
 * beside the key.
 */
package com.telralix.insight.scan.file;

import com.telralix.insight.scan.archive.CompoundSelector;
import com.telralix.insight.scan.archive.PathSelector;
import com.telralix.insight.scan.archive.RegexSelector;
import com.telralix.insight.scan.archive.Selector;
import com.telralix.insight.scan.hash.HashType;
import com.telralix.insight.scan.model.ScanConfiguration;

import java.util.EnumSet;
import java.util.Set;

/**
 * Simplifies passing configuration parameters.
 */
public class Config
{

  public final int maxDepth;

  public final int maxSymlinkDepth;

  public final boolean nameHashes;

  public final boolean resourceDetails;

  public final boolean pomProperties;

  public final boolean fileSizes;

  public final boolean hashFiles;

  public final boolean anonymizeArtifactIds;

  public final boolean bowerScanningEnabled;

  public final boolean includeNpmDependencies;

  public final Selector dirSelector;

  public final Selector fileSelector;

  public final Set<HashType> hashTypes;

  public final Selector hiddenResourceNamePathSelector;

  public final Selector hiddenArchiveNamesPathSelector;

  public final Selector proprietaryRegexSelector;


  public Config(final ScanConfiguration config) {
    // Negative configured depths are clamped to 0. The default Integer.MAX_VALUE leaves directory
    // depth unbounded, while symlink following defaults to 5 levels.
    this.maxDepth = Math.max(0, config.getInteger(Integer.MAX_VALUE, "maxDepth"));
    this.maxSymlinkDepth = Math.max(0, config.getInteger(5, "maxSymlinkDepth"));
    this.resourceDetails = config.getBoolean(true, "resourceDetails");
    this.pomProperties = config.getBoolean(true, "pomProperties");
    this.fileSizes = config.getBoolean(true, "fileSizes");
    this.hashFiles = config.getBoolean(true, "hashFiles");
    this.anonymizeArtifactIds = config.getBoolean(true, "anonymizeArtifactIds");
    this.dirSelector = new PathSelector(
        config.getString("", "dirIncludes"),
        config.getString("**/.*", "dirExcludes")
    );
    this.fileSelector = new PathSelector(
        config.getString("", "fileIncludes"),
        config.getString("", "fileExcludes")
    );
    // Built before hiddenResourceNamePathSelector because that compound selector reuses this same
    // instance.
    this.proprietaryRegexSelector = RegexSelector
        .forProprietaryRegexes(config.getString("", "proprietaryRegexes"));
    this.bowerScanningEnabled = config.getBoolean(false, "bowerScanningEnabled");
    this.includeNpmDependencies = config.getBoolean(false, "includeNpmDependencies");

    // Each branch assigns the final field. Turning archiveNames off swaps the empty-pattern
    // selector for one whose exclude pattern ** covers every path.
    if (config.getBoolean(true, "archiveNames")) {
      this.hiddenArchiveNamesPathSelector = new PathSelector("", "", "archiveNames");
    }
    else {
      this.hiddenArchiveNamesPathSelector = new PathSelector("", "**", "all");
    }

    if (config.getBoolean(true, "resourceNames")) {
      this.hiddenResourceNamePathSelector = new CompoundSelector(
          "proprietaryPackages",
          PathSelector.forProprietaryPackages(config.getString("", "proprietaryPackages")),
          proprietaryRegexSelector
      );
    }
    else {
      // As with archive names, turning resourceNames off replaces the compound selector with the
      // ** selector labeled all.
      this.hiddenResourceNamePathSelector = new PathSelector("", "**", "all");
    }

    this.nameHashes = config.getBoolean(true, "nameHashes");

    // Starts empty and is filled only when hashFiles is true, so hashJavaTypes or
    // hashJavaTypeMembers without hashFiles adds nothing. With all three on, the set holds CONTENT
    // plus four type hash types and eight member hash types.
    this.hashTypes = EnumSet.noneOf(HashType.class);

    final boolean hashJavaTypes = config.getBoolean(false, "hashJavaTypes");
    final boolean hashJavaTypeMembers = config.getBoolean(false, "hashJavaTypeMembers");
    if (hashFiles) {
      hashTypes.add(HashType.CONTENT);
      if (hashJavaTypes) {
        hashTypes.add(HashType.BYTECODE);
        hashTypes.add(HashType.SIGNATURE);
        hashTypes.add(HashType.NOPKG_BYTECODE);
        hashTypes.add(HashType.NOPKG_SIGNATURE);
      }
      if (hashJavaTypeMembers) {
        hashTypes.add(HashType.TYPE);
        hashTypes.add(HashType.FIELD);
        hashTypes.add(HashType.METHOD);
        hashTypes.add(HashType.METHOD_SIGNATURE);
        hashTypes.add(HashType.NOPKG_TYPE);
        hashTypes.add(HashType.NOPKG_FIELD);
        hashTypes.add(HashType.NOPKG_METHOD);
        hashTypes.add(HashType.NOPKG_METHOD_SIGNATURE);
      }
    }
  }
}
