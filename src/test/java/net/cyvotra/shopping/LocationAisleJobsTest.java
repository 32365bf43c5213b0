/*
 * Walks from ShoppingMain's first row through ItemDetail's aisle list to AisleChooser, and from
 * there to AddLocation and ChangeAisle, each opened by next() and closed by back() onto the screen
 * that started it. openChooser() keeps Main and Detail in fields so later steps can hand results
 * back along the same chain. The last two tests call dmShopping directly to check which aisle an
 * item gets at each location and which aisles a location lists.
 */
package net.cyvotra.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Jobs 8 to 10: an item's aisles, adding a location and changing an item's aisle. */
public class LocationAisleJobsTest extends AppTest {

    /**
     * The seeded locations in the order the chooser lists them, default first; tests use indexOf
     * on it to find a row's position.
     */
    private static final List<String> LOCATIONS = Arrays.asList("default", "Canadian Tire", "Caulfeild",
            "City Market", "Fresh Street", "London Drugs", "Park Royal", "tools");

    /** ShoppingMain, then ItemDetail for its first row (3x5 cards), then AisleChooser. */
    private ShoppingMain Main;
    private ItemDetail Detail;

    /**
     * Sets Main and Detail, so a test must call it before using either.
     */
    private AisleChooser openChooser() throws Exception {
        Main = startMain();
        tap(Main, R.id.lvItems, 0);
        Detail = next(Main);
        tap(Detail, R.id.lvAisles, 0);
        return next(Detail);
    }

    @Test
    public void itemDetailListsTheLinksAndOpensTheChooser() throws Exception {
        AisleChooser Chooser = openChooser();
        // The first seeded item has one link, default with (TBD), and the chooser lists every
        // location with this item's aisle there, all (TBD).
        assertEquals(Arrays.asList("default (TBD)"), rows(Detail, R.id.lvAisles));
        assertEquals("where to find 3x5 cards", text(Chooser, R.id.lbWhereToFind));
        List<String> Rows = rows(Chooser, R.id.lvAisleChooser);
        assertEquals(LOCATIONS.size(), Rows.size());
        for (int i = 0; i < Rows.size(); i++)
            assertEquals(LOCATIONS.get(i) + " (TBD)", Rows.get(i));

        // OK closes the chooser with RESULT_OK, which back() asserts before handing it to Detail.
        click(Chooser, R.id.btnAisleChooserOK);
        back(Detail, Chooser, Activity.RESULT_OK);
    }

    @Test
    public void addLocationAddsATrimmedNewName() throws Exception {
        AisleChooser Chooser = openChooser();
        click(Chooser, R.id.btnAisleChooserNewLocation);
        AddLocation Add = next(Chooser);
        // OK starts off and stays off for blanks; " Deli " is stored trimmed, as the chooser's new
        // row "Deli (TBD)" shows.
        assertFalse(enabled(Add, R.id.btnOKNewLocation));
        type(Add, R.id.edNewLocation, "  ");
        assertFalse(enabled(Add, R.id.btnOKNewLocation));
        type(Add, R.id.edNewLocation, " Deli ");
        click(Add, R.id.btnOKNewLocation);
        back(Chooser, Add, Activity.RESULT_OK);

        assertTrue(rows(Chooser, R.id.lvAisleChooser).contains("Deli (TBD)"));
    }

    @Test
    public void addLocationRefusesADuplicateAndCancelAddsNothing() throws Exception {
        AisleChooser Chooser = openChooser();
        click(Chooser, R.id.btnAisleChooserNewLocation);
        AddLocation Add = next(Chooser);
        type(Add, R.id.edNewLocation, "tools");
        // A name in use gives the DuplicateName toast, yet the screen still finishes with
        // RESULT_OK, as back() asserts.
        click(Add, R.id.btnOKNewLocation);
        assertEquals(Add.getString(R.string.DuplicateName), ShadowToast.getTextOfLatestToast());
        back(Chooser, Add, Activity.RESULT_OK);

        click(Chooser, R.id.btnAisleChooserNewLocation);
        Add = next(Chooser);
        type(Add, R.id.edNewLocation, "Deli");
        click(Add, R.id.btnCancelNewLocation);
        back(Chooser, Add, Activity.RESULT_CANCELED);
        // Cancel stores nothing, so the chooser still lists only the seeded locations.
        assertEquals(LOCATIONS.size(), rows(Chooser, R.id.lvAisleChooser).size());
    }

    @Test
    public void changeAisleStoresThePickedOrTypedAisle() throws Exception {
        AisleChooser Chooser = openChooser();
        // Park Royal has no link for this item, so the current aisle shows (TBD) and OK is off
        // until another aisle is set.
        tap(Chooser, R.id.lvAisleChooser, LOCATIONS.indexOf("Park Royal"));
        ChangeAisle Change = next(Chooser);
        assertEquals("3x5 cards at Park Royal", text(Change, R.id.lbFindItemAtLocation));
        assertEquals("(TBD)", text(Change, R.id.lbItemLocAisle));
        assertFalse(enabled(Change, R.id.btnChooseAisleOK));
        // No item has an aisle at Park Royal yet; "show all" lists every aisle.
        assertEquals(0, rows(Change, R.id.lvAisles).size());
        // With show all ticked the list starts with (TBD), N/A, then 01, so the built-ins come
        // before the other aisles.
        click(Change, R.id.ckbxShowAllAisles);
        List<String> Aisles = rows(Change, R.id.lvAisles);
        assertEquals(Arrays.asList("(TBD)", "N/A", "01"), Aisles.subList(0, 3));

        // Tapping an aisle copies it into the aisle field and enables OK; tapping row 0, (TBD),
        // puts back the current value and turns OK off again.
        tap(Change, R.id.lvAisles, Aisles.indexOf("05"));
        assertEquals("05", text(Change, R.id.lbItemLocAisle));
        assertTrue(enabled(Change, R.id.btnChooseAisleOK));
        tap(Change, R.id.lvAisles, 0);
        assertFalse(enabled(Change, R.id.btnChooseAisleOK));
        // A typed aisle counts as well; it is stored trimmed and linked at Park Royal.
        type(Change, R.id.lbItemLocAisle, " aisle 12 ");
        click(Change, R.id.btnChooseAisleOK);
        back(Chooser, Change, Activity.RESULT_OK);

        // ItemDetail's aisle list, once the chooser returns, holds both links, default first.
        assertTrue(rows(Chooser, R.id.lvAisleChooser).contains("Park Royal aisle 12"));
        click(Chooser, R.id.btnAisleChooserOK);
        back(Detail, Chooser, Activity.RESULT_OK);
        assertEquals(Arrays.asList("default (TBD)", "Park Royal aisle 12"), rows(Detail, R.id.lvAisles));
    }

    @Test
    public void locationsFallBackToTheDefaultAisleThenTbd() {
        db();
        dmShopping.AddItem(new tItem("kiwi"));
        int Kiwi = db().ListItems().get(0).UID;
        int Default = dmShopping.GetLocationUID("default");
        int Tools = dmShopping.GetLocationUID("tools");
        dmShopping.AddItemLocAisle(Kiwi, Default, dmShopping.ForceAisleUID("05"));
        dmShopping.AddItemLocAisle(Kiwi, Tools, dmShopping.ForceAisleUID("front"));

        // ListAllLocationAisles gives one entry per location in LOCATIONS order: Park Royal, with
        // no link of its own, takes the default's aisle 05, while tools keeps front;
        // ListLocationAisles returns just the two stored links.
        List<tLocationAisle> All = db().ListAllLocationAisles(Kiwi);
        assertEquals("05", All.get(LOCATIONS.indexOf("Park Royal")).Aisle);
        assertEquals("front", All.get(LOCATIONS.indexOf("tools")).Aisle);
        assertEquals(2, db().ListLocationAisles(Kiwi).size());

        // After DeleteItem, kiwi has no default aisle either, so City Market at index 3 falls back
        // to (TBD), and ListLocationAisles gives a single default entry with (TBD).
        dmShopping.DeleteItem(Kiwi);
        assertEquals("(TBD)", db().ListAllLocationAisles(Kiwi).get(3).Aisle);
        tLocationAisle None = db().ListLocationAisles(Kiwi).get(0);
        assertEquals(Default, None.LocationUID);
        assertEquals("(TBD)", None.Aisle);
    }

    @Test
    public void aisleListAndLinksPerLocation() {
        // Items 1 and 2 are seeded. Linking item 1 to front at tools replaces its meat link, so
        // item 1 has two links, default and tools, and tools lists front once though two items use
        // it; with true, ListAisles returns 26 aisles, not only those used at tools.
        db();
        int Tools = dmShopping.GetLocationUID("tools");
        int Front = dmShopping.ForceAisleUID("front");
        dmShopping.AddItemLocAisle(1, Tools, dmShopping.ForceAisleUID("meat"));
        dmShopping.AddItemLocAisle(1, Tools, Front);
        dmShopping.AddItemLocAisle(2, Tools, Front);

        List<tAisle> AtTools = db().ListAisles(Tools, false);
        assertEquals(1, AtTools.size());
        assertEquals("front", AtTools.get(0).Aisle);
        assertEquals(26, db().ListAisles(Tools, true).size());
        assertEquals(2, db().ListLocationAisles(1).size());
    }
}
