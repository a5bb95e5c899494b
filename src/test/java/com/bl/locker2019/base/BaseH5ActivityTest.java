/*
 * Checks that each link to a web page opens BaseH5Activity with the right title string and
 * address: the login protocol text's two links, the ProtocolDialog's two links, the register
 * agreement, MainActivity's help and instructions buttons, and the about screen's two links. The
 * first test also starts BaseH5Activity from the captured intent and checks its title and the URL
 * its WebView loaded. Addresses differ by screen in host, page name and language parameter, so
 * each is asserted in full.
 */
package com.bl.locker2019.base;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.login.LoginActivity;
import com.bl.locker2019.activity.login.register.RegisterActivity;
import com.bl.locker2019.activity.user.set.about.AboutActivity;
import com.bl.locker2019.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseH5ActivityTest {

    /**
     * Calls onClick on the i-th ClickableSpan directly, since a click on the whole TextView would
     * not pick one span; in every use here index 0 is the agreement and 1 the privacy policy.
     */
    private static void tapLink(TextView text, int i) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[i].onClick(text);
    }

    /** The page the screen opened last: BaseH5Activity with this title and address. */
    private static Intent opened(Activity from, int name, String url) {
        // Started intents without a component are skipped until the first one that names a class,
        // which must be BaseH5Activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(BaseH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(from.getString(name), intent.getStringExtra("name"));
        assertEquals(url, intent.getStringExtra("url"));
        return intent;
    }

    @Test
    public void agreementOpensInTheWebPage() {
        Robo.phone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView protocol = login.findViewById(R.id.tv_protocol);
        tapLink(protocol, 0);
        Intent page = opened(login, R.string.user_agreement, "http://www.lock-vendor.example/agreement.html?language=en");
        // The captured intent is fed to a new BaseH5Activity, so its own reading of "name" and
        // "url" is checked too.
        BaseH5Activity h5 = Robolectric.buildActivity(BaseH5Activity.class, page).setup().get();
        assertEquals(login.getString(R.string.user_agreement), ((TextView) h5.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://www.lock-vendor.example/agreement.html?language=en",
                shadowOf((WebView) h5.findViewById(R.id.web_view)).getLastLoadedUrl());
        tapLink(protocol, 1);
        opened(login, R.string.privacy_policy, "http://www.lock-vendor.example/policy.html?language=en");
    }

    @Test
    public void theOtherScreensOpenTheirPages() {
        Robo.phone();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Robo.later(0);
        TextView dialogText = welcome.getSupportFragmentManager().findFragmentByTag("ProtocolDialog").getView().findViewById(R.id.tv_title2);
        tapLink(dialogText, 0);
        opened(welcome, R.string.user_agreement, "http://www.lockvendor.example/agreement_bida.html?language=en");
        tapLink(dialogText, 1);
        opened(welcome, R.string.privacy_policy, "http://www.lockvendor.example/policy_bida.html?language=en");

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tv_protocol).performClick();
        opened(register, R.string.user_agreement, "http://www.lockvendor.example/agreement_bida.html?language=");

        Robo.signIn("13800138000", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_not_font).performClick();
        opened(main, R.string.help, "http://www.vendor.example/grapp/fond_device.html");
        Robo.later(0);
        main.findViewById(R.id.btn_use_desc).performClick();
        opened(main, R.string.use_desc, "http://www.iotvendor.example/instructions.html?language=en");
        Robo.later(0);
        main.findViewById(R.id.btn_my_setting).performClick();
        // Here btn_my_setting opens AboutActivity, which supplies the last two links.
        AboutActivity about = Robo.follow(main, AboutActivity.class);
        tapLink(about.findViewById(R.id.tv_protocol), 0);
        opened(about, R.string.user_agreement, "http://www.vendor.example/agreement_bida.html?language=en");
        tapLink(about.findViewById(R.id.tv_protocol), 1);
        opened(about, R.string.privacy_policy, "http://www.vendor.example/policy_bida.html?language=en");
    }
}
