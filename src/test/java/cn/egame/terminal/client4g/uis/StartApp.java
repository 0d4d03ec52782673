package cn.egame.terminal.client4g.uis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.stats.db.StatsDatabase;
import app.stats.model.EventRecord;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.egame.terminal.client4g.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start (not part of the test suite: run it with -Dtest=StartApp): starts the stand-in
 * and the app, goes from the splash to the home screen's list, saves target/screens/<Activity>.png
 * of each screen, prints the texts shown, leaves the home screen with the Home key and prints what the
 * statistics stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void start() throws IOException {
        Egame4GFlashActivity flash = AppStart.launch();
        Dialog permission = showing();
        save(flash, permission);
        // May be null; the run then goes on without a tap.
        if (permission != null) {
            permission.findViewById(R.id.right).performClick();
        }
        Egame4GMainActivity main = AppStart.next(flash, Egame4GMainActivity.class);
        AppStart.waitForList(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the offer is posted 1 s after the list
        Dialog offer = showing();
        if (offer != null) { // the member offer the home screen pops up: closed with 取消
            System.out.println("home screen dialog: " + String.join(" | ",
                    texts(offer.getWindow().getDecorView(), new ArrayList<>())));
            offer.findViewById(R.id.left).performClick();
        }
        // Waits so the screenshot shows the loaded images, not placeholders.
        AppStart.waitFor(() -> imagesLoading(main.getWindow().getDecorView()) == 0);
        save(main, showing());
        AppStart.leave(main); // the Home key
        StatsDatabase stats = StatsDatabase.getInstance(main);
        // The statistics are written asynchronously after the screen is left.
        AppStart.waitFor(() -> !stats.getEventRecords().isEmpty());
        List<String> events = new ArrayList<>();
        for (EventRecord event : stats.getEventRecords()) {
            events.add(event.name);
        }
        System.out.println("stats database: session of device " + stats.getSession().deviceId + ", page events "
                + events);
    }

    /** The dialog on top: the last shown that still shows, or null. */
    private static Dialog showing() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dismissed dialogs stay in the shown list, so the search runs from the newest back to the
        // first one still showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Draws the activity, and the dialog over it, into target/screens/<Activity>.png. */
    private static void save(Activity activity, Dialog dialog) throws IOException {
        View screen = activity.getWindow().getDecorView();
        // Needs a laid-out decor view; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas); // the first frame starts the layout animations
        List<String> texts = texts(screen, new ArrayList<>());
        // Clears to transparent, so the second frame, drawn after texts() ended the animations,
        // replaces the first.
        bitmap.eraseColor(0);
        screen.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            texts.add("dialog:");
            texts(window, texts);
            // Centres the dialog window, e.g. a 1080-wide screen and a 900-wide window give an
            // offset of 90.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file + ": " + String.join(" | ", texts));
    }

    /** How many image views the image loader is still loading. */
    private static int imagesLoading(View view) {
        if (view instanceof ImageView) {
            // A non-null loading URI means the loader has not finished this view.
            return ImageLoader.getInstance().getLoadingUriForView((ImageView) view) == null ? 0 : 1;
        }
        int n = 0;
        // The instanceof check in the condition makes a leaf that is not a group count 0.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += imagesLoading(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    /** Collects the texts shown, and ends the views' short animations as the frames of a phone would. */
    private static List<String> texts(View view, List<String> texts) {
        // Hidden views and everything under them are skipped: no texts, and no animations cleared.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        view.clearAnimation();
        // Empty texts are left out of the list.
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
