/*
 * Plain holder pairing an aisle's UID with its name.
 */
package net.cyvotra.shopping;

public class tAisle {
    public int AisleUID;
    public String Aisle;
}
