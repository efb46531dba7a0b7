/*
 * Abstract base holding a private HashMap keyed by KeyedCache instances.
 */
package com.stream.chunk.base;

import java.util.HashMap;

public abstract class KeyedCache {
    private HashMap<KeyedCache, Object> cache = new HashMap<>();
}
