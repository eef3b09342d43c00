package com.calrefen.hamileliktakibi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite): launches the manifest's launcher
 * activity as the system would, follows the activities it starts until one stays in front, and
 * writes a PNG of that screen (target/start.png, or -Dstart.png=PATH) and one of the launcher's own
 * start screen as it first shows (target/launcher.png, or -Dlauncher.png=PATH).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        Activity front = null;
        while (intent != null) {
            String name = launcher != null ? launcher.activityInfo.name : intent.getComponent().getClassName();
            front = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            if (launcher != null) {
                System.out.println("Start screen: " + write(front, "launcher.png"));
            }
            launcher = null;
            intent = null;
            // background start-up work hands over within a few seconds, or this screen stays
            for (int i = 0; i < 60 && intent == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(front).getNextStartedActivity();
            }
        }
        File png = write(front, "start.png");
        System.out.println("Activity in front: " + front.getClass().getName());
        System.out.println("Screenshot: " + png);
    }

    private static File write(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty(name, "target/" + name)).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
