/*
 * Reads and writes StoreEntry values by integer position.
 */
package com.garrevik.app.yellow.wallpapers;

public interface ItemStore {
    StoreEntry get(int position);

    void set(int position, StoreEntry item);
}
