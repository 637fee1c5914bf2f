/*
 * Caches one element of type E per integer position, creating and recycling elements through
 * subclass hooks. ensureCapacity chooses between a dense layout, where each position owns its own
 * slot, and a sparse layout, where positions share slots by modulo and positions[] records each
 * slot's current owner, with -1 meaning free. get calls ensureCapacity with the current length
 * before touching a slot.
 */
package com.garrevik.app.yellow.wallpapers;

import java.util.Arrays;

public abstract class SparseElementCache<E> {
    private E[] elements;
    private int[] positions;
    private int size;
    private int chunkSize;
    private int minCapacity;

    protected SparseElementCache(int chunkSize, int minCapacity) {
        this.chunkSize = chunkSize;
        this.minCapacity = minCapacity;
    }

    protected abstract E createElement();

    protected abstract void recycleElement(E element);

    protected abstract E[] newArray(int size);

    public final E get(int position) {
        ensureCapacity(elements != null ? elements.length : chunkSize, size);
        E element = null;
        if (elements != null) {
            if (elements.length >= size) {
                element = elements[position];
                if (element == null) {
                    element = elements[position] = createElement();
                }
            } else {
                // Fewer slots than positions: positions share slots modulo the array length
                int slot = position % elements.length;
                element = elements[slot];
                if (element != null) {
                    // The slot's element is recycled when another position held it, or when no
                    // owner array exists, and it is then reassigned to the requested position.
                    if (positions == null || positions[slot] != position) {
                        recycleElement(element);
                    }
                } else {
                    element = elements[slot] = createElement();
                }

                if (positions != null) {
                    positions[slot] = position;
                }
            }
        }
        return element;
    }

    public final void ensureCapacity(int capacity, int size) {
        if (elements != null && capacity > elements.length) {
            // Growth rounds up past the next multiple of chunkSize: with chunkSize 16 and capacity
            // 20, the new length is 16 * (1 + 1) = 32.
            int newCapacity = chunkSize * ((capacity / chunkSize) + 1);
            if (positions != null) {
                if (elements == null || elements.length < this.positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                E[] newElements = newArray(newCapacity);
                int[] newPositions = new int[newCapacity];
                Arrays.fill(newPositions, -1);
                for (int i = 0; i < this.positions.length; i++) {
                    int position = this.positions[i];
                    if (position != -1) {
                        // Owned slots are rehashed by position modulo the new length; elements in
                        // free slots are recycled instead of carried over.
                        int slot = position % newCapacity;
                        newElements[slot] = elements[i];
                        newPositions[slot] = position;
                    } else {
                        E element = elements[i];

                        if (element != null) {
                            recycleElement(element);
                        }
                    }
                }

                this.elements = newElements;
                this.positions = newPositions;
            } else if (this.elements != null) {
                E[] newElements = newArray(newCapacity);
                System.arraycopy(this.elements, 0, newElements, 0, this.elements.length);
                this.elements = newElements;
            }
        }

        if (this.elements == null) {
            // Dense when size fits within max(capacity, minCapacity). For example, capacity 10 and
            // size 8 give a 10-slot array with no owner array; otherwise max(capacity, chunkSize)
            // slots are allocated, all marked free.
            if (size <= Math.max(capacity, minCapacity)) {
                this.elements = newArray(Math.max(size, capacity));
                this.positions = null;
            } else {
                int elementsMemory = Math.max(capacity, chunkSize);
                this.elements = newArray(elementsMemory);
                this.positions = new int[elementsMemory];
                Arrays.fill(this.positions, -1);
            }
        }

        this.size = size;
    }
}
