package cn.egame.terminal.client4g.uis;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.MarketServer;

/**
 * The README's start (not part of the test suite: run it with -Dtest=StartApp): starts the stand-in
 * and the app, goes from the splash to the home screen's list, saves target/screens/<Activity>.png
 * of each screen and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws IOException {
        MarketServer server = AppStart.serverAndDevice();
        try {
            Egame4GFlashActivity flash = AppStart.launch();
            Dialog permission = showing();
            save(flash, permission);
            if (permission != null) {
                permission.findViewById(R.id.right).performClick();
            }
            Egame4GMainActivity main = AppStart.next(flash, Egame4GMainActivity.class);
            AppStart.waitForList(main);
            long later = SystemClock.uptimeMillis() + 1500;
            AppStart.waitFor(() -> SystemClock.uptimeMillis() > later);
            Dialog offer = showing();
            if (offer != null) { // the member offer the home screen pops up: closed with 取消
                System.out.println("home screen dialog: " + String.join(" | ",
                        texts(offer.getWindow().getDecorView(), new ArrayList<>())));
                offer.findViewById(R.id.left).performClick();
            }
            long images = System.currentTimeMillis() + 1000;
            AppStart.waitFor(() -> System.currentTimeMillis() > images);
            save(main, showing());
        } finally {
            AppStart.close(server);
        }
    }

    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Draws the activity, and the dialog over it, into target/screens/<Activity>.png. */
    private static void save(Activity activity, Dialog dialog) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas); // the first frame starts the layout animations
        List<String> texts = texts(screen, new ArrayList<>());
        bitmap.eraseColor(0);
        screen.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            texts.add("dialog:");
            texts(window, texts);
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file + ": " + String.join(" | ", texts));
    }

    /** Collects the texts shown, and ends the views' short animations as the frames of a phone would. */
    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        view.clearAnimation();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
