/* Stand-in for the platform's cbos data layer: what every entity DAO offers. */
package com.dornemex.cbos.core.framework.dal;

public interface BaseDAO<T> {
    T save(T entity);

    T find(String id);

    void delete(String id);

    boolean exist(String id);
}
