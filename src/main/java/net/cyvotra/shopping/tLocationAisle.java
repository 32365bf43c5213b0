/*
 * Plain holder joining a location's UID and name to an aisle's.
 */
package net.cyvotra.shopping;

public class tLocationAisle {
    public int LocationUID;
    public String Location;
    public int AisleUID;
    public String Aisle;

}
