/*
 * Checks what the app sets up at start: the App singleton, the server API and its HTTP error
 * listener, the greenDAO session on the "notes-db" file, a crash handler that restarts
 * MainActivity, and ActManager's finish-all that ends on LoginActivity. All steps share the one
 * application instance Robolectric creates for the test.
 */
package com.bl.locker2019.app;

import android.app.Activity;
import android.content.Intent;

import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.login.LoginActivity;
import com.bl.locker2019.bean.UserBean;
import com.valtalia.library.WkqLibrary;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.utils.ActManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void onCreateStartsEverything() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertNotNull(WkqLibrary.getServerAPI());
        assertNotNull(BaseSubscriber.onHttpErrorListener);
        assertNotNull(app.getApi());
        // the greenDAO session works on the real SQLite file "notes-db"
        assertTrue(app.getDatabasePath("notes-db").exists());
        UserBean user = new UserBean();
        user.setId(7);
        user.setUserId("13800000000");
        app.getDaoSession().getUserBeanDao().insert(user);
        // getUserBean is expected to return the row just inserted, with id 7 and this user id.
        assertEquals("13800000000", app.getUserBean().getUserId());

        // a crash on another thread reaches Cockroach's handler, which reopens the main screen
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        // join makes sure the thread has thrown and the exception been handled before the main
        // looper runs its queued work, so the restart intent can be read right after.
        crash.join();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // finishing every activity leaves the last one on the login screen
        Activity last = Robolectric.buildActivity(Activity.class).setup().get();
        // Registering the activity with ActManager gives finishAllActivityAndWelcome an activity
        // to finish and to start login from.
        ActManager.getAppManager().addActivity(last);
        ActManager.getAppManager().finishAllActivityAndWelcome();
        assertEquals(LoginActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
        assertTrue(last.isFinishing());
    }
}
