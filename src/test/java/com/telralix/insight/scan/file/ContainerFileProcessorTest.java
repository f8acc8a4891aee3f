/*
 * Drives ContainerFileProcessor.process with container: targets under a controlled environment. It
 * checks which image reference reaches the scanner, and how getRegistryImageTag splits a target
 * into registry, image and tag.
 */
package com.telralix.insight.scan.file;

import java.nio.file.Files;
import java.nio.file.Path;

import de.schlichtherle.truezip.file.TFile;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.slf4j.LoggerFactory;
import uk.org.webcompere.systemstubs.environment.EnvironmentVariables;
import uk.org.webcompere.systemstubs.jupiter.SystemStub;
import uk.org.webcompere.systemstubs.jupiter.SystemStubsExtension;

import static com.telralix.insight.scan.file.ContainerFileProcessor.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Scans reach the docker stand-in in stubs/, which the build puts first on the PATH.
 */
@ExtendWith(SystemStubsExtension.class)
class ContainerFileProcessorTest
{
  /**
   * SystemStubsExtension injects this stub and restores the real environment after each test, so
   * variables set here do not carry over between tests.
   */
  @SystemStub
  private EnvironmentVariables environment;

  private final ContainerFileProcessor processor =
      new ContainerFileProcessor(LoggerFactory.getLogger(ContainerFileProcessorTest.class));

  @BeforeEach
  void configure() throws Exception {
    // Each test gets a fresh temporary mount directory under target, which is created first if
    // missing; its absolute path goes into the mount path variable.
    Path mount = Files.createTempDirectory(Files.createDirectories(Path.of("target")), "neuvector");
    environment.set(NEXUS_CONTAINER_SCANNING_LICENSE, "test-licence")
        .set(NEXUS_CONTAINER_SCANNING_SCANNER_IMAGE, "neuvector/scanner:latest")
        .set(NEXUS_CONTAINER_SCANNING_REGISTRY_URL, "https://scanner-registry.example")
        .set(NEXUS_CONTAINER_SCANNING_REGISTRY_USER, "user")
        .set(NEXUS_CONTAINER_SCANNING_REGISTRY_PASSWORD, "password")
        .set(NEXUS_CONTAINER_SCANNING_MOUNT_PATH, mount.toAbsolutePath().toString());
  }

  private String refusal(final String target) {
    // process is expected to throw here, and its message tells which image reference reached the
    // scanner.
    return assertThrows(RuntimeException.class, () -> processor.process(new TFile(target))).getMessage();
  }

  @Test
  void scansLocalAndRegistryImagesThroughTheScanner() {
    String refused = "licence refused by the scanner stand-in; image asked for: ";
    assertEquals(refused + "app:1.2", refusal("container:/app:1.2"));
    assertEquals(refused + "httpd:2.4", refusal("container:/httpd:2.4"));
    // A registry target without a tag gets latest, and the backslash form is read like the slash
    // form and keeps its tag 2.0.
    assertEquals(refused + "https://registry.example/team/app:latest",
        refusal("container:/https://registry.example/team/app"));
    assertEquals(refused + "https://registry.example/team/app:2.0",
        refusal("container:\\https:\\\\registry.example\\team\\app:2.0"));
  }

  @Test
  void anEmptyRequiredVariableGivesNull() {
    // An empty value counts as unset: process returns null without throwing, so callers must check
    // for null.
    environment.set(NEXUS_CONTAINER_SCANNING_REGISTRY_PASSWORD, "");
    assertNull(processor.process(new TFile("container:/app:1.2")));
  }

  @Test
  void targetParsing() {
    // A target with no registry gives a null remoteRegistry and the default tag latest.
    RegistryImageTagDto local = processor.getRegistryImageTag("container:/app");
    assertNull(local.remoteRegistry);
    assertEquals("app", local.image);
    assertEquals("latest", local.tag);
    RegistryImageTagDto remote = processor.getRegistryImageTag("container:/http://registry.example:5000/team/app:2.0");
    // The registry keeps its scheme and port, so the port's colon is not taken for the tag
    // separator, and the image keeps its team/ path.
    assertEquals("http://registry.example:5000", remote.remoteRegistry);
    assertEquals("team/app", remote.image);
    assertEquals("2.0", remote.tag);
  }
}
