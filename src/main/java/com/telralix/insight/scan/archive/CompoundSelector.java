/*
 * Combines selectors with a logical AND and stops at the first one that rejects the path; the name
 * is used only by toString.
 */
package com.telralix.insight.scan.archive;

/**
 * Selects a path only when every one of its selectors does.
 */
public class CompoundSelector
    implements Selector
{
  private final String name;

  private final Selector[] selectors;

  public CompoundSelector(final String name, final Selector... selectors) {
    this.name = name;
    this.selectors = selectors;
  }

  @Override
  public boolean isSelected(final String path) {
    // With no selectors the loop never runs, and every path is selected.
    for (Selector selector : selectors) {
      if (!selector.isSelected(path)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public String toString() {
    return name;
  }
}
