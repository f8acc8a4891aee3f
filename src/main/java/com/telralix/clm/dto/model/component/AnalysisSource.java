/*
 * Names the two origins a component's analysis can have.
 */
package com.telralix.clm.dto.model.component;

/**
 * Where the analyzed component comes from.
 */
public enum AnalysisSource
{
  LOCAL,
  REGISTRY
}
