package com.cq.cbcm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cq.cbcm.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Picture helpers: avatar loading, picking/cropping and shrinking photos before upload.
 */
public class ImageUtil {
    private static final int MAX_UPLOAD_KB = 100;
    private static final int MAX_SIDE = 1280;

    /**
     * Loads the avatar at url into the view; while loading, on failure or without a url it shows
     * the default of the user's sex ("1" or "男" male, anything else female).
     */
    public static void loadAvatar(Context context, ImageView view, String url, String sex) {
        // Only "1" and "男" select the male default; null, "" and any other value select female.
        int defaultRes = ("1".equals(sex) || "男".equals(sex)) ? R.drawable.gg_default : R.drawable.mm_default;
        if (StringUtil.isEmpty(url)) {
            view.setImageResource(defaultRes);
            return;
        }
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).dontAnimate().into(view);
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Opens the system crop screen; the cropped bitmap comes back in the "data" extra. */
    public static void cropImage(Activity activity, Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect forces a square crop, matching the round avatar.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The bitmap comes back inside the result Intent, so outputX and outputY should stay
        // small.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Re-encodes the bitmap as JPEG, lowering the quality until it fits in 100 KB. */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division lets up to 101 KB pass: 103,000 bytes / 1024 = 100. Quality stops at
        // 10, so the result may still exceed the limit.
        while (out.size() / 1024 > MAX_UPLOAD_KB && quality > 10) {
            // Without the reset, each new encoding would be appended to the previous one.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The 100 KB bound is on the JPEG bytes; the decoded bitmap keeps its full pixel size in
        // memory.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /** Decodes a picture file, scaled down so neither side is much above 1280 px. */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the width and height; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles while halving still leaves 1280 px or more. For a 5000 px side: 2500 ≥ 1280
        // gives 2, then 1250 stops, so 2500 px. An undecodable file reports -1 and keeps 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Null when the file is missing or not a picture.
        return BitmapFactory.decodeFile(path, options);
    }

    /** Downloads the picture at url; null when it cannot be decoded. */
    public static Bitmap getBitmap(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Writes the bitmap as JPEG to fileName in the app's cache folder. */
    public static File saveBitmap(Context context, Bitmap bitmap, String fileName) throws IOException {
        // An existing file of the same name is overwritten.
        File file = new File(context.getCacheDir(), fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Full quality, so the 100 KB limit of compressBitmap does not apply here.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
