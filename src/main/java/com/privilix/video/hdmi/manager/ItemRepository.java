/*
 * A lazily created singleton that hands getItems on to ItemRegistry, giving code outside the
 * package the registered descriptions. The constructor runs its three init steps in order.
 */
package com.privilix.video.hdmi.manager;

import com.privilix.video.hdmi.model.QDItemDescription;

import java.util.List;

public class ItemRepository {

    private static ItemRepository instance;

    public static ItemRepository getInstance() {
        if (instance == null) {
            instance = new ItemRepository();
        }
        return instance;
    }

    public ItemRepository() {
        initStorage();
        initCache();
        initState();
    }

    private void initStorage() {

    }

    private void initCache() {

    }

    private void initState() {

    }

    public List<QDItemDescription> getItems() {
        return ItemRegistry.getInstance().getItems();
    }
}
