/*
 * Checks the push and ad wiring of MainActivity and DetailsActivity by reading what they and the
 * library classes write to the log. Push broadcasts are logged only while MainActivity is resumed.
 * Push events that arrive as intent extras are logged and then taken out of the intent. Both
 * screens request a banner at setup, and adTask alternates between the interstitial and the other
 * ad SDK's ad.
 */
package com.welbevia.socialstickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class PushAndAdsTest {
    static final String PACKAGE = "com.welbevia.socialstickers";

    private static List<String> logs(String tag) {
        // Idles the main looper first, so that lines from posted work are already in the log when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    @Test
    public void receiversDeliverWhileResumedOnly() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The message logged is the pw_data_json_string extra, prefixed with "push message is".
        main.sendBroadcast(new Intent(PACKAGE + ".action.PUSH_MESSAGE_RECEIVE")
                .putExtra("pw_data_json_string", "{\"title\":\"hi\"}"), PACKAGE + ".permission.C2D_MESSAGE");
        // An UNREGISTER_EVENT extra on the registration action is logged as "unregister".
        main.sendBroadcast(new Intent(PACKAGE + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION")
                .putExtra("UNREGISTER_EVENT", "x"));
        assertEquals(List.of("push message is {\"title\":\"hi\"}", "unregister"), logs("MainActivity"));

        controller.pause();
        main.sendBroadcast(new Intent(PACKAGE + ".action.PUSH_MESSAGE_RECEIVE")
                .putExtra("pw_data_json_string", "late"), PACKAGE + ".permission.C2D_MESSAGE");
        main.sendBroadcast(new Intent(PACKAGE + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION")
                .putExtra("REGISTER_EVENT", "x"));
        // After the pause neither receiver logs, so the count stays at the two lines from before.
        assertEquals(2, logs("MainActivity").size());
    }

    @Test
    public void pushEventOnLaunchOrNewIntentIsLoggedAndRemoved() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("PUSH_RECEIVE_EVENT", "sale").putExtra("REGISTER_EVENT", "x");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals(List.of("push message is sale"), logs("MainActivity"));
        assertFalse(controller.get().getIntent().hasExtra("PUSH_RECEIVE_EVENT"));
        assertTrue(controller.get().getIntent().hasExtra("REGISTER_EVENT"));

        // A REGISTER_ERROR_EVENT delivered through newIntent is logged as "register error" and is
        // gone from getIntent afterwards.
        controller.newIntent(new Intent().putExtra("REGISTER_ERROR_EVENT", "x"));
        assertEquals(List.of("push message is sale", "register error"), logs("MainActivity"));
        assertFalse(controller.get().getIntent().hasExtra("REGISTER_ERROR_EVENT"));
    }

    @Test
    public void adsAreSetUpOnBothScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryBean favourites = new CategoryBean();
        favourites.setId("1001");
        App.details(new Intent(main, DetailsActivity.class).putExtra("categoryBean", favourites));
        // One banner load per screen: MainActivity, then the DetailsActivity opened here.
        assertEquals(List.of("loadAd", "loadAd"), logs("AdView"));
        assertEquals(List.of("init YOUR_APP_ID"), logs("StartAppSDK"));
        assertEquals(List.of("showSplash", "showSlider"), logs("StartAppAd"));
        assertEquals(List.of("unit ca-app-pub-0000000000000000/0000000000"), logs("InterstitialAd"));
    }

    @Test
    public void timerAlternatesInterstitialAndStartAppAdUntilBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the setup lines, so that only the task's own lines are counted.
        ShadowLog.clear();
        // Runs the task directly on the test thread instead of waiting for the timer.
        main.adTask.run();
        // no ad network: the interstitial fails to load and the StartApp ad shows instead
        assertEquals(List.of("loadAd"), logs("InterstitialAd"));
        assertEquals(List.of("showAd", "loadAd"), logs("StartAppAd"));
        // This run takes the other branch: the interstitial is not loaded again, and the other ad
        // adds a second showAd and loadAd, four lines in all.
        main.adTask.run();
        assertEquals(List.of("loadAd"), logs("InterstitialAd"));
        assertEquals(4, logs("StartAppAd").size());

        // a run that throws leaves the toggle, so the next run takes the same branch
        java.lang.reflect.Field interstitial = MainActivity.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        Object ad = interstitial.get(main);
        interstitial.set(main, null);
        // With the field null, this run logs no load and its exception does not reach the test.
        main.adTask.run();
        assertEquals(1, logs("InterstitialAd").size());
        interstitial.set(main, ad);
        main.adTask.run();
        assertEquals(2, logs("InterstitialAd").size());
        // True after this completed interstitial-branch run. After the first run, this value sent
        // the second run to the other ad.
        assertTrue(main.adShownToggle);

        // Back cancels the timer, as schedule then throwing shows.
        main.onBackPressed();
        assertThrows(IllegalStateException.class, () -> main.timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
    }
}
