/*
 * Plain bean for the minimum and current version texts, read from JSON where unknown keys are
 * skipped. Both fields start null, and nothing here parses or compares them.
 */
package hu.sellavel.common.android.version;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Versions are "major.minor.code" texts, e.g. "1.4.27".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionInfo {

	private String minVersion;

	private String currentVersion;

	/**
	 * Jackson needs this no-argument constructor to build instances.
	 */
	public VersionInfo() {
	}

	/**
	 * Installed versions below this one must be updated.
	 */
	public String getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}

	/**
	 * The latest version; installed versions below it are offered an update.
	 */
	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}
}
