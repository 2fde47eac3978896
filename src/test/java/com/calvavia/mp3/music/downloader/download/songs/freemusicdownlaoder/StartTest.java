package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The app's start: the launcher intent opens SearchServers; a screenshot goes to target/screenshot.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsTheSixServerButtons() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SearchServers.class.getName(), launch.getComponent().getClassName());
        SearchServers screen = Robolectric.buildActivity(SearchServers.class, launch).setup().get();

        int[] buttons = {R.id.search_btn1, R.id.search_btn2, R.id.search_btn3, R.id.search_btn4, R.id.search_btn5, R.id.search_btn6};
        for (int i = 0; i < buttons.length; i++) {
            Button button = (Button) screen.findViewById(buttons[i]);
            assertTrue(button.isShown());
            assertEquals("Server " + (i + 1), button.getText().toString());
        }

        View root = screen.getWindow().getDecorView().getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
