package com.bl.locker2019;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.bl.locker2019.activity.welcome.ProtocolDialog;
import com.bl.locker2019.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): opens the app as a user does, from the launcher, with its own
 * routing run on the main looper, against the server stand-in; saves each screen it lands on.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + StandInServer.start());
        Robo.phone();
        Activity first = launch();
        save(first, "start-first.png");
        // on the first start the user agrees, reads the guide and reaches the login screen
        ProtocolDialog agreement = (ProtocolDialog) ((android.support.v4.app.FragmentActivity) first)
                .getSupportFragmentManager().findFragmentByTag("ProtocolDialog");
        if (agreement != null) {
            agreement.getDialog().findViewById(R.id.btn_enter).performClick();
            Activity guide = follow(first);
            ((android.support.v4.view.ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(3);
            guide.findViewById(R.id.btn_ty).performClick();
            follow(guide);
        }
        save(launch(), "start-second.png");
    }

    /** Starts the launcher activity and follows the screens it routes to on its own. */
    private Activity launch() {
        App app = App.getInstance();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        Activity next;
        while ((next = follow(shown)) != shown) {
            shown = next;
        }
        System.out.println("landed on " + shown.getClass().getSimpleName());
        return shown;
    }

    private Activity follow(Activity from) {
        Robo.later(1500);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // a screen's permission request goes to the system's dialog, which grants nothing here
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            return from;
        }
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the screen's window, then its dialogs centred over it, dimmed. */
    private static void save(Activity shown, String name) throws Exception {
        View screen = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        Object token = ((WindowManager.LayoutParams) screen.getLayoutParams()).token;
        for (String root : windows.getViewRootNames()) {
            View view = windows.getRootView(root);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            if (view != screen && view.isShown() && params.token == token) {
                canvas.drawColor(Color.argb(0x99, 0, 0, 0));
                int save = canvas.save();
                canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
        File out = new File("target", name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + out);
    }
}
