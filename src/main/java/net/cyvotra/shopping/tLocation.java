/*
 * Plain holder pairing a location's UID with its name.
 */
package net.cyvotra.shopping;

public class tLocation {
    public int LocationUID;
    public String Location;
}
