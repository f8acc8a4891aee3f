/*
 * Holds a format string and a coordinate map. Display-name code reads the map by key, or as a
 * whole for formats that have no layout of their own.
 */
package com.telralix.clm.dto.model.component;

import java.util.Map;

/**
 * Identifies a component by its format (e.g. "maven", "nuget", "pypi") and its coordinates.
 */
public class ComponentIdentifier
{
  private final String format;

  private final Map<String, String> coordinates;

  /**
   * The map is kept as given, so its iteration order is the order of the generic display name.
   */
  public ComponentIdentifier(final String format, final Map<String, String> coordinates) {
    this.format = format;
    this.coordinates = coordinates;
  }

  public String getFormat() {
    return format;
  }

  /**
   * The match is case-sensitive, so a format of "Maven" is not maven and gets the generic display
   * name.
   */
  public boolean isMaven() {
    return "maven".equals(format);
  }

  /**
   * Returns the value of the named coordinate, or null when it is absent.
   */
  public String get(final String name) {
    return coordinates.get(name);
  }

  public Map<String, String> getCoordinates() {
    return coordinates;
  }
}
