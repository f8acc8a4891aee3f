/*
 * Names the two scan kinds that AnalyzerFeatures carries.
 */
package com.telralix.clm.dto.model.component;

/**
 * The kind of scan that analyzes a component.
 */
public enum AnalysisType
{
  FILE_SCAN,
  CONTAINER_SCAN
}
