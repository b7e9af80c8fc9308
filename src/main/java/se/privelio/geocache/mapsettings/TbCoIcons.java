/*
 * Keeps a two-way lookup between image types and travel bug names in two hashtables; put and
 * delete update both, so lookups by type and by name stay paired.
 */
package se.privelio.geocache.mapsettings;

import java.util.Hashtable;

public class TbCoIcons {
    // Hashtables to translate between image type and travelbug name
    protected Hashtable<String, String> typeTable;
    protected Hashtable<String, String> nameTable;
    
    public TbCoIcons() {
        super();
        typeTable = new Hashtable<String, String>();
        nameTable = new Hashtable<String, String>();
    }
    
    public void clear() {
        nameTable.clear();
        typeTable.clear();
    }
    
    public void delete(String type) {
        // The type must be present: an unknown type gives a null name, and Hashtable.remove
        // rejects a null key.
        nameTable.remove(typeTable.get(type));
        typeTable.remove(type);
    }
    
    public String getName(String type) {
        return typeTable.get(type);
    }
    
    public String[] getNames() {
        return typeTable.values().toArray(new String[0]);
    }
    
    public String getType(String name) {
        return nameTable.get(name);
    }
    
    public String[] getTypes() {
        // Types are the values of the name-keyed table, returned in no set order.
        return nameTable.values().toArray(new String[0]);
    }
    
    public void put(String type, String name) {
        typeTable.put(type, name);
        nameTable.put(name, type);
    }
}
