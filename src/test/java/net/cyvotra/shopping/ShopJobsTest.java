/*
 * Covers the shop path, from ShoppingMain to ShopLocations to ShopOneLocation and back through
 * ItemDetail, plus ShopUtility, export by mail and the links the seeded data starts with. uid()
 * and need() find items by name through db(), so they also open the shared database that
 * dmShopping's static calls use. Several checks read DumpDB(), where a row is a line of
 * tab-separated values, so a value is matched after a newline and before a tab.
 */
package net.cyvotra.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Jobs 11 to 13: shop, utility and export; the seeded links. */
public class ShopJobsTest extends AppTest {

    /**
     * Scans ListItems() for an exact name match and returns that item's UID, or 0 when no item has
     * the name.
     */
    private static int uid(String Item) {
        for (tItem Each : db().ListItems())
            if (Each.Item.equals(Item))
                return Each.UID;
        return 0;
    }

    /**
     * Keeps the name, marks the item needed and sets its comment to empty.
     */
    private static void need(String Item) {
        db().UpdateItem(uid(Item), Item, "", true);
    }

    @Test
    public void shopListsNeededItemsAtALocationAndEditingReloads() throws Exception {
        ShoppingMain Main = startMain();
        // Bread and salsa become needed; salsa gets aisle 05 at City Market, while bread keeps
        // only its seeded default link with (TBD).
        need("bread");
        need("salsa");
        dmShopping.AddItemLocAisle(uid("salsa"), dmShopping.GetLocationUID("City Market"),
                dmShopping.ForceAisleUID("05"));
        menu(Main, R.id.menuShop);
        ShopLocations Locations = next(Main);
        // The shop list leaves out the default location and keeps the rest in seeded order.
        List<String> Rows = rows(Locations, R.id.lvShopLocations);
        assertEquals(Arrays.asList("Canadian Tire", "Caulfeild", "City Market", "Fresh Street", "London Drugs",
                "Park Royal", "tools"), Rows);

        tap(Locations, R.id.lvShopLocations, Rows.indexOf("City Market"));
        ShopOneLocation Shop = next(Locations);
        assertEquals("shop at City Market", text(Shop, R.id.lbShoppingAtLocation));
        // Only needed items appear, each as aisle then name, (TBD) before 05.
        assertEquals(Arrays.asList("(TBD) bread", "05 salsa"), rows(Shop, R.id.lvShopOneLocation));

        // Unticking bread's Needed and saving reloads the shop list, which keeps only salsa.
        tap(Shop, R.id.lvShopOneLocation, 0);
        ItemDetail Detail = next(Shop);
        click(Detail, R.id.ckbxNeeded);
        click(Detail, R.id.btnOK);
        back(Shop, Detail, Activity.RESULT_OK);
        assertEquals(Arrays.asList("05 salsa"), rows(Shop, R.id.lvShopOneLocation));

        // OK on the one-location screen just finishes it; only ShopLocations' RESULT_OK goes back
        // to Main, whose list still has salsa needed on top.
        click(Shop, R.id.btnShopOneOK);
        assertTrue(Shop.isFinishing());
        click(Locations, R.id.btnShopLocationsOK);
        back(Main, Locations, Activity.RESULT_OK);
        assertEquals("[x] salsa", rows(Main, R.id.lvItems).get(0));
    }

    @Test
    public void aisleItemsFollowLocationDefaultNaAndNeeded() {
        // Four items become needed; bagels get a link below but stay not needed.
        db();
        int Market = dmShopping.GetLocationUID("City Market");
        for (String Item : new String[]{"bread", "salsa", "gin", "candy"})
            need(Item);
        // gin is N/A at City Market; candy is N/A at the default location; bagels are not needed.
        dmShopping.AddItemLocAisle(uid("gin"), Market, dmShopping.ForceAisleUID("N/A"));
        dmShopping.AddItemLocAisle(uid("candy"), dmShopping.GetLocationUID("default"),
                dmShopping.ForceAisleUID("N/A"));
        dmShopping.AddItemLocAisle(uid("salsa"), Market, dmShopping.ForceAisleUID("bakery"));
        dmShopping.AddItemLocAisle(uid("bagels"), Market, dmShopping.ForceAisleUID("bakery"));

        // At City Market gin drops out for its N/A there, candy for the default's N/A it falls
        // back to, and bagels for not being needed; bread shows its default (TBD) before salsa's
        // bakery. At tools gin falls back to (TBD), so bread, salsa and gin make 3.
        List<tAisleItem> AtMarket = db().ListAisleItems(Market);
        assertEquals(2, AtMarket.size());
        assertEquals("(TBD)", AtMarket.get(0).Aisle);
        assertEquals("bread", AtMarket.get(0).Item);
        assertEquals("bakery", AtMarket.get(1).Aisle);
        assertEquals("salsa", AtMarket.get(1).Item);
        assertEquals(3, db().ListAisleItems(dmShopping.GetLocationUID("tools")).size());
    }

    @Test
    public void seededItemsAreLinkedToTheDefaultLocationAndTbd() {
        // The links section begins at its column header line; each seeded item 1 to 226 has one
        // line linking it to default and (TBD), both UID 1, and 227 lines, header plus one per
        // link, leave room for no other links.
        String Dump = db().DumpDB();
        String Links = Dump.substring(Dump.indexOf("ItemUID, LocationUID, AisleUID"));
        int Default = dmShopping.GetLocationUID("default");
        int Tbd = dmShopping.ForceAisleUID("(TBD)");
        assertEquals(1, Default);
        assertEquals(1, Tbd);
        for (int Uid = 1; Uid <= 226; Uid++)
            assertTrue(Links.contains("\n" + Uid + "\t" + Default + "\t" + Tbd + "\n"));
        assertEquals(227, Links.split("\n").length);
    }

    @Test
    public void utilityDeletesAndRenamesAislesAndLocations() throws Exception {
        ShoppingMain Main = startMain();
        menu(Main, R.id.menuUtility);
        ShopUtility Utility = next(Main);
        // With the fields empty all four buttons start off.
        for (int Button : new int[]{R.id.btnDelAisle, R.id.btnDelLocation, R.id.btnUtilRenameAisle,
                R.id.btnUtilRenameLocation})
            assertFalse(enabled(Utility, Button));

        // meat exists through this link only; deleting it by the trimmed name leaves no "meat" in
        // the dump, and after tools is deleted GetLocationUID("tools") gives 0.
        dmShopping.AddItemLocAisle(1, dmShopping.GetLocationUID("tools"), dmShopping.ForceAisleUID("meat"));
        type(Utility, R.id.edUtilDelete, " meat ");
        click(Utility, R.id.btnDelAisle);
        type(Utility, R.id.edUtilDelete, "tools");
        click(Utility, R.id.btnDelLocation);
        assertFalse(db().DumpDB().contains("meat"));
        assertEquals(0, dmShopping.GetLocationUID("tools"));

        // Rename needs a new name that differs from the old one; the renames show in the dump as
        // the start of those rows.
        type(Utility, R.id.edUtilRenameOld, "05");
        type(Utility, R.id.edUtilRenameNew, "05");
        assertFalse(enabled(Utility, R.id.btnUtilRenameAisle));
        type(Utility, R.id.edUtilRenameNew, "aisle 5");
        click(Utility, R.id.btnUtilRenameAisle);
        type(Utility, R.id.edUtilRenameOld, "Caulfeild");
        type(Utility, R.id.edUtilRenameNew, "Caulfield");
        click(Utility, R.id.btnUtilRenameLocation);
        String Dump = db().DumpDB();
        assertTrue(Dump.contains("\naisle 5\t"));
        assertFalse(Dump.contains("\n05\t"));
        assertTrue(Dump.contains("\nCaulfield\t"));

        // OK finishes the utility screen.
        click(Utility, R.id.btnUtilOK);
        assertTrue(Utility.isFinishing());
    }

    @Test
    public void renamesOfBuiltInsOrOntoExistingNamesAndUnknownDeletesChangeNothing() {
        // Renames of the built-in aisles and the default location, a rename onto Park Royal, which
        // exists, and deleting an unknown location all leave the dump unchanged.
        String Before = db().DumpDB();
        dmShopping.RenameAisle("(TBD)", "unknown");
        dmShopping.RenameAisle("N/A", "none");
        dmShopping.RenameAisle("05", "06");
        dmShopping.RenameLocation("default", "home");
        dmShopping.RenameLocation("tools", "Park Royal");
        dmShopping.DeleteLocation("nowhere");
        assertEquals(Before, db().DumpDB());
    }

    @Test
    public void exportMailsTheDumpOrTellsThereIsNoEmailApp() {
        ShoppingMain Main = startMain();
        // Export starts a chooser wrapping a SENDTO mailto: intent that carries the subject string
        // and the whole dump as text.
        menu(Main, R.id.menuExport);
        Intent Chooser = shadowOf(Main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, Chooser.getAction());
        Intent Mail = Chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, Mail.getAction());
        assertEquals("mailto:", Mail.getDataString());
        assertEquals(Main.getString(R.string.EmailSubject), Mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(db().DumpDB(), Mail.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checks on, starting an intent that nothing resolves fails, and export then
        // shows the NoEmailClient toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(Main, R.id.menuExport);
        assertEquals(Main.getString(R.string.NoEmailClient), ShadowToast.getTextOfLatestToast());
    }
}
