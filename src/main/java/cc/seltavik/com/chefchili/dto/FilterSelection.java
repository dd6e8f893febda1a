/*
 * Only the id can be read back, and LocalDatabase uses it to hide recipes that carry that allergy.
 */
package cc.seltavik.com.chefchili.dto;

/** A chosen filter, such as an allergy: its name and its id. */
public class FilterSelection {

    private String name;
    private int id;

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
