/*
 * Compiles comma-separated regular expressions once and rejects any path that one of them matches
 * in full. It therefore works as a hide list, and with no patterns it selects every path.
 */
package com.telralix.insight.scan.archive;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Selects the paths that none of its regular expressions matches as a whole.
 */
public class RegexSelector
    implements Selector
{
  private final List<Pattern> patterns;

  private RegexSelector(final List<Pattern> patterns) {
    this.patterns = patterns;
  }

  /**
   * @param regexes comma-separated regular expressions; empty selects every path
   */
  public static RegexSelector forProprietaryRegexes(final String regexes) {
    List<Pattern> patterns = new ArrayList<>();
    for (String regex : PathSelector.split(regexes)) {
      // A malformed expression makes Pattern.compile throw PatternSyntaxException when the
      // selector is built. Because entries are split on commas, an expression cannot itself
      // contain a comma, as in {1,3}.
      patterns.add(Pattern.compile(regex));
    }
    return new RegexSelector(patterns);
  }

  @Override
  public boolean isSelected(final String path) {
    for (Pattern pattern : patterns) {
      if (pattern.matcher(path).matches()) {
        return false;
      }
    }
    return true;
  }
}
