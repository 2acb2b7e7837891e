/*
 * File helpers rooted at rootPath: they compute and format sizes, save bitmaps to the gallery or a
 * shared file, and create or check paths under the root. Size lookups walk directories recursively
 * and add up each file's byte count. Failures end up as size 0 with a log entry. Both save methods
 * compress to JPEG at quality 90, and only saveBitmapToAlbum reports the outcome with toasts.
 */
package com.cq.cbcm.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.cq.cbcm.core.GlobalDeclar;
import com.cq.cbcm.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/** 文件操作工具类 */
public class FileUtils {
	/**
	 * Names are appended to this path with no separator, so callers pass "" to mean the root
	 * itself.
	 */
	public static String rootPath = GlobalDeclar.QJB_ROOT;

	private static long getDirectorySize(File file) throws IOException {
		long size = 0;
		File files[] = file.listFiles();
		// listFiles is null for an unreadable directory, which throws here; getFileSize catches
		// that and returns 0.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				size += getDirectorySize(files[i]);
			} else {
				size += getSingleFileSize(files[i]);
			}
		}
		return size;
	}

	/**
	 * 
	 * 获取文件大小
	 * 
	 * 
	 * 
	 * @param path
	 *            文件路径
	 * 
	 * @return 文件大小
	 */

	public static long getFileSize(String path) {
		File file = new File(path);
		long size = 0;
		try {
			if (file.isDirectory()) {
				size = getDirectorySize(file);

			} else {
				size = getSingleFileSize(file);

			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");

		}

		return size;

	}

	/**
	 * 转换文件大小
	 */
	public static String formatFileSize(long fileSize) {
		DecimalFormat df = new DecimalFormat("#.0");

		String fileSizeString = "0kB";
		// Zero gives the fixed text, and otherwise the unit is chosen by range. For example, 1536
		// bytes gives "1.5KB" and 3 MiB gives "3.0MB"; 512 bytes gives ".5KB" because the pattern
		// has no required integer digit.
		if (fileSize != 0) {
			if (fileSize < 1024 * 1024) {
				fileSizeString = df.format((double) fileSize / 1024) + "KB";
			} else if (fileSize < 1024 * 1024 * 1024) {
				fileSizeString = df.format((double) fileSize / (1024 * 1024)) + "MB";
			} else {
				fileSizeString = df.format((double) fileSize / (1024 * 1024 * 1024)) + "GB";
			}
		}

		return fileSizeString;
	}

	/**
	 * 存放系统相册(DCIM) JPEG 图片
	 * 
	 * @param context
	 *            上下文
	 * @param bitmap
	 *            图片
	 * @param photoName
	 *            图片名称
	 */
	public static void saveBitmapToAlbum(Context context, Bitmap bitmap, String photoName) {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dcimFile = new File(GlobalDeclar.DCIM);
				if (!dcimFile.exists())
					dcimFile.mkdirs();

				// A missing name is replaced by one built from the current time in milliseconds.
				if (photoName == null || photoName.equals(""))
					photoName = "jqb_" + System.currentTimeMillis();

				photoName = photoName + ".jpg";

				File photoFile = new File(dcimFile, photoName);
				if (!photoFile.exists()) {
					try {
						photoFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// 保存至相册
				FileOutputStream out = new FileOutputStream(photoFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
				ToastUtils.showToast(context, "图片已保存至相册");

				// 更新图库
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(photoFile);
				mediaScanIntent.setData(contentUri);
				context.sendBroadcast(mediaScanIntent);
			} else {
				ToastUtils.showToast(context, "请插入存储卡");
			}

		} catch (Exception e) {
			ToastUtils.showToast(context, "图片保存失败");
		}
	}

	/**
	 * 保存Bitmap到本地
	 * 
	 * @param bitmap
	 *            Bitmap对象
	 */
	public static void saveShareBitmap(Bitmap bitmap) {
		try {
			// The root directory is created first so the output stream below can open a file
			// inside it.
			if (!FileUtils.fileExists("")) {
				FileUtils.createSdDir("");
			}

			File file = new File(GlobalDeclar.QJB_ROOT, "share.png");
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static long getSingleFileSize(File file) throws IOException {

		long size = 0;

		if (file.exists()) {

			FileInputStream fis = null;

			fis = new FileInputStream(file);

			try {
				// For a regular file, available() at the start of reading reports the file length.
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {

			Log.e("获取文件大小", "文件不存在!");

		}

		return size;

	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @param dirName
	 *            目录名
	 */
	public static File createSdDir(String dirName) {
		File dir = new File(rootPath + dirName);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			System.out.println("createSDDir:" + dir.getAbsolutePath());
			// mkdir creates only the last path level, and nothing is created unless external
			// storage is mounted; the File is returned either way.
			System.out.println("createSDDir:" + dir.mkdir());
		}
		return dir;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param fileName
	 *            文件名
	 * @return 是否存在
	 */
	public static boolean fileExists(String fileName) {
		File file = new File(rootPath + fileName);
		file.isFile();
		return file.exists();
	}
}
