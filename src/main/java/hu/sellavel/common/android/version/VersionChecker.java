/*
 * Decides whether an installed version string meets a minimum or a current version from a
 * VersionInfo, and can open a store page given by a string resource. Both checks parse
 * "major.minor.code" strings into Version objects and compare them field by field. If the required
 * version is null or either string fails to parse, the check returns false.
 */
package hu.sellavel.common.android.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class VersionChecker {

	static class Version {
		private int major;
		private int minor;
		private int code;
		
		public Version(int major, int minor, int code) {
			this.major = major;
			this.minor = minor;
			this.code = code;
		}
			
		/**
		 * Compares major, then minor, then code, and returns false at the first field where this
		 * version is smaller; equal versions give true. Example: 1.2.3 against 1.3.0 is false at
		 * the minor field, while 2.0.0 against 1.9.9 is true because the major is larger.
		 */
		public boolean greaterThanEquals(Version v) {
			boolean result = true;
			if (this.major <= v.major) {
				if (this.major<v.major) {
					result = false;
				}
				else {
					/* major equals*/
					if (this.minor <= v.minor) {
						if (this.minor<v.minor) {
							result = false;
						}
						else {
							/* major, minor equals*/
							if (this.code < v.code) {
								result = false;
							}
						}
					}
				}
			}
			return result;
		}
	}
	
	public static boolean checkMinVersion(VersionInfo result, String installedVersion) {
		boolean compatible = false;
		if (result.getMinVersion() != null) {
			Version curr = parseVersion(installedVersion);
			Version min = parseVersion(result.getMinVersion());
			if (curr != null && min != null) {
				compatible = curr.greaterThanEquals(min);
			}
		}
		return compatible;
	}

	public static boolean checkCurrentVersion(VersionInfo result, String installedVersion) {
		boolean compatible = false;
		if (result.getCurrentVersion() != null) {
			Version installed = parseVersion(installedVersion);
			Version v = parseVersion(result.getCurrentVersion());
			if (installed != null && v != null) {
				compatible = installed.greaterThanEquals(v);
			}
		}
		return compatible;
	}
	
	private static Version parseVersion(String versionText) {
		String[] split = versionText.split("\\.");
		Version version = null;
		try {
			int major = Integer.parseInt(split[0]);
			int minor = Integer.parseInt(split[1]);
			int code = Integer.parseInt(split[2]);
			version = new Version(major, minor, code);
		}
		catch (Exception ex) {
			Log.e(VersionChecker.class.getSimpleName(), "Failed to parse min version: " + versionText);
		}
		return version;
	}	

	public static void openGooglePlay(Context context, int googlePlayUrlId) {
		// googlePlayUrlId is a string resource id, and its text is parsed as the URI to view.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(context.getString(googlePlayUrlId)));
		context.startActivity(browserIntent);		
	}
	
}
