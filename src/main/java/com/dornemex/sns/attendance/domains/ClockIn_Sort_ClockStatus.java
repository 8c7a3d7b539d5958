/*
 * Adds to AbstractClockIn only a background Morphia index on networkId, optUserId and
 * clock_status, with clock_status descending.
 */
package com.dornemex.sns.attendance.domains;

import com.google.code.morphia.annotations.Index;
import com.google.code.morphia.annotations.Indexes;

@Indexes(value = {
        @Index(value = "networkId,optUserId,-clock_status", background = true)
})
public class ClockIn_Sort_ClockStatus extends AbstractClockIn {

    private static final long serialVersionUID = 2792478397322580866L;


}
