/* Stand-in for the platform's cbos data layer: the base of the Redis DAOs. */
package com.dornemex.cbos.core.framework.dal;

public interface RedisBaseDAO<T> {
}
