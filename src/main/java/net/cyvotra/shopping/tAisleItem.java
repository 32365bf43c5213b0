/*
 * Plain holder joining an item's UID and name to its aisle.
 */
package net.cyvotra.shopping;

public class tAisleItem {
    public int ItemUID;
    public String Item;
    public int AisleUID;
    public String Aisle;

}
