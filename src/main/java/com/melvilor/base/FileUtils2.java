package com.melvilor.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers of the exports and the app folder. A long zip job stops between files when
 * zipCancelled or abortRequested is set.
 */
public class FileUtils2 {

	/** Set by the user's cancel while a zip file is written. */
	public static volatile boolean zipCancelled = false;

	/** Set to stop a running export between files. */
	public static volatile boolean abortRequested = false;

	/** The app's own folder on the shared storage (created when missing). */
	public static String getAppDirectory() {
		File dir = AppContext.context.getExternalFilesDir(null);
		if (dir == null) {
			dir = AppContext.context.getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static boolean createDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** The file name of a path, without its folder. */
	public static String getFileName(String path) {
		return path == null ? "" : new File(path).getName();
	}

	/** A path as shown to the user: relative to the app folder when inside it. */
	public static String getDisplayPath(String path) {
		if (path == null) {
			return "";
		}
		String root = getAppDirectory();
		return path.startsWith(root + "/") ? path.substring(root.length() + 1) : path;
	}

	/**
	 * A path outside the app's own folders: the app cannot write such a path directly, so exports
	 * write a temporary file in the project and copy it there afterwards.
	 */
	public static boolean isRestrictedPath(String path) {
		if (path == null || AppContext.context == null) {
			return false;
		}
		String file = new File(path).getAbsolutePath();
		String[] roots = { getAppDirectory(), AppContext.context.getFilesDir().getAbsolutePath(),
				AppContext.context.getCacheDir().getAbsolutePath() };
		for (String root : roots) {
			if (file.startsWith(root + "/") || file.equals(root)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isProtectedPath(String path) {
		return isRestrictedPath(path);
	}

	public static boolean isExternalPath(String path) {
		return isRestrictedPath(path);
	}

	public static boolean needsTempFile(String path) {
		return isRestrictedPath(path);
	}

	public static boolean needsTempCopy(String path) {
		return isRestrictedPath(path);
	}

	public static boolean requiresTempCopy(String path) {
		return isRestrictedPath(path);
	}

	public static boolean requiresTempFile(String path) {
		return isRestrictedPath(path);
	}

	public static boolean needsCachePath(String path) {
		return isRestrictedPath(path);
	}

	/** A path that names one existing file (not a folder). */
	public static boolean isSingleFile(String path) {
		return path != null && new File(path).isFile();
	}

	/** Copies a file, replacing the target; false when the source cannot be read or the target written. */
	public static boolean copyFile(String source, String target) {
		File from = new File(source);
		if (!from.isFile()) {
			return false;
		}
		File to = new File(target);
		if (to.getParentFile() != null) {
			to.getParentFile().mkdirs();
		}
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			copy(in, out);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Moves a file: a rename where possible, else a copy and delete. */
	public static boolean moveFile(String source, String target) {
		File from = new File(source);
		File to = new File(target);
		if (to.exists()) {
			to.delete();
		}
		if (from.renameTo(to)) {
			return true;
		}
		return copyFile(source, target) && from.delete();
	}

	public static boolean deleteFile(File file) {
		return file != null && file.exists() && file.delete();
	}

	/** Deletes a file, or a folder with everything in it. */
	public static boolean deleteFiles(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFiles(child);
			}
		}
		return file.delete();
	}

	public static boolean deleteDirectory(File dir) {
		return deleteFiles(dir);
	}

	/**
	 * Adds a file to a zip under the given folder prefix; a folder adds its files under
	 * prefix + folder name + "/". Stops when the zip job is cancelled.
	 */
	public static void addToZip(ZipOutputStream zip, String prefix, File file) throws IOException {
		if (zipCancelled || abortRequested || file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					addToZip(zip, prefix + file.getName() + "/", child);
				}
			}
			return;
		}
		zip.putNextEntry(new ZipEntry(prefix + file.getName()));
		try (InputStream in = new FileInputStream(file)) {
			copy(in, zip);
		}
		zip.closeEntry();
	}

	/** Opens a file with the app that handles its type. */
	public static void openFile(Activity activity, String path) {
		File file = new File(path);
		String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
	}
}
