/* Stand-in for the platform's cbos data layer: update operations handing on to Morphia's UpdateOperations. */
package com.dornemex.cbos.core.framework.dal;

import org.mongodb.morphia.query.UpdateOperations;

public class Updates<T> {
    private final UpdateOperations<T> operations;

    public Updates(UpdateOperations<T> operations) {
        this.operations = operations.disableValidation();
    }

    public UpdateOperations<T> getOperations() {
        return operations;
    }

    /** Sets the field; a null value removes it (Morphia refuses to set null). */
    public Updates<T> set(String field, Object value) {
        if (value == null) {
            operations.unset(field);
        } else {
            operations.set(field, value);
        }
        return this;
    }

    public Updates<T> inc(String field, Number value) {
        operations.inc(field, value);
        return this;
    }

    public Updates<T> incFloat(String field, float value) {
        operations.inc(field, value);
        return this;
    }
}
