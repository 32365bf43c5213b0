/*
 * Holds one shopping item: its name, comment, needed flag and UID. Both argument constructors set
 * Comment, Item and Needed and leave UID at 0. The single-argument form defaults Comment to "" and
 * Needed to false.
 */
package net.cyvotra.shopping;

import android.content.ContentValues;


public class tItem {

    public String Comment;
    public String Item;
    public boolean Needed;
    public int UID;


    public tItem() {

    }
    
    public tItem(String NewItem) {
        Comment = "";
        Item = NewItem;
        Needed = false;
    }
    
    public tItem(String NewItem, String NewComment,
                 boolean NewNeeded) {
        Comment = NewComment;
        Item = NewItem;
        Needed = NewNeeded;
    }

    /**
     * Keys mirror the field names, Needed is stored as 1 or 0, and UID is always included, as 0 if
     * it was never assigned.
     */
    public ContentValues AsParams() {
        // Encapsulate the info about what parameters
        // to use in insert/update
        ContentValues Params = new ContentValues();
        Params.put("Comment", Comment);
        Params.put("Item", Item);
        Params.put("Needed", Needed ? 1 : 0);
        Params.put("UID", UID);
        return Params;
    }

}
