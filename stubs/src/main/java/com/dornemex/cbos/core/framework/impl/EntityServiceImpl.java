/* Stand-in for the platform's cbos entity service base: subclasses check, insert and update their values. */
package com.dornemex.cbos.core.framework.impl;

import com.dornemex.cbos.core.framework.EntityService;

public abstract class EntityServiceImpl<T> implements EntityService<T> {
    @Override
    public void validate(T value) {
    }

    protected abstract void insert(T value);

    protected abstract void update(T value);
}
