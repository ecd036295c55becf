/*
 * Launches the app as a home screen would: it asks the package manager for the launch Intent and
 * starts the activity that Intent names. It then checks that the account form is visible and draws
 * the window into a PNG file. GraphicsMode NATIVE makes Robolectric render real pixels, so the
 * saved image holds the drawn screen.
 */
package com.zensarel.trading.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): resolves the manifest's MAIN/LAUNCHER activity, starts it through that
 * Intent as a launcher does, and saves what it shows as target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherShowsTheAccountForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest as a string, so the cast of Class.forName's
        // result cannot be checked by the compiler.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(FirstOpenActivity.class, launcher);
        for (int id : new int[]{R.id.editNamaLengkap, R.id.editSaldo, R.id.editProfitHarian, R.id.editStopLossHarian, R.id.btn_mulai}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals("Opening balance", ((EditText) activity.findViewById(R.id.editSaldo)).getHint().toString());

        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a width or height of 0, so this step also needs the decor
        // view laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screens/start.png");
        // mkdirs makes target/screens under the working directory when it is missing. The quality
        // value of 100 does not matter for PNG, which is lossless.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen saved as " + png.getAbsolutePath());
        // A non-empty file shows that compress actually wrote the image.
        assertTrue(png.length() > 0);
    }
}
