package com.telralix.insight.scan.archive;

/**
 * Decides which paths are scanned or shown: what it selects is, what it doesn't is skipped or
 * hidden.
 */
public interface Selector
{
  /**
   * @param path a relative path with '/' separators
   */
  boolean isSelected(String path);
}
