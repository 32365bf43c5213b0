package net.cyvotra.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start, with Robolectric as the host that stands in for a device: finds the launcher
 * activity through the manifest's MAIN/LAUNCHER filter, starts it and prints the rows that its
 * list shows. README's start command runs it; the test run leaves it out.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Context App = RuntimeEnvironment.getApplication();
        Intent Launch = App.getPackageManager().getLaunchIntentForPackage(App.getPackageName());
        Activity Main = Robolectric.buildActivity(
                Class.forName(Launch.getComponent().getClassName()).asSubclass(Activity.class), Launch)
                .setup().get();
        List<String> Rows = rows(Main, R.id.lvItems);
        System.out.println(Main.getClass().getSimpleName() + " shows " + Rows.size() + " items:");
        for (String Row : Rows)
            System.out.println(Row);
    }
}
