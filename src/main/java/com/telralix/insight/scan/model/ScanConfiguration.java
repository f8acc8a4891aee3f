/*
 * Reads typed settings from a string map and parses a value only when it is present.
 */
package com.telralix.insight.scan.model;

import java.util.Map;

/**
 * The scan settings by name. Each getter gives its default when the setting is absent.
 */
public class ScanConfiguration
{
  private final Map<String, String> settings;

  public ScanConfiguration(final Map<String, String> settings) {
    this.settings = settings;
  }

  public int getInteger(final int defaultValue, final String name) {
    String value = settings.get(name);
    // A value that is present but not numeric throws NumberFormatException instead of falling back
    // to the default.
    return value == null ? defaultValue : Integer.parseInt(value);
  }

  public boolean getBoolean(final boolean defaultValue, final String name) {
    String value = settings.get(name);
    // Boolean.parseBoolean gives false for anything but a case-insensitive "true", so a misspelled
    // value turns the setting off.
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  public String getString(final String defaultValue, final String name) {
    return settings.getOrDefault(name, defaultValue);
  }
}
