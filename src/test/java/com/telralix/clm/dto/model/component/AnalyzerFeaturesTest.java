/*
 * Pins the text of AnalyzerFeatures' toString, including that the three-argument constructor
 * leaves all three flags false.
 */
package com.telralix.clm.dto.model.component;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AnalyzerFeaturesTest
{
  @Test
  void toStringShowsEveryValueWithTheScanClientQuoted() {
    // The flags follow constructor order (license, identity, security), so true, false, true puts
    // hasIdentity=false between two true values.
    assertEquals("AnalyzerFeatures{analysisSource=REGISTRY, analysisType=CONTAINER_SCAN, scanClient='cli', "
            + "hasLicense=true, hasIdentity=false, hasSecurity=true}",
        new AnalyzerFeatures(AnalysisSource.REGISTRY, AnalysisType.CONTAINER_SCAN, "cli", true, false, true).toString());
    assertEquals("AnalyzerFeatures{analysisSource=LOCAL, analysisType=FILE_SCAN, scanClient='cli', "
            + "hasLicense=false, hasIdentity=false, hasSecurity=false}",
        new AnalyzerFeatures(AnalysisSource.LOCAL, AnalysisType.FILE_SCAN, "cli").toString());
  }
}
