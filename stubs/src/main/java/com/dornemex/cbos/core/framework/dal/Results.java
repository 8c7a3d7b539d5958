/* Stand-in for the platform's cbos data layer: the rows a query answers, over Morphia's iterator. */
package com.dornemex.cbos.core.framework.dal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Results<T> {
    private final Iterator<T> iterator;

    public Results(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public T next() {
        return iterator.next();
    }

    public List<T> asList() {
        List<T> list = new ArrayList<T>();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
