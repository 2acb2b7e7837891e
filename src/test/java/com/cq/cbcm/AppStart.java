package com.cq.cbcm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command: the host's part. Starts the server stand-in, hands the launcher intent
 * to Robolectric, runs the splash through to MainActivity, then prints the visible texts and saves
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + AppHarness.server().baseUrl());
        final Activity main = AppHarness.start();
        System.out.println("launcher " + RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cq.cbcm").getComponent().getShortClassName()
                + " -> " + main.getClass().getName());
        final List<String> texts = new ArrayList<>();
        AppHarness.waitFor(() -> {
            texts.clear();
            AppHarness.texts(main.getWindow().getDecorView(), texts);
            return texts.contains("夏日饮品新品上市");
        });
        Thread.sleep(1000);
        AppHarness.waitFor(() -> true);
        texts.clear();
        AppHarness.texts(main.getWindow().getDecorView(), texts);
        System.out.println("== " + main.getClass().getSimpleName() + " shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        View root = main.getWindow().getDecorView();
        // createBitmap needs the decor view laid out with a nonzero width and height, which the
        // qualifiers and setup give it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }
}
