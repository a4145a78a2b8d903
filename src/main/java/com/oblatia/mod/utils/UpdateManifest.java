/*
 * Gson-mapped description of an update: a platform, a checksum, a version and a list of files,
 * each with a path and its own sum. Two manifests are equal when platform, checksum and the file
 * list match, with the list compared in order. version is ignored, so manifests that differ only
 * in version count as the same.
 */
package com.oblatia.mod.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpdateManifest implements Serializable {

	@SerializedName("platform")
	private String platform;

	@SerializedName("check_sum")
	private String checksum;

	@SerializedName("version")
	private String version;

	@SerializedName("files")
	private List<ManifestFile> files;

	public UpdateManifest(String platform, String checksum, String version, List<ManifestFile> files) {
		this.platform = platform;
		this.checksum = checksum;
		this.version = version;
		this.files = files;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if(o == null || getClass() != o.getClass())
			return false;

		UpdateManifest other = (UpdateManifest) o;

		if (!this.platform.equals(other.platform))
			return false;

		if(!this.checksum.equals(other.checksum))
			return false;

		return this.files.equals(other.files);
	}

	@Override
	public int hashCode() {
		// Combines the same three fields as equals with factor 31; a null in any of them makes
		// both this method and equals throw NullPointerException.
		int hc = platform.hashCode();
		hc = 31 * hc + checksum.hashCode();
		return 31 * hc + files.hashCode();
	}

	public List<ManifestFile> getFiles() {
		return files;
	}

	public String getPlatform() {
		return platform;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public static class ManifestFile implements Serializable {

		@SerializedName("path")
		private String path;

		@SerializedName("sum")
		private String sum;

		public ManifestFile(String path, String sum) {
			this.path = path;
			this.sum = sum;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;

			if(o == null || getClass() != o.getClass())
				return false;

			ManifestFile other = (ManifestFile) o;

			if(!path.equals(other.path))
				return false;

			return sum.equals(other.sum);
		}

		@Override
		public int hashCode() {
			// Hashes the same two fields that equals compares, so files equal by path and sum
			// always get the same hash.
			return 31 * path.hashCode() + sum.hashCode();
		}

		public String getPath() {
			return path;
		}

		/**
		 * Returns the value stored under the JSON name sum.
		 */
		public String getChecksum() {
			return sum;
		}

	}

}
