/*
 * Keeps a shopping list in a local SQLite database with four tables: items (name, comment, needed
 * flag), named locations, named aisles, and a link table that records the aisle an item sits in at
 * a given location. One static instance, obtained through get, opens the database through a nested
 * open helper. It seeds aisles, locations and items when the tables are first created, and on
 * every get it refreshes the UIDs of the built-in default location and the two built-in aisles.
 * The List methods and DumpDB run raw queries and copy rows into small holder objects, while the
 * static writers insert, update and delete through the same shared database handle. New UIDs are
 * one past the table's current maximum, and the lookup helpers return UID 0 for "not found". An
 * item with no link at a location falls back to the aisle it has at the default location.
 */
package net.cyvotra.shopping;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is static, so the instance returned by get is only a handle. The static writers such
 * as AddItem and RenameAisle use the shared database field directly, which means they work only
 * after the first get call has opened it.
 */
public class dmShopping {
    /**
     * Opened once in the private constructor and shared by every instance and static method; it
     * stays null until get has run for the first time.
     */
    private static SQLiteDatabase ShoppingDB;
    private static dmShopping ShoppingDM;

    private static final String DBName = "Shopping.db";
    private static final String TAB = "\t";
    private static final String LF = "\n";
    private static final String nullstring = "";
    private static final String DefaultLocation = "default";
    /**
     * Filled by get, and by CreateInitialData before it adds the seed items, through a name
     * lookup; it becomes 0 if no location row carries the default name, since stored UIDs start at
     * 1.
     */
    private static int DefaultLocationUID;
    private static final String UnknownAisle = "(TBD)";
    /**
     * Set by get through ForceAisleUID, which inserts the aisle when it is missing, so after get
     * returns this holds a real UID.
     */
    private static int UnknownAisleUID;
    private static final String NoAisle = "N/A";
    /**
     * Set the same way as UnknownAisleUID; ListAisleItems binds it to exclude this aisle from the
     * shopping view.
     */
    private static int NoAisleUID;

    /**
     * Public request codes; neither is read anywhere in this class.
     */
    public static final int reqAddItem = 101;
    public static final int reqEditItem = 102;

    /**
     * Public key strings for other classes; none of these constants is read inside this class.
     */
    public static final String msgItem = "Item";
    public static final String msgItemUID = "ItemUID";
    public static final String msgComment = "Comment";
    public static final String msgNeeded = "Needed";
    public static final String msgLocation = "Location";
    public static final String msgLocationUID = "LocationUID";
    public static final String msgAisle = "Aisle";
    public static final String msgAisleUID = "AisleUID";
    public static final String msgNewItem = "NewItem";
    public static final String msgEditItem = "EditItem";
    public static final String msgDesiredAction = "Action";

    /**
     * Case-insensitive filter that ListItems applies to item names and comments. The constructor
     * sets it to empty, which turns filtering off; other classes may assign it directly before
     * calling ListItems.
     */
    public static String SoughtSubstring;
    /**
     * Set inside the helper's onCreate, which runs during getWritableDatabase in the constructor
     * when the database file is new; get reads it once to decide whether to seed and then clears
     * it.
     */
    private static boolean TablesAreEmpty;

    /**
     * Creates the singleton on the first call, seeds the tables if onCreate just built them, then
     * re-reads the built-in UIDs. Every caller gets the same instance, and the static fields it
     * sets are what AddItem, ListAisleItems and the other list methods bind into their queries.
     */
    public static dmShopping get(Context ThisContext) {
        if (null == ShoppingDM) {
            ShoppingDM = new dmShopping(ThisContext);
        }

        // Seeding must follow the constructor, because the tables exist, and the flag is set, only
        // after getWritableDatabase has run onCreate.
        if (TablesAreEmpty) {
            CreateInitialData();
            TablesAreEmpty = false;
        }

            // Runs on every call, not only the first. ForceAisleUID recreates a built-in aisle
            // that has gone missing, and re-reading keeps the cached UIDs matched to the current
            // rows.
            UnknownAisleUID = ForceAisleUID(UnknownAisle);
            NoAisleUID = ForceAisleUID(NoAisle);
            // Unlike the two aisles, the default location is only looked up and never recreated
            // here; if its row is gone, the field becomes 0.
            DefaultLocationUID = GetLocationUID(DefaultLocation);

        return ShoppingDM;
    }

    /**
     * Open helper that creates the four tables the first time the database file is opened and
     * raises TablesAreEmpty so that get seeds them. Being an inner class, it writes the outer
     * static flag directly.
     */
    private class tSDBHelper extends SQLiteOpenHelper {
        /**
         * Raising this value makes SQLiteOpenHelper call onUpgrade on a database created with a
         * lower version.
         */
        private static final int DBVersion = 1;

        public tSDBHelper(Context ThisContext) {
            super(ThisContext, DBName, null, DBVersion);
        }

        /**
         * The flag starts false and becomes true only when this call actually creates the tables,
         * so an Items table that already exists never triggers a second seeding.
         */
        public void onCreate(SQLiteDatabase DB) {
            TablesAreEmpty = false;
            // ItemLocAisle has no key. AddItemLocAisle keeps it at one row per item and location
            // by deleting before it inserts.
            if (TablesMissing(DB)) {
                DB.execSQL("create table Items (Comment text," +
                        "                                  Item   text not null," +
                        "                          Needed integer," +
                        "                                UID    integer primary key" +
                        "                           ) ");
                DB.execSQL("create table Aisles (Aisle text not null, " +
                        "                     UID integer primary key)");
                DB.execSQL("create table Locations (Location text not null, " +
                        "                        UID integer primary key)");
                DB.execSQL("create table ItemLocAisle (ItemUID integer not null, " +
                        "                           LocationUID integer not null, " +
                        "                           AisleUID integer not null)");
                TablesAreEmpty = true;
            }
        }

        /**
         * Called when DBVersion exceeds the stored version; it then reruns onCreate, whose
         * TablesMissing check skips creation while a table named Items is still present.
         */
        public void onUpgrade(SQLiteDatabase DB, int OldVersion, int NewVersion) {
            DB.execSQL("drop table if exists " + DBName);
            onCreate(DB);
        }

        /**
         * Decides whether the schema must be built by asking sqlite_master for a table named
         * Items. It returns true for a null or closed database, and for an open one only when that
         * count is 0.
         */
        private boolean TablesMissing(SQLiteDatabase DB) {
            boolean Result = true;
            if (null != DB  &&  DB.isOpen()) {
                Cursor crSystem = DB.rawQuery("select                   count(*) " +
                        "            from                     sqlite_master " +
                        "        where                    type = ? and " +
                        "                            name = ?",
                        new String[]{"table","Items"});
                // An aggregate count without grouping always yields one row, so the first move
                // succeeds and the count alone decides the result.
                if (crSystem.moveToFirst()) {
                    Result = (0 == crSystem.getInt(0));
                }
                crSystem.close();
            }
            return Result;
        }
    }

    /**
     * Private, so get is the only way to build the instance. Building it opens the shared
     * database, which runs onCreate on a new file, and resets the search filter to empty.
     */
    private dmShopping(Context ThisContext) {
        // The helper receives the application context, which lives as long as this static
        // singleton that keeps the database open.
        ShoppingDB = new tSDBHelper(ThisContext.getApplicationContext()).getWritableDatabase();
        SoughtSubstring = "";
    }

    /**
     * Builds a plain-text dump of all four tables, one section each with a header line, rows as
     * tab-separated lines. Items, locations and aisles are ordered by lower-cased name, and links
     * by item UID then location UID.
     */
    public String DumpDB() {
        String Result = nullstring;

        Result = Result + "**************** table Items *******************" + LF;
        Result = Result + "Item, Comment, Needed, UID" + LF;
        Cursor crItems = ShoppingDB.rawQuery("select         Item, " +
                                             "       Comment, " +
                                             "    Needed, " +
                                             "     UID " +
                                             "       from " +
                                             "          Items " +
                                             "     order by " +
                                             "      lower(Item)",
                                             null);
        if (crItems.moveToFirst()) {
            while (!crItems.isAfterLast()) {
                // Columns 0 to 2 are each followed by a tab and column 3 by a newline, so every
                // item row becomes one line such as "bread<TAB><comment><TAB>1<TAB>33".
                for (int i = 0; i <= 2; i++)
                    Result = Result + crItems.getString(i) + TAB;
                Result = Result + crItems.getString(3) + LF;
                crItems.moveToNext();
            }
        }
        crItems.close();

        Result = Result + LF + "**************** table Locations ***************" + LF;
        Result = Result + "Location, UID" + LF;
        Cursor crLocations = ShoppingDB.rawQuery("select             Location, " +
                                                 "       UID " +
                                                 "           from " +
                                                 "              Locations " +
                                                 "     order by " +
                                                 "          lower(Location)",
                                                 null);
        if (crLocations.moveToFirst()) {
            while (!crLocations.isAfterLast()) {
                Result = Result + crLocations.getString(0) + TAB + crLocations.getString(1) + LF;
                crLocations.moveToNext();
            }
        }
        crLocations.close();

        Result = Result + LF + "**************** table Aisles ******************" + LF;
        Result = Result + "Aisle, UID" + LF;
        Cursor crAisles = ShoppingDB.rawQuery("select          Aisle, " +
                                              "       UID " +
                                              "        from " +
                                              "           Aisles " +
                                              "     order by " +
                                              "       lower(Aisle)",
                                              null);
        if (crAisles.moveToFirst()) {
            while (!crAisles.isAfterLast()) {
                Result = Result + crAisles.getString(0) + TAB + crAisles.getString(1) + LF;
                crAisles.moveToNext();
            }
        }
        crAisles.close();

        Result = Result + LF + "**************** table ItemLocAisle ************" + LF;
        Result = Result + "ItemUID, LocationUID, AisleUID" + LF;
        // Sorting by ItemUID and then LocationUID keeps all links of one item together in the
        // dump.
        Cursor crLinks = ShoppingDB.rawQuery("select                  ItemUID, " +
                                             "             LocationUID, " +
                                             "         AisleUID " +
                                             "           from " +
                                             "                   ItemLocAisle " +
                                             "       order by " +
                                             "               ItemUID, LocationUID",
                                             null);
        if (crLinks.moveToFirst()) {
            while (!crLinks.isAfterLast()) {
                Result = Result + crLinks.getString(0) + TAB + crLinks.getString(1) + TAB + crLinks.getString(2)
                        + LF;
                crLinks.moveToNext();
            }
        }
        crLinks.close();

        return Result;
    }

    /**
     * Returns aisles as name and UID pairs. With ShowAll false, it lists only aisles linked to
     * some item at LocationUID, and distinct collapses the many links that share one aisle. Both
     * queries order UID 1, then UID 2, then everything else by lower-cased name. After seeding,
     * those first two are (TBD) and N/A.
     */
    public List<tAisle> ListAisles(int LocationUID, boolean ShowAll) {
        List<tAisle> TheList = new ArrayList<>();

        Cursor crAisles;
        if (!ShowAll)
            crAisles = ShoppingDB.rawQuery("select distinct                  a.Aisle, " +
                                           "                      a.UID " +
                                           "                      from " +
                                           "                            Aisles a, " +
                                           "                     ItemLocAisle c" +
                                           "               where " +
                                           "                           a.UID = c.AisleUID and" +
                                           "         c.LocationUID = ?" +
                                           "           order by " +
                                           "                        case " +
                                           "                            when a.UID < 3 then a.UID" +
                                           "     else 3" +
                                           "                        end, " +
                                           "                        lower(a.Aisle)" +
                                           "              ",
                                            new String[] {String.valueOf(LocationUID)});
        else
            crAisles = ShoppingDB.rawQuery("select" +
                                           "                          a.Aisle, " +
                                           "                      a.UID " +
                                           "                      from " +
                                           "                            Aisles a " +
                                           "                    order by " +
                                           "                        case " +
                                           "                            when a.UID < 3 then a.UID" +
                                           "     else 3" +
                                           "                        end, " +
                                           "                        lower(a.Aisle)" +
                                           "              ",
                                            null);

        // The cursor holds one row per aisle, and each row is copied into a new tAisle in query
        // order.
        if (crAisles.moveToFirst()) {
            while (!crAisles.isAfterLast()) {
                tAisle ThePackage = new tAisle();

                ThePackage.Aisle = crAisles.getString(0);
                ThePackage.AisleUID = crAisles.getInt(1);

                TheList.add(ThePackage);
                crAisles.moveToNext();
            }
        }
        crAisles.close();

        return TheList;
    }

    /**
     * Returns one entry for every location, giving the aisle the item has there. A location
     * without its own link inherits the aisle last seen at the default location, or (TBD) if none
     * has been seen yet.
     */
    public List<tLocationAisle> ListAllLocationAisles(int ItemUID) {
        List<tLocationAisle> TheList = new ArrayList<>();

        // These start at the unknown aisle, so any location listed before a default-location link
        // is found shows (TBD).
        String ItemDefaultAisle = UnknownAisle;
        int ItemDefaultAisleUID = UnknownAisleUID;

        // The case expression sorts UID 1 first. When the default location holds UID 1, as seeding
        // gives it, its aisle is read before any other location might need it as a fallback.
        Cursor crLoc = ShoppingDB.rawQuery("select " +
                                           "                     Location, " +
                                           "                UID " +
                                           "                    from " +
                                           "                       Locations " +
                                           "              order by " +
                                           "                   case " +
                                           "                       when UID < 2 then UID" +
                                           "    else 2" +
                                           "                   end, " +
                                           "                   lower(Location)" +
                                           "        ",
                                            null);
        if (crLoc.moveToFirst()) {
            while (!crLoc.isAfterLast()) {
                tLocationAisle NewPackage = new tLocationAisle();

                NewPackage.Location = crLoc.getString(0);
                NewPackage.LocationUID = crLoc.getInt(1);

                Cursor crAisle = ShoppingDB.rawQuery(
                        "select " +
                                "                    a.Aisle, " +
                                "                a.UID " +
                                "                 from " +
                                "                      Aisles a, " +
                                "               ItemLocAisle i " +
                                "        where " +
                                "                     i.AisleUID = a.UID and " +
                                "  i.ItemUID = ? and " +
                                "       i.LocationUID = ?" +
                                "     ",
                        new String[]{String.valueOf(ItemUID), String.valueOf(NewPackage.LocationUID)});
                // Only the first matching link is read; AddItemLocAisle keeps at most one link per
                // item and location.
                if (crAisle.moveToFirst()) {
                    String ThisAisle = crAisle.getString(0);
                    int ThisAisleUID = crAisle.getInt(1);

                    // Only a link at the default location updates the fallback, so links at other
                    // stores never leak into rows for other locations.
                    if (NewPackage.LocationUID == DefaultLocationUID) {
                        ItemDefaultAisle = ThisAisle;
                        ItemDefaultAisleUID = ThisAisleUID;
                    }
                    NewPackage.Aisle = ThisAisle;
                    NewPackage.AisleUID = ThisAisleUID;
                }
                else {
                    // Example: the item is linked at the default location to aisle "05" and has no
                    // link at location 3, so the row for location 3 shows "05" with that aisle's
                    // UID.
                    NewPackage.Aisle = ItemDefaultAisle;
                    NewPackage.AisleUID = ItemDefaultAisleUID;
                }

                TheList.add(NewPackage);

                crAisle.close();
                crLoc.moveToNext();
            }
        }

        crLoc.close();

        return TheList;
    }

    /**
     * Returns items with needed ones first, each group sorted by lower-cased name. When
     * SoughtSubstring is not empty, it keeps only items whose name or comment contains it.
     */
    public List<tItem> ListItems() {
        List<tItem> TheList = new ArrayList<>();

        Cursor crItems = ShoppingDB.rawQuery("select           Item, " +
                                             "         UID," +
                                             "          Comment," +
                                             "       Needed" +
                                             "      from " +
                                             "            Items" +
                                             "        order by" +
                                             "        Needed desc," +
                                             "   lower(Item)" +
                                             "     ",
                                          null);
        if (crItems.moveToFirst()) {
            while (!crItems.isAfterLast()) {
                String ItemName = crItems.getString(0);
                String Comment = crItems.getString(2);
                boolean Wanted = true;

                // Both sides are lower-cased, so the filter "BAT" matches "batteries, AA", and a
                // match in the comment alone is enough.
                if (SoughtSubstring.length() > 0) {
                    Wanted = ItemName.toLowerCase().contains(SoughtSubstring.toLowerCase()) ||
                      Comment.toLowerCase().contains(SoughtSubstring.toLowerCase());
                }

                if (Wanted) {
                    tItem NewItem = new tItem();

                    NewItem.Item = ItemName;
                    NewItem.UID = crItems.getInt(1);
                    NewItem.Comment = Comment;
                    // Any stored value above 0 counts as needed; UpdateItem stores 1 or 0.
                    NewItem.Needed = (crItems.getInt(3) > 0);

                    TheList.add(NewItem);
                }
                crItems.moveToNext();
            }
        }
        crItems.close();

        return TheList;
    }

    /**
     * Returns the stored location and aisle pairs of one item, default location first when its UID
     * is 1, the rest by lower-cased name. With no links at all, it returns one built pair of
     * default location and (TBD), so callers always get at least one entry.
     */
    public List<tLocationAisle> ListLocationAisles(int ItemUID) {
        List<tLocationAisle> TheList = new ArrayList<>();

        Cursor crLocAisle = ShoppingDB.rawQuery("select " +
                                                "                          a.Aisle, " +
                                                "                      i.AisleUID, " +
                                                "                   L.Location, " +
                                                "                   i.LocationUID " +
                                                "               from " +
                                                "                            Aisles a, " +
                                                "                     Locations L, " +
                                                "                  ItemLocAisle i " +
                                                "              where " +
                                                "                           i.ItemUID = ? " +
                                                "     and " +
                                                "        a.UID = i.AisleUID and " +
                                                "        L.UID = i.LocationUID" +
                                                "       order by" +
                                                "                        case" +
                                                "                            when L.UID < 2 then L.UID" +
                                                "     else 2" +
                                                "                        end, " +
                                                "                        lower(Location)" +
                                                "             ",
                                                new String[]{String.valueOf(ItemUID)});
        // When the first move fails, the join found no link for this item, and the built default
        // entry takes the place of rows.
        if (!crLocAisle.moveToFirst()) {
            tLocationAisle NewPackage = new tLocationAisle();

            NewPackage.Aisle = UnknownAisle;
            NewPackage.AisleUID = UnknownAisleUID;
            NewPackage.Location = DefaultLocation;
            NewPackage.LocationUID = DefaultLocationUID;

            TheList.add(NewPackage);
        }
        else {
            // The first move has already placed the cursor on row one, so this loop reads from
            // there without moving again.
            while (!crLocAisle.isAfterLast()) {
                tLocationAisle NewPackage = new tLocationAisle();

                NewPackage.Aisle = crLocAisle.getString(0);
                NewPackage.AisleUID = crLocAisle.getInt(1);
                NewPackage.Location = crLocAisle.getString(2);
                NewPackage.LocationUID = crLocAisle.getInt(3);

                TheList.add(NewPackage);
                crLocAisle.moveToNext();
            }
        }

        crLocAisle.close();

        return TheList;
    }

    /**
     * Builds the shopping view for one location as aisle and item pairs, sorted by lower-cased
     * aisle and then item. It keeps only items whose Needed equals 1 and leaves out the N/A aisle.
     */
    public List<tAisleItem> ListAisleItems(int LocationUID) {
        List<tAisleItem> TheList = new ArrayList<> ();

        // The four parameters, in order: NoAisleUID excludes N/A; the first LocationUID takes
        // links at this location; the second finds items that have any link here;
        // DefaultLocationUID takes the default link of items that lack one. Example for location
        // 4: a needed item linked at the default location to aisle 5 and at location 4 to aisle 9
        // appears once, under aisle 9. An item linked only at the default location to aisle 6
        // appears under aisle 6.
        Cursor crAisleItem = ShoppingDB.rawQuery("select " +
                                                 "                          a.Aisle, " +
                                                 "                     a.UID, " +
                                                 "                     i.Item, " +
                                                 "                    i.UID " +
                                                 "                from " +
                                                 "                       Aisles a, " +
                                                 "                 Items i, " +
                                                 "            ItemLocAisle C " +
                                                 "        where " +
                                                 "                     i.Needed = 1 " +
                                                 "and " +
                                                 "                a.UID <> ? " +
                                                 "     and " +
                                                 "                a.UID = C.AisleUID and " +
                                                 "                i.UID = C.ItemUID  and " +
                                                 "                ( (C.LocationUID = ? ) " +
                                                 "or " +
                                                 "              (i.UID not in (select " +
                                                 "                                    ItemUID " +
                                                 "                               from " +
                                                 "                                   ItemLocAisle " +
                                                 "                          where " +
                                                 "                                     LocationUID = ?) and " +
                                                 " C.LocationUID = ?))" +
                                                 "                 order by " +
                                                 "                                 lower(Aisle), lower(Item)" +
                                                 "            ",
                                                new String[] {String.valueOf(NoAisleUID), String.valueOf(LocationUID), String.valueOf(LocationUID),
                                                    String.valueOf(DefaultLocationUID)});
        if (crAisleItem.moveToFirst()) {
            while (!crAisleItem.isAfterLast()) {
                tAisleItem NewPackage = new tAisleItem();

                NewPackage.Aisle = crAisleItem.getString(0);
                NewPackage.AisleUID = crAisleItem.getInt(1);
                NewPackage.Item = crAisleItem.getString(2);
                NewPackage.ItemUID = crAisleItem.getInt(3);

                TheList.add(NewPackage);
                crAisleItem.moveToNext();
            }
        }

        crAisleItem.close();

        return TheList;
    }

    /**
     * Returns the named locations sorted like the other location lists, leaving out the default
     * location, so the result holds only locations added by name.
     */
    public List<tLocation> ListLocations() {
        List<tLocation> TheList = new ArrayList<>();

        Cursor crLocations = ShoppingDB.rawQuery("select " +
                                                 "                     Location," +
                                                 "                UID" +
                                                 "                    from " +
                                                 "                       Locations " +
                                                 "              order by " +
                                                 "                   case " +
                                                 "                       when UID < 2 then UID" +
                                                 "    else 2" +
                                                 "                   end, " +
                                                 "                   lower(Location)" +
                                                 "        ",
                                                null);
        if (crLocations.moveToFirst()) {
            while (!crLocations.isAfterLast()) {
                tLocation ThePackage = new tLocation();
                ThePackage.Location = crLocations.getString(0);
                ThePackage.LocationUID = crLocations.getInt(1);

                // The comparison uses the UID cached by get, so the default row is skipped even if
                // it has been renamed.
                if (ThePackage.LocationUID != DefaultLocationUID)
                    TheList.add(ThePackage);

                crLocations.moveToNext();
            }
        }

        crLocations.close();

        return TheList;
    }

    /**
     * Overwrites the name, comment and needed flag of the row with TheUID; needed is stored as 1
     * or 0. A UID that matches no row changes nothing.
     */
    public void UpdateItem(int TheUID, String TheItem, String TheComment, boolean TheNeeded) {
        ShoppingDB.execSQL("update           Items " +
                           "        set              Item = ?," +
                           "     Comment = ?," +
                           "  Needed = ?" +
                           "  where            UID = ? " +
                           "     ",
                            new String[]{TheItem, TheComment, String.valueOf(TheNeeded ? 1 : 0), String.valueOf(TheUID)});
    }

    /**
     * Renames an aisle by name and does nothing when the old name is one of the two built-in
     * aisles or the new name is already taken. The name comparisons are exact and case-sensitive.
     */
    public static void RenameAisle(String OldName, String NewName) {
        if (!OldName.equals(UnknownAisle) && !OldName.equals(NoAisle)) {
            // GetAisleUID returns 0 only when no aisle has the new name, which keeps the rename
            // from producing two aisles with the same name.
            if (0 == GetAisleUID(NewName)) {
                ShoppingDB.execSQL("update        Aisles " +
                        "   set           Aisle = ?" +
                        " where         Aisle = ? ",
                        new String[] {NewName, OldName});
            }
        }

    }

    /**
     * Same rules as RenameAisle, applied to locations: the default location keeps its name, and a
     * new name already in use leaves the table unchanged.
     */
    public static void RenameLocation(String OldName, String NewName) {
        if (!OldName.equals(DefaultLocation)) {
            if (0 == GetLocationUID(NewName)) {
                ShoppingDB.execSQL("update           Locations " +
                        "    set              Location = ?" +
                        " where            Location = ? ",
                        new String[] {NewName, OldName});
            }
        }
    }

    /**
     * Stores the item under a UID one past the current maximum, for example 198 when the highest
     * is 197. It then links the item to the default location with the unknown aisle, so the item
     * shows up in the aisle lists at once. Both cached UIDs must be set first.
     */
    public static void AddItem(tItem NewItem) {
        int NewUID = LastUIDOf("Items") + 1;

        ContentValues Params = NewItem.AsParams();
        Params.put("UID", NewUID);
        ShoppingDB.insert("Items", null, Params);

        // Without this link, ListAisleItems, which needs an ItemLocAisle row, would not show the
        // new item at any location.
        AddItemLocAisle(NewUID, DefaultLocationUID, UnknownAisleUID);
    }

    /**
     * Sets the aisle of an item at one location by deleting any existing link for that pair and
     * inserting the new one. Calling it with (5, 1, 3) and then (5, 1, 8) leaves the single row
     * (5, 1, 8).
     */
    public static void AddItemLocAisle(int ItemUID, int LocationUID, int AisleUID) {
        ShoppingDB.execSQL("delete from        ItemLocAisle     " +
                "where               ItemUID = ? and   LocationUID = ? ",
                new String[] {String.valueOf(ItemUID), String.valueOf(LocationUID)});

        ContentValues Params = new ContentValues();
        Params.put("ItemUID", ItemUID);
        Params.put("LocationUID", LocationUID);
        Params.put("AisleUID", AisleUID);
        ShoppingDB.insert("ItemLocAisle", null, Params);
    }

    /**
     * Adds a location under a UID one past the current maximum; on an empty table that is 1.
     */
    public static void AddLocation(String NewLocation) {
        int NewUID = LastUIDOf("Locations") + 1;
        ContentValues Params = new ContentValues();
        Params.put("Location", NewLocation);
        Params.put("UID", NewUID);
        ShoppingDB.insert("Locations", null, Params);
    }

    /**
     * Removes the item together with all its links, so no link row points at a missing item.
     */
    public static void DeleteItem(int ItemUID) {
        String[] Params = new String[]{String.valueOf(ItemUID)};
        ShoppingDB.delete("Items", "UID = ?", Params);
        ShoppingDB.delete("ItemLocAisle", "ItemUID = ?", Params);
    }

    /**
     * Deletes an aisle by name together with every link that points to it, and those items fall
     * back to their default aisle or (TBD) in the list views. A name not yet stored is first added
     * by ForceAisleUID and then deleted again, leaving the tables as they were.
     */
    public static void DeleteAisle(String TheAisle) {
        int TheAisleUID = ForceAisleUID(TheAisle);
        String[] Params = new String[]{String.valueOf(TheAisleUID)};
        ShoppingDB.delete("Aisles", "UID = ?", Params);
        ShoppingDB.delete("ItemLocAisle", "AisleUID = ?", Params);
    }

    /**
     * A UID of 0 means no location has this name, and then nothing is deleted; otherwise the row
     * and all links to it go.
     */
    public static void DeleteLocation(String TheLocation) {
        int LocationUID = GetLocationUID(TheLocation);
        if (LocationUID != 0) {
            String[] Params = new String[]{String.valueOf(LocationUID)};
            ShoppingDB.delete("Locations", "UID = ?", Params);
            ShoppingDB.delete("ItemLocAisle", "LocationUID = ?", Params);
        }
    }

    /**
     * Returns the UID of an aisle with this exact name, adding the aisle first when none exists,
     * so the result is never 0.
     */
    public static int ForceAisleUID(String NewAisle) {
        int Result = GetAisleUID(NewAisle);
        if (0 == Result)
            Result = AddAisle(NewAisle);
        return Result;
    }

    /**
     * Inserts an aisle under a UID one past the current maximum and returns that UID. It performs
     * no name lookup, so callers that need unique names go through ForceAisleUID.
     */
    private static int AddAisle(String NewAisle) {
        int Result = LastUIDOf("Aisles") + 1;
        ContentValues Params = new ContentValues();
        Params.put("Aisle", NewAisle);
        Params.put("UID", Result);
        ShoppingDB.insert("Aisles", null, Params);
        return Result;
    }

    /**
     * Returns the highest UID in the named table. The name is joined into the SQL text because a
     * table name cannot be bound as a parameter. On an empty table max(UID) is NULL, which getInt
     * reads as 0, so the first row added gets UID 1.
     */
    private static int LastUIDOf(String TableName) {
        Cursor crLast = ShoppingDB.rawQuery("select max(UID) from " + TableName, null);
        int Result = 0;
        if (crLast.moveToFirst())
            Result =  crLast.getInt(0);
        crLast.close();
        return Result;
    }

    /**
     * Looks up a location UID by exact, case-sensitive name and returns 0 when none matches.
     * Seeding starts UIDs at 1, so 0 never collides with a real row. If several rows share the
     * name, the first one the cursor yields wins.
     */
    public static int GetLocationUID(String Location) {
        int Result = 0;
        Cursor crOld = ShoppingDB.rawQuery("select            UID " +
                "          from              Locations " +
                "    where             Location = ? " +
                " ", new String[]{Location});
        if (crOld.moveToFirst())
            Result = crOld.getInt(0);
        crOld.close();
        return Result;
    }

    /**
     * Looks up an aisle UID by exact name and returns 0 when none matches; the rename, force and
     * delete methods all treat 0 as "not present".
     */
    private static int GetAisleUID(String Aisle) {
        int Result = 0;
        Cursor crAisles = ShoppingDB.rawQuery("select       UID " +
                "     from         Aisles " +
                "  where        Aisle = ?", new String[] {Aisle});
        if (crAisles.moveToFirst())
            Result = crAisles.getInt(0);
        crAisles.close();

        return Result;
    }

    /**
     * Fills empty tables with aisles, then locations, then items; the order matters because
     * AddItem needs the default location and unknown aisle to exist.
     */
    private static void CreateInitialData() {
        // Inserted first into an empty table, so (TBD) gets UID 1 and N/A gets UID 2, the two UIDs
        // that the ordering in ListAisles places ahead of all others.
        AddAisle(UnknownAisle);
        AddAisle(NoAisle);
        AddAisle("EtOH");
        AddAisle("meat");
        AddAisle("09");
        AddAisle("05");
        AddAisle("08");
        AddAisle("04");
        AddAisle("02");
        AddAisle("pharm");
        AddAisle("07");
        AddAisle("bakery");
        AddAisle("Home Depot");
        AddAisle("03");
        AddAisle("06");
        AddAisle("Cob's");
        AddAisle("11");
        AddAisle("01");
        AddAisle("10");
        AddAisle("Staples");
        AddAisle("front");
        AddAisle("Post Office");
        AddAisle("yes");
        AddAisle("Maple Leaf Storage");
        AddAisle("85");
        AddAisle("Michael's");

        // Added first among the locations, so the default location gets UID 1, which the UID < 2
        // orderings in the location lists sort first.
        AddLocation(DefaultLocation);
        AddLocation("Canadian Tire");
        AddLocation("Caulfeild");
        AddLocation("City Market");
        AddLocation("Fresh Street");
        AddLocation("London Drugs");
        AddLocation("Park Royal");
        AddLocation("tools");
        // The seed items are linked like any added item, so the built-in UIDs are read first.
        DefaultLocationUID = GetLocationUID(DefaultLocation);
        UnknownAisleUID = GetAisleUID(UnknownAisle);

        // Each call takes the next UID, starting at 1, and a default-location link to (TBD). A
        // name listed twice becomes two rows with separate UIDs, since the Items table has no
        // uniqueness rule on names.
        AddItem(new tItem("potato chips"));
        AddItem(new tItem("lamb chops"));
        AddItem(new tItem("salad, bean sprouts"));
        AddItem(new tItem("salad, beets (sliced, pickled)"));
        AddItem(new tItem("salad, lettuce"));
        AddItem(new tItem("A1 sauce"));
        AddItem(new tItem("aluminum foil"));
        AddItem(new tItem("artichoke hearts"));
        AddItem(new tItem("aspirin, 81 mg"));
        AddItem(new tItem("asparagus, frozen"));
        AddItem(new tItem("atorvastatin 10 mg"));
        AddItem(new tItem("bagels"));
        AddItem(new tItem("bags, leaf"));
        AddItem(new tItem("bananas"));
        AddItem(new tItem("batteries, 2016"));
        AddItem(new tItem("batteries, 2032"));
        AddItem(new tItem("batteries, 389/390"));
        AddItem(new tItem("batteries, 9V"));
        AddItem(new tItem("batteries, AA"));
        AddItem(new tItem("batteries, AA lithium"));
        AddItem(new tItem("batteries, AAA"));
        AddItem(new tItem("batteries, AG3"));
        AddItem(new tItem("batteries, C"));
        AddItem(new tItem("batteries, D"));
        AddItem(new tItem("batteries, CR123A"));
        AddItem(new tItem("batteries, LR44/SR44"));
        AddItem(new tItem("batteries, LR927"));
        AddItem(new tItem("batteries, V395"));
        AddItem(new tItem("BBQ sauce"));
        AddItem(new tItem("beans, pickled"));
        AddItem(new tItem("betamethasone    11127056"));
        AddItem(new tItem("black bean sauce"));
        AddItem(new tItem("bread"));
        AddItem(new tItem("bulbs, MR16    for Hampton Bay HF22750"));
        AddItem(new tItem("bulbs, 100W"));
        AddItem(new tItem("butter, unsalted"));
        AddItem(new tItem("garbage-can deodorant"));
        AddItem(new tItem("candy"));
        AddItem(new tItem("cheese"));
        AddItem(new tItem("chocolate"));
        AddItem(new tItem("chutney, coriander"));
        AddItem(new tItem("cider"));
        AddItem(new tItem("club soda"));
        AddItem(new tItem("coffee, caffeinated"));
        AddItem(new tItem("coffee, decaffeinated"));
        AddItem(new tItem("coffee filters"));
        AddItem(new tItem("Comet"));
        AddItem(new tItem("bags, composting"));
        AddItem(new tItem("corn, frozen"));
        AddItem(new tItem("salad, cucumber"));
        AddItem(new tItem("fish, sole"));
        AddItem(new tItem("Pledge floor polish"));
        AddItem(new tItem("rice, quick"));
        AddItem(new tItem("toilet-bowl cleaner (duck)"));
        AddItem(new tItem("Windex"));
        AddItem(new tItem("dishwasher detergent"));
        AddItem(new tItem("Drano"));
        AddItem(new tItem("Fantastik"));
        AddItem(new tItem("floor cleaner, Armstrong"));
        AddItem(new tItem("furnace filters    20 x 25 x 1"));
        AddItem(new tItem("bags, garbage, 22L"));
        AddItem(new tItem("bags, garbage, 45L"));
        AddItem(new tItem("bags, garbage, 67L"));
        AddItem(new tItem("bags, garbage, 83L"));
        AddItem(new tItem("garlic"));
        AddItem(new tItem("ginger"));
        AddItem(new tItem("glue, methyl methacrylate"));
        AddItem(new tItem("juice, grapefruit"));
        AddItem(new tItem("grapes"));
        AddItem(new tItem("horseradish"));
        AddItem(new tItem("chili sauce, Tex-Mex"));
        AddItem(new tItem("ketchup"));
        AddItem(new tItem("labels, Dymo 30321"));
        AddItem(new tItem("juice, lemon"));
        AddItem(new tItem("bogus75"));
        AddItem(new tItem("juice, lime"));
        AddItem(new tItem("bogus77"));
        AddItem(new tItem("bogus78"));
        AddItem(new tItem("Midori"));
        AddItem(new tItem("Mr. Clean"));
        AddItem(new tItem("multivitamins"));
        AddItem(new tItem("Murphy oil soap"));
        AddItem(new tItem("mustard"));
        AddItem(new tItem("oil, olive"));
        AddItem(new tItem("onion, red"));
        AddItem(new tItem("onion, yellow"));
        AddItem(new tItem("Pam"));
        AddItem(new tItem("peanut butter"));
        AddItem(new tItem("peas, frozen"));
        AddItem(new tItem("salad, pepper"));
        AddItem(new tItem("peppercorns"));
        AddItem(new tItem("pickle, Indian"));
        AddItem(new tItem("rabeprazole, 20 mg"));
        AddItem(new tItem("salad, radishes"));
        AddItem(new tItem("Rose's lime"));
        AddItem(new tItem("rum, dark"));
        AddItem(new tItem("salsa"));
        AddItem(new tItem("salad, scallions"));
        AddItem(new tItem("shampoo"));
        AddItem(new tItem("sherbet"));
        AddItem(new tItem("soap"));
        AddItem(new tItem("spareribs"));
        AddItem(new tItem("Splenda"));
        AddItem(new tItem("stamps, 10Â¢"));
        AddItem(new tItem("sugar, cubelets"));
        AddItem(new tItem("Swiffers, dry"));
        AddItem(new tItem("toilet paper"));
        AddItem(new tItem("toner, Canon MF4350 (#104)"));
        AddItem(new tItem("soda, tonic water"));
        AddItem(new tItem("toothpaste"));
        AddItem(new tItem("tortilla chips"));
        AddItem(new tItem("valacyclovir    1175893"));
        AddItem(new tItem("vermouth, dry"));
        AddItem(new tItem("Vij, frozen"));
        AddItem(new tItem("Vim cream"));
        AddItem(new tItem("Vim oxy spray"));
        AddItem(new tItem("vinegar, balsamic"));
        AddItem(new tItem("vinegar, rice"));
        AddItem(new tItem("vodka"));
        AddItem(new tItem("wasabi"));
        AddItem(new tItem("wetting agent"));
        AddItem(new tItem("bags, Ziploc, gallon, 27 x 27"));
        AddItem(new tItem("bags, Ziploc, quart"));
        AddItem(new tItem("pepperoni"));
        AddItem(new tItem("box(es) to Maple Leaf"));
        AddItem(new tItem("Brussels sprouts, frozen"));
        AddItem(new tItem("salad, tomatoes"));
        AddItem(new tItem("Teflon plumbing tape"));
        AddItem(new tItem("bogus129"));
        AddItem(new tItem("peanuts"));
        AddItem(new tItem("cachaca"));
        AddItem(new tItem("fish, tilapia"));
        AddItem(new tItem("shrimp, raw"));
        AddItem(new tItem("Post-it notes"));
        AddItem(new tItem("DVDs to off-site storage"));
        AddItem(new tItem("beef, steak"));
        AddItem(new tItem("shrimp, cooked"));
        AddItem(new tItem("razors"));
        AddItem(new tItem("broccoli, fresh"));
        AddItem(new tItem("cauliflower, fresh"));
        AddItem(new tItem("garlic cloves, jar"));
        AddItem(new tItem("black beans, fermented"));
        AddItem(new tItem("sea salt, coarse"));
        AddItem(new tItem("oil, sesame"));
        AddItem(new tItem("asparagus, fresh"));
        AddItem(new tItem("chicken, thighs"));
        AddItem(new tItem("mushrooms, sliced"));
        AddItem(new tItem("bogus148"));
        AddItem(new tItem("dutasteride    1174113"));
        AddItem(new tItem("paper towels"));
        AddItem(new tItem("beef, hamburger"));
        AddItem(new tItem("clotrimazole"));
        AddItem(new tItem("tamsulosin    1174114"));
        AddItem(new tItem("wine, white"));
        AddItem(new tItem("brandy"));
        AddItem(new tItem("peas, fresh"));
        AddItem(new tItem("zucchini"));
        AddItem(new tItem("dish soap"));
        AddItem(new tItem("cilantro"));
        AddItem(new tItem("scallops"));
        AddItem(new tItem("hose-repair coupling"));
        AddItem(new tItem("garlic powder"));
        AddItem(new tItem("bogus163"));
        AddItem(new tItem("ciclopirox 1% cream"));
        AddItem(new tItem("ouzo"));
        AddItem(new tItem("bogus166"));
        AddItem(new tItem("Viognier"));
        AddItem(new tItem("stamps, 5Â¢"));
        AddItem(new tItem("Campari"));
        AddItem(new tItem("stain remover, Zout"));
        AddItem(new tItem("thread, button"));
        AddItem(new tItem("Pisco"));
        AddItem(new tItem("ice cream, 2 liter"));
        AddItem(new tItem("vinegar, balsamic"));
        AddItem(new tItem("bogus175"));
        AddItem(new tItem("framer"));
        AddItem(new tItem("jewel cases"));
        AddItem(new tItem("sausage, chorizo"));
        AddItem(new tItem("Dremel gray grinder"));
        AddItem(new tItem("work gloves"));
        AddItem(new tItem("cleaner, multi purpose"));
        AddItem(new tItem("bogus 182"));
        AddItem(new tItem("bogus183"));
        AddItem(new tItem("flu vaccine"));
        AddItem(new tItem("CO detector"));
        AddItem(new tItem("Shitaz/Cab Cedar Creek"));
        AddItem(new tItem("Sancerre"));
        AddItem(new tItem("eggs, large"));
        AddItem(new tItem("veg, spinach, frozen"));
        AddItem(new tItem("bogus1190"));
        AddItem(new tItem("bogus191"));
        AddItem(new tItem("screws, wood, #12/0.75"));
        AddItem(new tItem("bogus193"));
        AddItem(new tItem("bags, recycling"));
        AddItem(new tItem("ice-melting salt"));
        AddItem(new tItem("Q-tips"));
        AddItem(new tItem("talcum powder"));
        AddItem(new tItem("water, distilled"));
        AddItem(new tItem("gin"));
        AddItem(new tItem("furniture polish"));
        AddItem(new tItem("bogus201"));
        AddItem(new tItem("GooGone"));
        AddItem(new tItem("mirror"));
        AddItem(new tItem("Scotchbrite"));
        AddItem(new tItem("bogus205"));
        AddItem(new tItem("grease, nonstick"));
        AddItem(new tItem("pens"));
        AddItem(new tItem("bogus208"));
        AddItem(new tItem("bogus209"));
        AddItem(new tItem("bogus210"));
        AddItem(new tItem("haircut"));
        AddItem(new tItem("basting syringe"));
        AddItem(new tItem("bogus213"));
        AddItem(new tItem("WD-40"));
        AddItem(new tItem("bogus215"));
        AddItem(new tItem("bogus216"));
        AddItem(new tItem("watering manifold"));
        AddItem(new tItem("wasp nest"));
        AddItem(new tItem("Benzomatic propane"));
        AddItem(new tItem("bogus220"));
        AddItem(new tItem("3x5 cards"));
        AddItem(new tItem("bogus222"));
        AddItem(new tItem("bleach"));
        AddItem(new tItem("floor care (Pledge finish)"));
        AddItem(new tItem("mirror carton, 27x35"));
        AddItem(new tItem("phone case"));
    }
}
