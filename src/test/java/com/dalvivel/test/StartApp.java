package com.dalvivel.test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README), not a test: opens the app located in -Dcity (杭州市 unless given),
 * prints what the main screen shows once the forecast is in, and saves the window as
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // -Dcity picks the located city; 杭州市 is used when it is absent.
        MainActivity activity = AppStart.open(System.getProperty("city", "杭州市")).get();
        System.out.println("标题: " + AppStart.text(activity, R.id.toolbar_title));
        System.out.println("日期: " + AppStart.text(activity, R.id.date));
        System.out.println("今天: " + AppStart.text(activity, R.id.temperature_1) + " / "
                + AppStart.text(activity, R.id.temperature_2) + "  "
                + AppStart.text(activity, R.id.windDir).replace('\n', ' '));
        for (int id : new int[]{R.id.second_text, R.id.third_text, R.id.firth_text}) {
            // trim drops the panels' leading empty lines, and newlines become spaces so each day
            // prints on one line.
            System.out.println(AppStart.text(activity, id).trim().replace('\n', ' '));
        }
        View root = activity.getWindow().getDecorView();
        // With the w360dp-h640dp-xhdpi qualifiers (2x density), the window is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes this draw real pixels.
        root.draw(new Canvas(bitmap));
        // The target directory must already exist; the stream is closed even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: target/main-screen.png");
    }
}
