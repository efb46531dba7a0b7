/*
 * A singleton, built eagerly, that maps fragment classes to their item descriptions and now holds
 * one entry. It is package-private and reached through ItemRepository.
 */
package com.privilix.video.hdmi.manager;

import com.privilix.video.hdmi.R;
import com.privilix.video.hdmi.base.BaseFragment;
import com.privilix.video.hdmi.fragment.components.device.EscopeDeviceFragment;
import com.privilix.video.hdmi.model.QDItemDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ItemRegistry {

    private static ItemRegistry instance = new ItemRegistry();
    /**
     * Keyed by fragment class, so putting the same class a second time replaces its description
     * rather than adding a second one.
     */
    private Map<Class<? extends BaseFragment>, QDItemDescription> itemMap;

    private ItemRegistry() {
        itemMap = new HashMap<Class<? extends BaseFragment>, QDItemDescription>();
        itemMap.put(EscopeDeviceFragment.class, new QDItemDescription(
                EscopeDeviceFragment.class,
                "Escope",
                R.mipmap.icon_grid_pager_layout_manager)
        );
    }

    public static ItemRegistry getInstance() {
        return instance;
    }

    public List<QDItemDescription> getItems() {
        // Returns a new list on each call, so callers can change it without touching the registry.
        // Its order follows HashMap iteration, not the order entries were added.
        List<QDItemDescription> descriptions = new ArrayList<QDItemDescription>();
        for (Map.Entry<Class<? extends BaseFragment>, QDItemDescription> entry : itemMap.entrySet()) {
            descriptions.add(entry.getValue());
        }
        return descriptions;
    }
}
