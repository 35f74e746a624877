/*
 * CRUD contract for items of type T keyed by a String id.
 */
package com.ralnelin.pelrirex.data;

import java.util.List;

public interface Record<T> {
    public T get(String id);

    public void add(T item);

    public void update(T item);

    public void delete(String id);

    public List<T> getAll();

}
