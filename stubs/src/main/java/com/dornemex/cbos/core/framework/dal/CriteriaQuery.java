/* Stand-in for the platform's cbos data layer: a query handing on to Morphia's Query (validation off). */
package com.dornemex.cbos.core.framework.dal;

import com.mongodb.ReadPreference;
import org.mongodb.morphia.query.FieldEnd;
import org.mongodb.morphia.query.Query;

import java.util.Collection;

public class CriteriaQuery<T> {
    private final Query<T> query;

    public CriteriaQuery(Query<T> query) {
        this.query = query.disableValidation();
    }

    public Query<T> getQuery() {
        return query;
    }

    public Field field(String name) {
        return new Field(query.field(name));
    }

    public CriteriaQuery<T> filter(String condition, Object value) {
        query.filter(condition, value);
        return this;
    }

    /** Sorts by "field" or "-field" (descending), comma-separated; no order when blank. */
    public CriteriaQuery<T> order(String order) {
        if (order != null && !order.trim().isEmpty()) {
            query.order(order);
        }
        return this;
    }

    public CriteriaQuery<T> offset(int offset) {
        query.offset(offset);
        return this;
    }

    public CriteriaQuery<T> limit(int limit) {
        query.limit(limit);
        return this;
    }

    public CriteriaQuery<T> readPreference(ReadPreference readPreference) {
        query.useReadPreference(readPreference);
        return this;
    }

    public class Field {
        private final FieldEnd<? extends Query<T>> end;

        Field(FieldEnd<? extends Query<T>> end) {
            this.end = end;
        }

        public CriteriaQuery<T> equal(Object value) {
            end.equal(value);
            return CriteriaQuery.this;
        }

        public CriteriaQuery<T> greaterThanOrEq(Object value) {
            end.greaterThanOrEq(value);
            return CriteriaQuery.this;
        }

        public CriteriaQuery<T> lessThanOrEq(Object value) {
            end.lessThanOrEq(value);
            return CriteriaQuery.this;
        }

        public CriteriaQuery<T> lessThan(Object value) {
            end.lessThan(value);
            return CriteriaQuery.this;
        }

        public CriteriaQuery<T> hasAnyOf(Collection<?> values) {
            end.hasAnyOf(values);
            return CriteriaQuery.this;
        }

        public CriteriaQuery<T> startsWith(String prefix) {
            end.startsWith(prefix);
            return CriteriaQuery.this;
        }

        public CriteriaQuery<T> doesNotExist() {
            end.doesNotExist();
            return CriteriaQuery.this;
        }
    }
}
