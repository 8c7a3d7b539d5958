/*
 * Adds to AbstractClockIn only a background Morphia index on networkId, optUserId and enoughHours,
 * with enoughHours descending.
 */
package com.dornemex.sns.attendance.domains;

import com.google.code.morphia.annotations.Index;
import com.google.code.morphia.annotations.Indexes;

@Indexes(value = {
        @Index(value = "networkId,optUserId,-enoughHours", background = true)
})
public class ClockIn_Sort_EnoughHours extends AbstractClockIn {

    private static final long serialVersionUID = 3792478397322580866L;


}
