/*
 * Serializable holder of a continent name, set once at construction.
 */
package de.teldeno.serviceapp.model;

import java.io.Serializable;

public class Continent implements Serializable {
    private final String mName;

    public String getName() { return this.mName; }

    public Continent(String name) {
        this.mName = name;
    }
}
