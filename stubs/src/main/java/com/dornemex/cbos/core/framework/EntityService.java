/* Stand-in for the platform's cbos entity service: checks a value before it is stored. */
package com.dornemex.cbos.core.framework;

public interface EntityService<T> {
    void validate(T value);
}
