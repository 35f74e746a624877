package com.ralnelin.pelrirex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralnelin.pelrirex.activity.ActLang;
import com.ralnelin.pelrirex.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (job J0): what Android does when the user taps the app icon. Robolectric creates App and the
 * launcher activity; the user allows the permissions; the start chain is followed with the server stand-in
 * running; the screen reached is printed with its texts and saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void firstRunOpensTheLanguageScreen() throws Exception {
        Host.server();
        Host.grantPermissions();
        Activity screen = Host.launch(SplashActivity.class);
        for (Activity next = Host.next(); next != null; next = Host.next()) screen = next;
        Host.waitFor(() -> false, 1500);
        File shot = Host.shot(screen, "start");
        System.out.println("SCREEN " + screen.getClass().getSimpleName() + " " + Host.texts(screen));
        System.out.println("SCREENSHOT " + shot.getPath());
        assertEquals(ActLang.class, screen.getClass());
    }
}
