/*
 * Chains launches through Robolectric. While the current activity is finishing, the intent it
 * started is launched next, and the first activity still alive is drawn and printed. GraphicsMode
 * NATIVE makes Robolectric render real pixels, which the saved bitmap needs. Host providers are
 * started first, as the other tests do.
 */
package walking.workout.weightloss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android plays it: resolves the LAUNCHER activity from the manifest, starts
 * it (and what it hands on to while finishing), prints the text of the first screen and saves a
 * picture of it as target/first-screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.startProviders();
        // The intent is limited to this package and then resolved against the manifest. The
        // resolved package and class names are written back so launch() can load the class.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        Activity activity = launch(intent);
        // Stops at the first activity that is not finishing. It also stops when a finishing
        // activity started nothing, and in that case the finishing activity is the one drawn.
        while (activity.isFinishing() && (intent = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = launch(intent);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap uses the decor view's laid-out size. Filling it white first keeps areas the
        // views leave undrawn from coming out transparent in the PNG.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        System.out.println("First screen: " + activity.getClass().getName());
        print(screen);
        // Only the latest dialog is drawn, shifted to the centre by half the size difference. For
        // example, an 800-wide window on a 1080-wide screen is moved 140 pixels right.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            print(window);
        }
        // The path is relative to the working directory. FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class name comes from the intent's component, so an intent without a component fails
        // here. The unchecked cast relies on that class being an Activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs work posted during setup, such as a finish or a start, before the caller
        // checks isFinishing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with its whole subtree. TextViews with
        // empty text print nothing, and children are walked depth first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
