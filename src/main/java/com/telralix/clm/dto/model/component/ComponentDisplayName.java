/*
 * Builds a display text from terms appended in order through chainable calls, and keeps the
 * component's name apart from that text. Labels are stored with each term, but toString joins only
 * the terms' texts, with no separator added between them.
 */
package com.telralix.clm.dto.model.component;

import java.util.ArrayList;
import java.util.List;

/**
 * A component's name and the ordered terms of its display text. A term is plain text, such as a
 * separator, or a coordinate's value shown under its label.
 */
public class ComponentDisplayName
{
  /**
   * Append-only and kept in insertion order, so add calls must come in display order.
   */
  private final List<Term> terms = new ArrayList<>();

  private String name;

  public String getName() {
    return name;
  }

  public ComponentDisplayName setName(final String name) {
    this.name = name;
    return this;
  }

  public ComponentDisplayName add(final String text) {
    return add(null, text);
  }

  public ComponentDisplayName add(final String label, final String value) {
    terms.add(new Term(label, value));
    return this;
  }

  /**
   * The terms' texts joined in order; empty when there are no terms.
   */
  @Override
  public String toString() {
    StringBuilder text = new StringBuilder();
    for (Term term : terms) {
      text.append(term.text);
    }
    return text.toString();
  }

  private record Term(String label, String text)
  {
  }
}
