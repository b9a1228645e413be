package com.talvetro.gamecenter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the game-centre client.
 */
public final class Utils {

	private Utils() {
	}

	public static boolean isSdcardReadable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	/** Writes the bitmap as a PNG file at path. */
	public static void bitmapToFile(Bitmap bitmap, String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("can not write " + path);
			}
		} finally {
			out.close();
		}
	}

	/** Copies all of in to out, then closes both. */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.flush();
		} finally {
			in.close();
			out.close();
		}
	}

	/** The whole file as UTF-8 text. */
	public static String readSimplelyFile(File file) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyStream(new FileInputStream(file), out);
		return out.toString("UTF-8");
	}

	public static boolean isPkgInstalled(Context context, String packageName) {
		return ContextUtil.isApplicationInstalled(context, packageName);
	}

	/** Unpacks the zip file into the folder outPath, making the folders it names. */
	public static void unZipFolder(String zipFile, String outPath) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			String root = new File(outPath).getCanonicalPath();
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(outPath, entry.getName());
				String path = target.getCanonicalPath();
				if (!path.equals(root) && !path.startsWith(root + File.separator)) {
					throw new IOException("zip entry outside " + outPath + ": " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					target.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buffer = new byte[8192];
						int count;
						while ((count = in.read(buffer)) != -1) {
							out.write(buffer, 0, count);
						}
					} finally {
						out.close();
					}
				}
			}
		} finally {
			in.close();
		}
	}
}
