package net.cyvotra.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the tests: the app started from its launcher intent, the screens that it opens and
 * what their lists show. Each test starts on a new database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void forgetDatabase() throws Exception {
        // dmShopping's statics outlive a test: the database is closed and they are cleared, as in a
        // new process, so that the next test's get() opens its own database.
        for (Field Shared : dmShopping.class.getDeclaredFields()) {
            int Modifiers = Shared.getModifiers();
            if (Modifier.isStatic(Modifiers) && !Modifier.isFinal(Modifiers)) {
                Shared.setAccessible(true);
                if (Shared.get(null) instanceof SQLiteDatabase)
                    ((SQLiteDatabase) Shared.get(null)).close();
                Shared.set(null, Shared.getType() == int.class ? (Object) 0
                        : Shared.getType() == boolean.class ? (Object) false : null);
            }
        }
    }

    static dmShopping db() {
        return dmShopping.get(RuntimeEnvironment.getApplication());
    }

    static ShoppingMain startMain() {
        Context App = RuntimeEnvironment.getApplication();
        Intent Launch = App.getPackageManager().getLaunchIntentForPackage(App.getPackageName());
        return Robolectric.buildActivity(ShoppingMain.class, Launch).setup().get();
    }

    /** Picks an item of ShoppingMain's options menu, as inflated from its resource. */
    static void menu(ShoppingMain Main, int ItemId) {
        Menu TheMenu = new PopupMenu(Main, null).getMenu();
        Main.onCreateOptionsMenu(TheMenu);
        assertTrue(Main.onOptionsItemSelected(TheMenu.findItem(ItemId)));
    }

    /** Starts the activity that From started last, from the intent it fired. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity From) throws Exception {
        Intent Fired = shadowOf(From).getNextStartedActivity();
        assertNotNull(Fired);
        Class<T> Screen = (Class<T>) Class.forName(Fired.getComponent().getClassName());
        return Robolectric.buildActivity(Screen, Fired).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void back(Activity Parent, Activity Child, int ExpectedResult) {
        assertTrue(Child.isFinishing());
        assertEquals(ExpectedResult, shadowOf(Child).getResultCode());
        shadowOf(Parent).receiveResult(Child.getIntent(), ExpectedResult, null);
    }

    static void click(Activity A, int ButtonId) {
        View Button = A.findViewById(ButtonId);
        assertTrue("button is enabled", Button.isEnabled());
        Button.performClick();
    }

    static boolean enabled(Activity A, int ViewId) {
        return A.findViewById(ViewId).isEnabled();
    }

    static void type(Activity A, int FieldId, String Text) {
        ((TextView) A.findViewById(FieldId)).setText(Text);
    }

    static String text(Activity A, int ViewId) {
        return text(A.findViewById(ViewId));
    }

    static void tap(Activity A, int ListId, int Position) {
        ListView L = (ListView) A.findViewById(ListId);
        shadowOf(L).performItemClick(Position);
    }

    /** Each row of a list as shown: its texts joined by blanks, a checkbox as [x] or [ ]. */
    static List<String> rows(Activity A, int ListId) {
        ListView L = (ListView) A.findViewById(ListId);
        List<String> Result = new ArrayList<>();
        for (int i = 0; i < L.getAdapter().getCount(); i++)
            Result.add(text(L.getAdapter().getView(i, null, L)));
        return Result;
    }

    static String text(View V) {
        if (V instanceof CheckBox)
            return ((CheckBox) V).isChecked() ? "[x]" : "[ ]";
        if (V instanceof TextView)
            return ((TextView) V).getText().toString();
        List<String> Parts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) V).getChildCount(); i++)
            Parts.add(text(((ViewGroup) V).getChildAt(i)));
        return String.join(" ", Parts);
    }
}
