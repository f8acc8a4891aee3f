/*
 * Runs a container image scan through the NeuVector scanner library and returns its report as
 * pretty-printed JSON. On every call, process reads scanner settings and credentials from
 * environment variables into instance fields. It returns null when any required setting is null or
 * empty; otherwise it parses the file path into registry, image and tag. A path naming an http or
 * https registry is scanned remotely with the image-registry credentials, and any other path is
 * scanned as a local image. Both scan paths read the fields process just set, and a non-empty
 * error message in the report is raised as a RuntimeException.
 */
package com.telralix.insight.scan.file;

import com.google.gson.GsonBuilder;
import com.neuvector.Scanner;
import com.neuvector.model.Image;
import com.neuvector.model.NVScanner;
import com.neuvector.model.Registry;
import com.neuvector.model.ScanRepoReportData;

import de.schlichtherle.truezip.file.TFile;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class ContainerFileProcessor {

    private final Logger log;

    public static final String NEXUS_CONTAINER_SCANNING_LICENSE = "NEXUS_CONTAINER_SCANNING_LICENSE";
    public static final String NEXUS_CONTAINER_SCANNING_SCANNER_IMAGE = "NEXUS_CONTAINER_SCANNING_SCANNER_IMAGE";

    public static final String NEXUS_CONTAINER_SCANNING_REGISTRY_URL = "NEXUS_CONTAINER_SCANNING_REGISTRY_URL";
    public static final String NEXUS_CONTAINER_SCANNING_REGISTRY_USER = "NEXUS_CONTAINER_SCANNING_REGISTRY_USER";
    public static final String NEXUS_CONTAINER_SCANNING_REGISTRY_PASSWORD = "NEXUS_CONTAINER_SCANNING_REGISTRY_PASSWORD";

    public static final String NEXUS_CONTAINER_IMAGE_REGISTRY_USER = "NEXUS_CONTAINER_IMAGE_REGISTRY_USER";
    public static final String NEXUS_CONTAINER_IMAGE_REGISTRY_PASSWORD = "NEXUS_CONTAINER_IMAGE_REGISTRY_PASSWORD";

    public static final String NEXUS_CONTAINER_SCANNING_MOUNT_PATH = "NEXUS_CONTAINER_SCANNING_MOUNT_PATH";
    public static final String DEFAULT_MOUNT_PATH = "/tmp";

    /**
     * These fields are overwritten by each process call. nvMountPath is replaced only when its
     * variable is set, so otherwise it keeps /tmp or the value from an earlier call.
     */
    private String license;
    private String nvScannerImage;
    private String nvRegistryURL;
    private String nvRegistryUser;
    private String nvRegistryPassword;
    private String nvMountPath = DEFAULT_MOUNT_PATH;
    private String imageRegistryUserName;
    private String imageRegistryUserPassword;

    public ContainerFileProcessor(Logger log) {
        this.log = log;
    }

    /**
     * Returns null without scanning when configuration is incomplete, and otherwise the JSON
     * report. Scanner errors surface as a RuntimeException rather than as null.
     */
    public String process(final TFile file) {
        this.license = System.getenv(NEXUS_CONTAINER_SCANNING_LICENSE);
        this.nvScannerImage = System.getenv(NEXUS_CONTAINER_SCANNING_SCANNER_IMAGE);
        this.nvRegistryURL = System.getenv(NEXUS_CONTAINER_SCANNING_REGISTRY_URL);
        this.nvRegistryUser = System.getenv(NEXUS_CONTAINER_SCANNING_REGISTRY_USER);
        this.nvRegistryPassword = System.getenv(NEXUS_CONTAINER_SCANNING_REGISTRY_PASSWORD);
        // Image registry credentials are optional and become empty strings when unset; they are
        // not part of the required check below.
        this.imageRegistryUserName = (System.getenv(NEXUS_CONTAINER_IMAGE_REGISTRY_USER) == null) ? "" : System.getenv(NEXUS_CONTAINER_IMAGE_REGISTRY_USER);
        this.imageRegistryUserPassword = (System.getenv(NEXUS_CONTAINER_IMAGE_REGISTRY_PASSWORD) == null) ? "" : System.getenv(NEXUS_CONTAINER_IMAGE_REGISTRY_PASSWORD);
        if (System.getenv(NEXUS_CONTAINER_SCANNING_MOUNT_PATH) != null) {
            this.nvMountPath = System.getenv(NEXUS_CONTAINER_SCANNING_MOUNT_PATH);
        }
        if (isAnyIsEmpty(this.license, this.nvScannerImage, this.nvRegistryURL, this.nvRegistryUser, this.nvRegistryPassword)) {
            return null;
        } else {
            return getNeuVectorContainerScanReport(file);
        }
    }

    private String getNeuVectorContainerScanReport(final TFile file) {
        // Backslashes become slashes so a path built with Windows separators parses the same as
        // one with forward slashes.
        String scanTarget = file.getPath().replace('\\', '/');
        RegistryImageTagDto registryImageTagDto = getRegistryImageTag(scanTarget);
        String image =  registryImageTagDto.image;
        String tag = registryImageTagDto.tag;
        String remoteRegistry = registryImageTagDto.remoteRegistry;
        // remoteRegistry is set only for targets starting with "http:/" or "https:/"; otherwise the image is
        // scanned locally.
        if (remoteRegistry != null) {
            log.debug("Invoking remote registry scanning for: {}", file.getPath());
            return getNeuVectorContainerScanReportFromRegistry(image, tag, remoteRegistry);
        } else {
            log.debug("Invoking local scan for: {}", file.getPath());
            return getNeuVectorContainerScanReportFromLocal(image, tag);
        }
    }

    public static class RegistryImageTagDto {
        String remoteRegistry;
        String image;
        String tag;
    }

    RegistryImageTagDto getRegistryImageTag(String scanTarget) {
        log.debug("Extracting registry, image and tag from: {}", scanTarget);
        // local case: container:/image-name:tag
        // remote case: container:/http://registry.example/image-name:tag
        // remote https case: container:/https://registry.example/image-name:tag
        scanTarget = scanTarget.replace("container:", "");
        // The leading slash left behind by the container: prefix is dropped so the scheme check
        // below sees http or https at index 0.
        scanTarget = scanTarget.startsWith("/") ? scanTarget.substring(1) : scanTarget;
        RegistryImageTagDto registryImageTagDto = new RegistryImageTagDto();
        String imageTagAndVersion;
        // remote
        if (scanTarget.startsWith("http:/") || scanTarget.startsWith("https:/")) {
            String registryImageTag =  scanTarget.replace("//", "/")
                    .substring(scanTarget.indexOf("/") + 1);
            registryImageTagDto.remoteRegistry = "http" + (scanTarget.startsWith("https")?"s":"")+ "://"
                    + registryImageTag.substring(0, registryImageTag.indexOf("/"));
            imageTagAndVersion = registryImageTag.substring(registryImageTag.indexOf("/") + 1);
        } else {
            imageTagAndVersion = scanTarget;
        }
        // The split is at the last colon after the last slash, so "app:1.2" gives image "app" and tag
        // "1.2", and a registry port stays in the image. With no such colon, the tag defaults to "latest".
        if (imageTagAndVersion.lastIndexOf(":") > imageTagAndVersion.lastIndexOf("/")) {
            registryImageTagDto.image = imageTagAndVersion.substring(0, imageTagAndVersion.lastIndexOf(":"));
            registryImageTagDto.tag = imageTagAndVersion.substring(imageTagAndVersion.lastIndexOf(":") + 1);
        } else {
            registryImageTagDto.image = imageTagAndVersion;
            registryImageTagDto.tag = "latest";
        }
        log.debug("Extracted registry:{}, image:{}, tag:{}", registryImageTagDto.remoteRegistry, registryImageTagDto.image, registryImageTagDto.tag);
        return registryImageTagDto;
    }

    /**
     * Scanner settings come from the fields process set just before this call. The report is
     * serialized with Gson only when its error message is null or empty.
     */
    private String getNeuVectorContainerScanReportFromLocal(String imageName, String imageTag) {
        Image image = new Image(imageName, imageTag);
        NVScanner scanner = new NVScanner(this.nvScannerImage, this.nvRegistryURL, this.nvRegistryUser, this.nvRegistryPassword, this.nvMountPath);
        ScanRepoReportData scanReportData = Scanner.scanLocalImage(image, scanner, this.license);
        if (StringUtils.isNotEmpty(scanReportData.getError_message())) {
            throw new RuntimeException(scanReportData.getError_message());
        }
        return new GsonBuilder().setPrettyPrinting().create().toJson(scanReportData);
    }

    private String getNeuVectorContainerScanReportFromRegistry(String repository, String repositoryTag, String registryURL) {
        // The remote registry is reached with the optional image-registry credentials, which are
        // empty when unset, while the scanner itself uses the required scanner settings.
        Registry registry = new Registry(registryURL, imageRegistryUserName, imageRegistryUserPassword, repository, repositoryTag);
        NVScanner scanner = new NVScanner(nvScannerImage, nvRegistryURL, nvRegistryUser, nvRegistryPassword, nvMountPath);
        ScanRepoReportData scanReportData = Scanner.scanRegistry(registry, scanner, license, true);
        if (StringUtils.isNotEmpty(scanReportData.getError_message())) {
            throw new RuntimeException(scanReportData.getError_message());
        }
        return new GsonBuilder().setPrettyPrinting().create().toJson(scanReportData);
    }

    /**
     * StringUtils.isAnyEmpty counts both null and empty strings, so a variable set to an empty
     * value disables scanning just as an unset one does. The error is logged once per failing
     * process call.
     */
    private boolean isAnyIsEmpty(String license, String nvScannerImage,
                                 String nvRegistryURL, String nvRegistryUser, String nvRegistryPassword) {
            if (StringUtils.isAnyEmpty(license, nvScannerImage, nvRegistryURL, nvRegistryUser, nvRegistryPassword)) {
                log.error("Container scanning not configured properly. Please check required environment variables.");
                return true;
            }
            return false;
    }

}
