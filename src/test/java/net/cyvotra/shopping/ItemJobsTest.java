/*
 * Drives the item screens through AppTest's helpers: ShoppingMain's list, search view and menu,
 * and ItemDetail opened by next() and closed by back(), then checks the rows shown and what
 * dmShopping stores. A test that calls dmShopping's static methods before starting the main screen
 * calls db() first, so that get() has opened the shared database those statics use; AppTest closes
 * and clears it after each test. Rows read as rows() renders them, so a needed item begins "[x]"
 * and, as the asserts here expect, a trailing * marks an item with a comment.
 */
package net.cyvotra.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.SearchView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Jobs 1 to 7: the item list, search, refresh, add, edit, delete and variant. */
public class ItemJobsTest extends AppTest {

    @Test
    public void startShowsSeededItemsByName() {
        // A new database holds 226 seeded items, none needed, so the list is in name order: "3x5
        // cards" first, "A1 sauce" next and "zucchini" last at index 225.
        ShoppingMain Main = startMain();
        assertNotNull(Main.getSupportActionBar());
        List<String> Rows = rows(Main, R.id.lvItems);
        assertEquals(226, Rows.size());
        assertEquals("[ ] 3x5 cards", Rows.get(0));
        assertEquals("[ ] A1 sauce", Rows.get(1));
        assertEquals("[ ] zucchini", Rows.get(225));
    }

    @Test
    public void listShowsNeededFirstThenByNameWithCommentsMarked() {
        // db() runs before the static AddItem calls so that the database they write to is open.
        dmShopping Db = db();
        dmShopping.AddItem(new tItem("Yams", "orange ones", true));
        dmShopping.AddItem(new tItem("apples", "", true));
        // Needed items come first, and apples precede Yams although 'a' sorts after 'Y' in plain
        // character order, so case does not decide the order; Yams gets a * for its comment,
        // apples none for its empty one.
        List<String> Rows = rows(startMain(), R.id.lvItems);
        assertEquals(Arrays.asList("[x] apples", "[x] Yams*", "[ ] 3x5 cards"), Rows.subList(0, 3));
    }

    @Test
    public void searchMatchesNameOrCommentInAnyCaseAndClearingShowsAll() {
        db();
        dmShopping.AddItem(new tItem("remote", "needs BATTERIES", false));
        ShoppingMain Main = startMain();
        SearchView Search = (SearchView) Main.findViewById(R.id.searchView);

        // Typing filters at once, matching name or comment in any case: remote matches only
        // through "BATTERIES" in its comment, and 15 rows remain, remote and 14 seeded items.
        Search.setQuery("batt", false);
        List<String> Rows = rows(Main, R.id.lvItems);
        assertEquals(15, Rows.size());
        assertTrue(Rows.contains("[ ] remote*"));
        assertTrue(Rows.contains("[ ] batteries, AA"));

        // An empty query shows the whole list again: 226 seeded items plus remote.
        Search.setQuery("", false);
        assertEquals(227, rows(Main, R.id.lvItems).size());
    }

    @Test
    public void refreshReloadsTheList() {
        ShoppingMain Main = startMain();
        // The item is written while the screen is open; the list shows it only after the refresh
        // menu item reloads it.
        dmShopping.AddItem(new tItem("kiwi"));
        assertFalse(rows(Main, R.id.lvItems).contains("[ ] kiwi"));
        menu(Main, R.id.menuRefresh);
        assertTrue(rows(Main, R.id.lvItems).contains("[ ] kiwi"));
    }

    @Test
    public void addStoresANewItemAtTheDefaultLocation() throws Exception {
        ShoppingMain Main = startMain();
        // Add opens ItemDetail empty: with no stored item yet, Variant and the aisle list stay
        // off, and OK waits for a name.
        menu(Main, R.id.menuAddItem);
        ItemDetail Detail = next(Main);
        assertEquals("new item", text(Detail, R.id.lbItemDetailEditing));
        assertEquals("", text(Detail, R.id.tvItem));
        assertFalse(enabled(Detail, R.id.btnVariant));
        assertFalse(enabled(Detail, R.id.lvAisles));
        assertFalse(enabled(Detail, R.id.btnOK));

        // A name of blanks does not count, so OK stays off; the name and comment typed next are
        // stored trimmed, as Kiwi's comment "gold" shows.
        type(Detail, R.id.tvItem, "   ");
        assertFalse(enabled(Detail, R.id.btnOK));
        type(Detail, R.id.tvItem, " kiwi ");
        type(Detail, R.id.tvComment, " gold ");
        click(Detail, R.id.ckbxNeeded);
        click(Detail, R.id.btnOK);
        back(Main, Detail, Activity.RESULT_OK);

        // The new item is needed and commented, so it heads the list and ListItems(); it gets one
        // link, to the default location with aisle (TBD).
        assertEquals("[x] kiwi*", rows(Main, R.id.lvItems).get(0));
        tItem Kiwi = db().ListItems().get(0);
        assertEquals("gold", Kiwi.Comment);
        tLocationAisle Link = db().ListLocationAisles(Kiwi.UID).get(0);
        assertEquals(dmShopping.GetLocationUID("default"), Link.LocationUID);
        assertEquals("(TBD)", Link.Aisle);
    }

    @Test
    public void cancelAddsNothing() throws Exception {
        ShoppingMain Main = startMain();
        menu(Main, R.id.menuAddItem);
        ItemDetail Detail = next(Main);
        type(Detail, R.id.tvItem, "kiwi");
        // Cancel closes with RESULT_CANCELED and kiwi is not stored, so the count stays at 226.
        click(Detail, R.id.btnCancel);
        back(Main, Detail, Activity.RESULT_CANCELED);
        assertEquals(226, db().ListItems().size());
    }

    @Test
    public void editFillsTheFieldsAndSavesTheChange() throws Exception {
        ShoppingMain Main = startMain();
        dmShopping.AddItem(new tItem("kiwi", "gold", true));
        // Refresh makes the needed kiwi row 0, the one tapped below; the label's "#" number
        // matches the UID read here from ListItems().
        menu(Main, R.id.menuRefresh);
        int Uid = db().ListItems().get(0).UID;

        tap(Main, R.id.lvItems, 0);
        ItemDetail Detail = next(Main);
        assertEquals("editing item #" + Uid, text(Detail, R.id.lbItemDetailEditing));
        assertEquals("kiwi", text(Detail, R.id.tvItem));
        assertEquals("gold", text(Detail, R.id.tvComment));
        assertEquals("[x]", text(Detail, R.id.ckbxNeeded));
        // The fields as loaded are no change, so OK starts off.
        assertFalse(enabled(Detail, R.id.btnOK));

        // Clearing the comment and unticking Needed drops both marks; the count of 227 shows the
        // edit changed kiwi in place.
        type(Detail, R.id.tvItem, " kiwi fruit ");
        type(Detail, R.id.tvComment, "");
        click(Detail, R.id.ckbxNeeded);
        click(Detail, R.id.btnOK);
        back(Main, Detail, Activity.RESULT_OK);

        assertTrue(rows(Main, R.id.lvItems).contains("[ ] kiwi fruit"));
        assertEquals(227, db().ListItems().size());
    }

    @Test
    public void okInEditNeedsAChangeAndANonBlankName() throws Exception {
        ShoppingMain Main = startMain();
        // Row 0 is the first seeded item. Ticking Needed is a change and enables OK; a blank name
        // turns it off again although a change is pending.
        tap(Main, R.id.lvItems, 0);
        ItemDetail Detail = next(Main);
        assertFalse(enabled(Detail, R.id.btnOK));
        click(Detail, R.id.ckbxNeeded);
        assertTrue(enabled(Detail, R.id.btnOK));
        type(Detail, R.id.tvItem, "  ");
        assertFalse(enabled(Detail, R.id.btnOK));
    }

    @Test
    public void deleteRemovesTheItemAndItsLinks() throws Exception {
        ShoppingMain Main = startMain();
        int Uid = db().ListItems().get(0).UID;
        tap(Main, R.id.lvItems, 0);
        ItemDetail Detail = next(Main);
        // Delete closes with RESULT_OK without OK; no dump line then begins with the item's UID
        // and a tab, so neither its row nor its links remain.
        click(Detail, R.id.btnDelete);
        back(Main, Detail, Activity.RESULT_OK);

        assertFalse(rows(Main, R.id.lvItems).contains("[ ] 3x5 cards"));
        assertFalse(db().DumpDB().contains("\n" + Uid + "\t"));
    }

    @Test
    public void variantAddsAnItemAndKeepsTheEditedOne() throws Exception {
        ShoppingMain Main = startMain();
        tap(Main, R.id.lvItems, 0);
        ItemDetail Detail = next(Main);
        // Variant stores the edited name as a new item and keeps the original: the list grows to
        // 227, with the two names side by side.
        type(Detail, R.id.tvItem, "3x5 cards, lined");
        click(Detail, R.id.btnVariant);
        back(Main, Detail, Activity.RESULT_OK);

        List<String> Rows = rows(Main, R.id.lvItems);
        assertEquals(227, Rows.size());
        assertEquals(Arrays.asList("[ ] 3x5 cards", "[ ] 3x5 cards, lined"), Rows.subList(0, 2));
    }
}
