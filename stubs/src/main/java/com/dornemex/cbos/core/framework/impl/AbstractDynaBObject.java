/* Stand-in for the platform's cbos base of stored business objects: a String id. */
package com.dornemex.cbos.core.framework.impl;

import org.mongodb.morphia.annotations.Id;

import java.io.Serializable;

public abstract class AbstractDynaBObject implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
