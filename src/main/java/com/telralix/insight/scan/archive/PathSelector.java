/*
 * Splits comma-separated Ant-style include and exclude lists into pattern lists once, at
 * construction. Each path is then tested against those lists with plexus SelectorUtils.
 * forProprietaryPackages turns package names into directory patterns, and toString reports the
 * name given at construction.
 */
package com.telralix.insight.scan.archive;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.plexus.util.SelectorUtils;

/**
 * Selects the paths that match an include pattern and no exclude pattern. Patterns are
 * comma-separated and Ant-style ("*", "**", "?"); empty includes select every path, empty excludes
 * exclude none.
 */
public class PathSelector
    implements Selector
{
  private final List<String> includes;

  private final List<String> excludes;

  private final String name;

  public PathSelector(final String includes, final String excludes) {
    this(includes, excludes, "paths");
  }

  public PathSelector(final String includes, final String excludes, final String name) {
    this(split(includes), split(excludes), name);
  }

  private PathSelector(final List<String> includes, final List<String> excludes, final String name) {
    this.includes = includes;
    this.excludes = excludes;
    this.name = name;
  }

  /**
   * Selects the paths outside the given comma-separated Java packages: "com.acme" leaves out
   * "com/acme/**".
   */
  public static PathSelector forProprietaryPackages(final String packages) {
    List<String> excludes = new ArrayList<>();
    for (String packageName : split(packages)) {
      excludes.add(packageName.replace('.', '/') + "/**");
    }
    return new PathSelector(List.of(), excludes, "proprietaryPackages");
  }

  @Override
  public boolean isSelected(final String path) {
    return (includes.isEmpty() || matchesAny(includes, path)) && !matchesAny(excludes, path);
  }

  private static boolean matchesAny(final List<String> patterns, final String path) {
    for (String pattern : patterns) {
      // The final true makes matching case-sensitive, and "/" is the separator that patterns and
      // paths share.
      if (SelectorUtils.matchPath(pattern, path, "/", true)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Splits a comma-separated list, trimming each entry and dropping empty ones.
   */
  static List<String> split(final String list) {
    List<String> entries = new ArrayList<>();
    // A null list throws NullPointerException here; an input of " , a ,," yields just [a].
    for (String entry : list.split(",")) {
      entry = entry.trim();
      if (!entry.isEmpty()) {
        entries.add(entry);
      }
    }
    return entries;
  }

  @Override
  public String toString() {
    return name;
  }
}
