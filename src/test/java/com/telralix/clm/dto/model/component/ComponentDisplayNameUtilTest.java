/*
 * Checks the display text that fromIdentifier builds for each format. The identifiers are made
 * from key-value varargs in a LinkedHashMap, so the coordinate order is fixed. Each test covers
 * one family: Maven slots, optional qualifiers and extensions, architecture and platform suffixes,
 * namespaces, name-and-version formats, the generic map-order fallback, and null results.
 */
package com.telralix.clm.dto.model.component;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static com.telralix.clm.dto.model.component.ComponentDisplayNameUtil.fromIdentifier;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ComponentDisplayNameUtilTest
{
  private static String text(final String format, final String... keysAndValues) {
    return fromIdentifier(identifier(format, keysAndValues)).toString();
  }

  private static ComponentIdentifier identifier(final String format, final String... keysAndValues) {
    Map<String, String> coordinates = new LinkedHashMap<>();
    // Arguments are read in pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
    // key.
    for (int i = 0; i < keysAndValues.length; i += 2) {
      coordinates.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    return new ComponentIdentifier(format, coordinates);
  }

  @Test
  void mavenIdentifierReadsAsGroupArtifactVersion() {
    ComponentDisplayName name = fromIdentifier(
        identifier("maven", "groupId", "org.acme", "artifactId", "lib", "version", "1.0", "extension", "jar"));
    // The jar extension is left out of the text, and getName gives the artifactId alone.
    assertEquals("org.acme : lib : 1.0", name.toString());
    assertEquals("lib", name.getName());
  }

  @Test
  void mavenExtensionAndClassifierSlots() {
    assertEquals("g : a : pom : 1", text("maven", "groupId", "g", "artifactId", "a", "version", "1", "extension", "pom"));
    // The jar check ignores case, so "JAR" is hidden too, while any other extension, such as pom,
    // gets its own slot before the version.
    assertEquals("g : a : 1", text("maven", "groupId", "g", "artifactId", "a", "version", "1", "extension", "JAR"));
    // With a classifier the extension slot appears even for jar, and the classifier follows it.
    assertEquals("g : a : jar : sources : 1",
        text("maven", "groupId", "g", "artifactId", "a", "version", "1", "extension", "jar", "classifier", "sources"));
    // The classifier keeps the extension slot even when the extension is empty, which leaves an
    // empty term between two separators.
    assertEquals("g : a :  : c : 1",
        text("maven", "groupId", "g", "artifactId", "a", "version", "1", "extension", "", "classifier", "c"));
  }

  @Test
  void pypiAndAnameShowQualifierAndExtensionOnlyWhenPresent() {
    assertEquals("foo (q) 1.0 (.whl)", text("pypi", "name", "foo", "qualifier", "q", "version", "1.0", "extension", "whl"));
    // An empty qualifier counts as absent, and the text runs name then version whatever order the
    // map holds them in.
    assertEquals("foo 1.0", text("pypi", "name", "foo", "version", "1.0", "qualifier", ""));
    assertEquals("lib (q) 2", text("a-name", "name", "lib", "qualifier", "q", "version", "2"));
    assertEquals("lib 2", text("a-name", "name", "lib", "version", "2"));
  }

  @Test
  void rpmArchitectureAndGemPlatform() {
    assertEquals("foo-1.2.noarch", text("rpm", "name", "foo", "version", "1.2", "architecture", "noarch"));
    assertEquals("foo-1.2", text("rpm", "name", "foo", "version", "1.2"));
    assertEquals("nokogiri (java) 1.5", text("gem", "name", "nokogiri", "version", "1.5", "platform", "java"));
    // The ruby platform is left out, while java is shown in parentheses.
    assertEquals("nokogiri 1.5", text("gem", "name", "nokogiri", "version", "1.5", "platform", "ruby"));
  }

  @Test
  void pecoffAndCocoapodsNamespaces() {
    assertEquals("Acme Lib 1.0", text("pecoff", "namespace", "Acme", "name", "Lib", "version", "1.0"));
    assertEquals("Lib 1.0", text("pecoff", "name", "Lib", "version", "1.0"));
    // Cocoapods joins namespace and name with a slash and puts " : " before the version, whereas
    // pecoff uses spaces.
    assertEquals("ns/pod : 1.0", text("cocoapods", "namespace", "ns", "name", "pod", "version", "1.0"));
    assertEquals("pod : 1.0", text("cocoapods", "name", "pod", "version", "1.0"));
  }

  @Test
  void nameAndVersionFormatsAndTerraformPlan() {
    assertEquals("Acme.Lib 1.0", text("nuget", "packageId", "Acme.Lib", "version", "1.0"));
    assertEquals("example.org/mod v1.0.0", text("golang", "name", "example.org/mod", "version", "v1.0.0"));
    assertEquals("Pkg 5.0", text("swift", "name", "Pkg", "version", "5.0"));
    // The terraform plan comes first, set off from name and version by " : ".
    assertEquals("aws : vpc : 3.0", text("terraform", "plan", "aws", "name", "vpc", "version", "3.0"));
  }

  @Test
  void otherFormatsJoinCoordinatesInMapOrder() {
    // Mixed-case "Maven" is not treated as maven: the values join in map order, b then a, and no
    // name is set.
    ComponentDisplayName name = fromIdentifier(identifier("Maven", "b", "2", "a", "1"));
    assertEquals("2 : 1", name.toString());
    assertNull(name.getName());
    // With no coordinates the text is empty, not null.
    assertEquals("", text("conda"));
  }

  @Test
  void nullIdentifierAndMavenWithoutGroupGiveNull() {
    // Both a null identifier and a maven identifier without groupId give null instead of a display
    // name.
    assertNull(fromIdentifier(null));
    assertNull(fromIdentifier(identifier("maven", "artifactId", "lib", "version", "1.0")));
  }
}
