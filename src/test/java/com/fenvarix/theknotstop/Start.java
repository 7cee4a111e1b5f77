/*
 * Launches SpaHomeNav through HomeScreen, draws its window into a PNG and prints the downloaded
 * phone, e-mail and module names; main runs this one test with JUnit and exits 0 on success, 1
 * otherwise.
 */
package com.fenvarix.theknotstop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenvarix.theknotstop.constants.Globals;
import com.fenvarix.theknotstop.constants.ModuleModel;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/** The README's start: SpaHomeNav on the salon server, its home screen written to target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // Robolectric then instruments the Android jars at runtime instead of loading
        // pre-instrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void showHomeScreen() throws Exception {
        View screen = HomeScreen.start().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist; FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Phone: " + SpaHomeNav.phonenumber + "\nE-mail: " + SpaHomeNav.emailString);
        // List.of rejects a null element, so all four lists must be set by then.
        List<List<ModuleModel>> modules = List.of(Globals.menu, Globals.specials, Globals.events, Globals.staff2);
        for (List<ModuleModel> list : modules) {
            for (ModuleModel module : list) {
                System.out.println("Module: " + module.getModule_name());
            }
        }
        System.out.println("Home screen: target/home.png");
    }
}
