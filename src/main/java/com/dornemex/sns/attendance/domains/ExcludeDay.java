/*
 * Serializable type with no fields or methods, so its instances carry no state.
 */
package com.dornemex.sns.attendance.domains;

import java.io.Serializable;

public class ExcludeDay implements Serializable {
    private static final long serialVersionUID = 1L;
}
