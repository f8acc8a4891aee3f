/*
 * Turns a ComponentIdentifier into a ComponentDisplayName made of labeled terms and literal
 * separators, picking a layout from the identifier's format. fromIdentifier is the only public
 * entry point. It tests for Maven first, then compares the format string against a fixed set of
 * known formats and dispatches to one private builder per format. Each builder sets the plain name
 * and then appends terms in display order, skipping optional terms that are null or empty. Any
 * other format falls through to a generic layout that lists every coordinate separated by " : ".
 */
package com.telralix.clm.dto.model.component;

import java.util.Map;

/**
 * Builds display names for component identifiers of the various formats.
 */
public class ComponentDisplayNameUtil
{
  public static final String GAV_SEPARATOR = " : ";

  public static final String NUGET_SEPARATOR = " ";

  public static final String ANAME_SEPARATOR = " ";

  public static final String SWIFT_SEPARATOR = " ";

  public static final String TERRAFORM_SEPARATOR = " : ";

  public static final String COCOAPODS_SEPARATOR = " : ";

  public static final String GROUP_LABEL = "Group";

  public static final String ARTIFACT_LABEL = "Artifact";

  public static final String VERSION_LABEL = "Version";

  public static final String EXTENSION_LABEL = "Extension";

  public static final String CLASSIFIER_LABEL = "Classifier";

  public static final String ID_LABEL = "ID";

  public static final String NAME_LABEL = "Name";

  public static final String QUALIFIER_LABEL = "Qualifier";

  public static final String ARCHITECTURE_LABEL = "Architecture";

  public static final String PLATFORM_LABEL = "Platform";

  public static final String NAMESPACE_LABEL = "Namespace";

  public static final String PLAN_LABEL = "Plan";

  /**
   * Builds group : artifact [: extension] [: classifier] : version, and returns null when there is
   * no group rather than a partial name.
   */
  private static ComponentDisplayName fromGavec(final String groupId, final String artifactId, final String version,
                                                final String extension, final String classifier)
  {
    if (groupId == null) {
      return null;
    }

    // Set GAV terms
    ComponentDisplayName componentDisplayName = new ComponentDisplayName()
        .setName(artifactId)
        .add(GROUP_LABEL, groupId)
        .add(GAV_SEPARATOR)
        .add(ARTIFACT_LABEL, artifactId);

    // Add extension and classifier terms (as appropriate)
    boolean hasClassifier = classifier != null && !classifier.isEmpty();
    // A plain jar extension is hidden unless a classifier follows it. For example, jar with no
    // classifier gives g : a : 1.0, jar with classifier sources gives g : a : jar : sources : 1.0,
    // and zip alone gives g : a : zip : 1.0.
    boolean showExtension = extension != null && !extension.isEmpty() &&
            (!extension.equalsIgnoreCase("jar") || hasClassifier);
    if (showExtension) {
      componentDisplayName.add(GAV_SEPARATOR).add(EXTENSION_LABEL, extension);
    }
    else if (hasClassifier) {
      // With a classifier but a hidden or missing extension, an extra separator is written,
      // leaving an empty extension slot, e.g. g : a :  : sources : 1.0.
      componentDisplayName.add(GAV_SEPARATOR);
    }
    if (hasClassifier) {
      componentDisplayName.add(GAV_SEPARATOR).add(CLASSIFIER_LABEL, classifier);
    }
    // The version is appended unconditionally, even when null, after the last optional term.
    return componentDisplayName.add(GAV_SEPARATOR).add(VERSION_LABEL, version);
  }

  private static ComponentDisplayName fromNuGet(final String packageId, final String version) {
    return new ComponentDisplayName()
        .setName(packageId)
        .add(ID_LABEL, packageId)
        .add(NUGET_SEPARATOR)
        .add(VERSION_LABEL, version);
  }

  private static ComponentDisplayName fromAname(final String name, final String version, final String qualifier) {
    ComponentDisplayName displayName = new ComponentDisplayName()
        .setName(name)
        .add(NAME_LABEL, name);
    // The qualifier sits in parentheses between name and version, e.g. name (q) 1.0. The version
    // is appended whether or not a qualifier was added.
    if (qualifier != null && !qualifier.isEmpty()) {
      displayName.add(ANAME_SEPARATOR).add("(").add(QUALIFIER_LABEL, qualifier).add(")");
    }
    displayName.add(ANAME_SEPARATOR).add(VERSION_LABEL, version);
    return displayName;
  }

  private static ComponentDisplayName fromPypi(final String name, final String version, final String qualifier, final String extension) {
    ComponentDisplayName displayName = new ComponentDisplayName()
        .setName(name)
        .add(NAME_LABEL, name);
    if (qualifier != null && !qualifier.isEmpty()) {
      displayName.add(" (").add(QUALIFIER_LABEL, qualifier).add(")");
    }
    displayName.add(" ").add(VERSION_LABEL, version);
    // An extension is shown after the version with a leading dot, so name 1.0 with extension whl
    // becomes name 1.0 (.whl).
    if (extension != null && !extension.isEmpty()) {
      displayName.add(" (.").add(EXTENSION_LABEL, extension).add(")");
    }
    return displayName;
  }

  private static ComponentDisplayName fromRpm(final String name, final String version, final String architecture) {
    ComponentDisplayName displayName = new ComponentDisplayName()
        .setName(name)
        .add(NAME_LABEL, name)
        .add("-")
        .add(VERSION_LABEL, version);
    // Layout is name-version, with .architecture appended only when present, e.g. pkg-1.0.x86_64.
    if (architecture != null && !architecture.isEmpty()) {
      displayName.add(".").add(ARCHITECTURE_LABEL, architecture);
    }
    return displayName;
  }

  private static ComponentDisplayName fromRubyGems(final String name, final String version, final String platform) {
    ComponentDisplayName displayName = new ComponentDisplayName()
        .setName(name)
        .add(NAME_LABEL, name);
    // Empty and "ruby" platforms are not shown. The trailing space in ") " and the lone space in
    // the else branch both keep exactly one space before the version.
    if (platform != null && !"".equals(platform) && !"ruby".equals(platform)) {
      displayName.add(" (").add(PLATFORM_LABEL, platform).add(") ");
    }
    else {
      displayName.add(" ");
    }
    displayName.add(VERSION_LABEL, version);
    return displayName;
  }

  private static ComponentDisplayName fromGolang(final String name, final String version) {
    return new ComponentDisplayName()
        .setName(name)
        .add(NAME_LABEL, name)
        .add(" ")
        .add(VERSION_LABEL, version);
  }

  private static ComponentDisplayName fromPecoff(final String namespace, final String name, final String version) {
    ComponentDisplayName displayName = new ComponentDisplayName()
        .setName(name);
    // Without a namespace the name starts the display; with one, the namespace and name are joined
    // by a space.
    if (namespace != null && !namespace.isEmpty()) {
      displayName.add(NAMESPACE_LABEL, namespace).add(" ");
    }
    displayName.add(NAME_LABEL, name).add(" ").add(VERSION_LABEL, version);
    return displayName;
  }

  private static ComponentDisplayName fromSwift(final String name, final String version) {
    return new ComponentDisplayName()
        .setName(name)
        .add(NAME_LABEL, name)
        .add(SWIFT_SEPARATOR)
        .add(VERSION_LABEL, version);
  }

  /**
   * All three terms are always appended, including a null plan, joined by " : ".
   */
  private static ComponentDisplayName fromTerraform(final String plan, final String name, final String version) {
    return new ComponentDisplayName()
        .setName(name)
        .add(PLAN_LABEL, plan)
        .add(TERRAFORM_SEPARATOR)
        .add(NAME_LABEL, name)
        .add(TERRAFORM_SEPARATOR)
        .add(VERSION_LABEL, version);
  }

  private static ComponentDisplayName fromCocoapods(final String namespace, final String name, final String version) {
    ComponentDisplayName displayName = new ComponentDisplayName()
        .setName(name);
    if (namespace != null && !namespace.isEmpty()) {
      // A namespace is joined to the name with a slash, giving ns/name : 1.0, or name : 1.0
      // without one.
      displayName.add(NAMESPACE_LABEL, namespace).add("/");
    }
    return displayName.add(NAME_LABEL, name).add(COCOAPODS_SEPARATOR).add(VERSION_LABEL, version);
  }

  /**
   * Returns null for a null identifier. isMaven is tested before any format string, so Maven
   * identifiers always get the GAV layout. Format comparisons put the literal on the left, so a
   * null format fails every test and reaches the generic layout.
   */
  public static ComponentDisplayName fromIdentifier(final ComponentIdentifier identifier) {
    if (identifier == null) {
      return null;
    }

    // Check Maven GAV
    if (identifier.isMaven()) {
      return fromGavec(identifier.get("groupId"), identifier.get("artifactId"), identifier.get("version"),
              identifier.get("extension"), identifier.get("classifier"));
    }

    // Special handling for other known technologies
    else if ("nuget".equals(identifier.getFormat())) {
      return fromNuGet(identifier.get("packageId"), identifier.get("version"));
    }
    else if ("a-name".equals(identifier.getFormat())) {
      return fromAname(identifier.get("name"), identifier.get("version"), identifier.get("qualifier"));
    }
    else if ("pypi".equals(identifier.getFormat())) {
      return fromPypi(identifier.get("name"), identifier.get("version"), identifier.get("qualifier"),
              identifier.get("extension"));
    }
    else if ("rpm".equals(identifier.getFormat())) {
      return fromRpm(identifier.get("name"), identifier.get("version"), identifier.get("architecture"));
    }
    else if ("gem".equals(identifier.getFormat())) {
      return fromRubyGems(identifier.get("name"), identifier.get("version"), identifier.get("platform"));
    }
    else if ("golang".equals(identifier.getFormat())) {
      return fromGolang(identifier.get("name"), identifier.get("version"));
    }
    else if ("pecoff".equals(identifier.getFormat())) {
      return fromPecoff(identifier.get("namespace"), identifier.get("name"), identifier.get("version"));
    }
    else if ("swift".equals(identifier.getFormat())) {
      return fromSwift(identifier.get("name"), identifier.get("version"));
    }
    else if ("terraform".equals(identifier.getFormat())) {
      return fromTerraform(identifier.get("plan"), identifier.get("name"), identifier.get("version"));
    }
    else if ("cocoapods".equals(identifier.getFormat())) {
      return fromCocoapods(identifier.get("namespace"), identifier.get("name"), identifier.get("version"));
    }

    // Generic tech: all fields are separated by colons
    ComponentDisplayName name = new ComponentDisplayName();
    // first suppresses the separator before the initial term, so coordinates a=1 and b=2 give term
    // a=1, one separator, then term b=2. An empty coordinate map yields an empty display name.
    boolean first = true;
    // Term order follows the iteration order of the map getCoordinates returns, and each
    // coordinate key doubles as its label.
    for (Map.Entry<String, String> entry : identifier.getCoordinates().entrySet()) {
      if (!first) {
        name.add(GAV_SEPARATOR);
      }
      first = false;
      name.add(entry.getKey(), entry.getValue());
    }

    return name;
  }
}
