package net.cyvotra.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as the host that stands in for a device: finds the launcher
 * activity through the manifest's MAIN/LAUNCHER filter, starts it and prints the rows that its
 * list shows. README's start command runs it; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context App = RuntimeEnvironment.getApplication();
        Intent Launch = App.getPackageManager().getLaunchIntentForPackage(App.getPackageName());
        Activity Main = Robolectric.buildActivity(
                Class.forName(Launch.getComponent().getClassName()).asSubclass(Activity.class), Launch)
                .setup().get();
        ListView Rows = (ListView) Main.findViewById(R.id.lvItems);
        System.out.println(Main.getClass().getSimpleName() + " shows " + Rows.getCount() + " items:");
        for (int i = 0; i < Rows.getCount(); i++) {
            View Row = Rows.getAdapter().getView(i, null, Rows);
            System.out.println((((CheckBox) Row.findViewById(R.id.RowNeeded)).isChecked() ? "[x] " : "[ ] ")
                    + ((TextView) Row.findViewById(R.id.RowItem)).getText());
        }
    }
}
