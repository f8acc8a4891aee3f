/*
 * Carries an analysis's source, type and scan client along with three capability flags. Values are
 * set only through the constructors and read back through getters, and toString renders every
 * field.
 */
package com.telralix.clm.dto.model.component;

/**
 * Information about the component analyzer. 
 */
public class AnalyzerFeatures
{
  private AnalysisSource analysisSource;

  private AnalysisType analysisType;

  private String scanClient;

  private boolean hasLicense;

  private boolean hasIdentity;

  private boolean hasSecurity;

  /**
   * Leaves every field at its default: null references and false flags.
   */
  public AnalyzerFeatures() {
    // empty
  }

  public AnalyzerFeatures(final AnalysisSource analysisSource, final AnalysisType analysisType, final String scanClient,
                          final boolean hasLicense, final boolean hasIdentity, final boolean hasSecurity)
  {
    this.analysisSource = analysisSource;
    this.analysisType = analysisType;
    this.scanClient = scanClient;
    this.hasLicense = hasLicense;
    this.hasIdentity = hasIdentity;
    this.hasSecurity = hasSecurity;
  }

  /**
   * Leaves hasLicense, hasIdentity and hasSecurity at Java's default of false, so only the
   * six-argument constructor can report any capability.
   */
  public AnalyzerFeatures(final AnalysisSource analysisSource, final AnalysisType analysisType, final String scanClient) {
    this.analysisSource = analysisSource;
    this.analysisType = analysisType;
    this.scanClient = scanClient;
  }

  public AnalysisSource getAnalysisSource() {
    return analysisSource;
  }

  public AnalysisType getAnalysisType() {
    return analysisType;
  }

  public String getScanClient() {
    return scanClient;
  }

  public boolean isHasLicense() {
    return hasLicense;
  }

  public boolean isHasIdentity() {
    return hasIdentity;
  }

  public boolean isHasSecurity() {
    return hasSecurity;
  }

  @Override
  public String toString() {
    // scanClient is wrapped in single quotes, so an empty value prints as '' and can be told apart
    // from null, which prints bare.
    return "AnalyzerFeatures{" +
            "analysisSource=" + analysisSource +
            ", analysisType=" + analysisType +
            ", scanClient='" + scanClient + '\'' +
            ", hasLicense=" + hasLicense +
            ", hasIdentity=" + hasIdentity +
            ", hasSecurity=" + hasSecurity +
            '}';
  }
}
