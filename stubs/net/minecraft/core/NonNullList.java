// Stand-in (stubs/) for Minecraft's NonNullList: a fixed-size list that starts filled.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;

public class NonNullList<E> extends AbstractList<E> {
    private final Object[] items;

    public NonNullList(int size, E fill) {
        items = new Object[size];
        Arrays.fill(items, fill);
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[index];
    }

    /**
     * No null check here; Minecraft's NonNullList rejects a null element.
     */
    @Override
    public E set(int index, E element) {
        E old = get(index);
        items[index] = element;
        return old;
    }

    @Override
    public int size() {
        return items.length;
    }
}
