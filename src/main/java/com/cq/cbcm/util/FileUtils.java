/*
 * File helpers based on GlobalDeclar paths: measuring and formatting sizes, creating the root
 * directory, checking files under it, and saving bitmaps as JPEG to the gallery folder or as a
 * share image. getFileSize either walks a directory recursively or measures a single file, and
 * both paths sum sizes in bytes. Names passed to createDir and fileExists are appended directly to
 * rootPath, so an empty name means the root folder itself.
 */
package com.cq.cbcm.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.cq.cbcm.core.GlobalDeclar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtils {
	/**
	 * A mutable shared root; createDir and fileExists append names to it without adding a
	 * separator.
	 */
	public static String rootPath = GlobalDeclar.QJB_ROOT;
    /**
     * 获取文件夹大小
     * 
     * @param file File实例
     * @return long
     */
    static private long directorySize(File file) {
        long size = 0;
        // listFiles can return null for an unreadable folder; the catch in getFileSize then turns
        // that case into 0.
        File files[] = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Subfolders are summed recursively.
                size += directorySize(files[i]);
            } else {
                size += getFileLength(files[i]);
            }
        }
        return size;
    }

    /**
     * 获取文件或文件夹大小，单位是字节
     * @param filePath 路径
     * @return long 大小，失败时为 0
     */
    public static long getFileSize(String filePath) {
        long result = 0;
        File file = new File(filePath);
        try {
            // A missing path is not a directory, so it goes to getFileLength, which logs the case
            // and returns 0.
            if (file.isDirectory()) {
                result = FileUtils.directorySize(file);
            } else {
                result = FileUtils.getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return result;
    }

 
    /**
	 * 转换文件大小
     */
	public static String formatSize(long size) {

		// 格式化小数
		DecimalFormat df = new DecimalFormat("#.0");

		String formattedSize = null;
		// Zero is special-cased to the literal text 0kB.
		if (size != 0) {
			// Example: 1536 bytes is below 1 MiB and gives 1.5KB, and 3145728 bytes gives 3.0MB.
			// The "#.0" pattern drops the leading zero, so 512 bytes gives .5KB.
			if (size < 1024L * 1024) {
				formattedSize = df.format((double) size / 1024) + "KB";
			} else if (size < 1024L * 1024 * 1024) {
				formattedSize = df.format((double) size / (1024 * 1024)) + "MB";
			} else {
				formattedSize = df.format((double) size / (1024 * 1024 * 1024)) + "GB";
			}
		} else {
			formattedSize = "0kB";
		}
		return formattedSize;
	}
	
	/**
     * 把图片保存到相册
     * 
     * @param context 上下文
     * @param bitmap 保存图片
     * @param fileName 文件名称
     */
    public static void saveBitmapToGallery(Context context, Bitmap bitmap, String fileName) {
        try {
            // Nothing is written unless external storage is mounted; otherwise the user is asked
            // to insert a card.
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {

                File fileDir = new File(GlobalDeclar.DCIM);

                if (!fileDir.exists()) {

                    fileDir.mkdirs();
                }
                if (fileName == null || fileName.equals("")) {
                    // A null or empty name becomes jqb_ plus the current time in milliseconds, and
                    // .jpg is appended below.
                    fileName = "jqb_" + System.currentTimeMillis();
                }
                File imgFile = new File(fileDir, fileName + ".jpg");
                if (!imgFile.exists()) {
                    try {
                        imgFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileOutputStream fos = new FileOutputStream(imgFile);

                // Compressed as JPEG at quality 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();

                // Any exception in this block, including one thrown while writing, shows the
                // failure toast instead of this one.
                ToastUtils.showToast(context, "图片已保存至相册");

                // 更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(imgFile));
                // The media scanner broadcast for the written file makes the gallery list it.
                context.sendBroadcast(intent);

            } else {
                ToastUtils.showToast(context, "请插入存储卡");
            }

        } catch (Exception e) {
            ToastUtils.showToast(context, "图片保存失败");
        }
    }
    
    /**
     * 保存分享图片
     */
    public static void saveShareImage(Bitmap bitmap) {
        try {
            // An empty name makes fileExists and createDir test and create rootPath itself.
            if (!fileExists("")) {
                createDir("");
            }
            // Any earlier share.png is deleted before the new image is written.
            File file = new File(GlobalDeclar.QJB_ROOT, "share.png");
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out;

            out = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得文件大小
     * 
     * @param file
     * @return
     */
    private static long getFileLength(File file) {
    	long length = 0;
    	Log.i("result", "----file--"+file.getName());
    	if(file.exists()){
    		InputStream is = null;
    		try {
    			is = new FileInputStream(file);
    			// The length comes from available() on a new stream; any error leaves it at 0.
    			length = is.available();
    			is.close();
    		}catch(Throwable e){
    			e.printStackTrace();
    		}
    	}else{
    		Log.e("获取文件大小", "文件不存在!");
    	}
    	return length;
    }

    /**
	 * 在SD卡上创建目录
	 */
	public static File createDir(String dirName) {
		// The name is appended to rootPath exactly as given.
		File dir = new File(rootPath+ dirName);
		// 判断有没有SD卡
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {	
			// 创建一个目录
			System.out.println("createSDDir:" + dir.getAbsolutePath());
			// mkdir creates only the last level and returns false when the folder exists; the
			// result is only printed, and the File is returned either way.
			System.out.println("createSDDir:" + dir.mkdir());
		}
		return dir;
	}

	/**
	 * 判断SD上的文件是否存在
	 */
	public static boolean fileExists(String fileName) {
		File file = new File(rootPath + fileName);
		file.isFile();
		return file.exists();
	}
}
