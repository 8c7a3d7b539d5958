/*
 * Adds nothing to AbstractClockIn except its own serialVersionUID.
 */
package com.dornemex.sns.attendance.domains;

public class ClockInUserFristAndEnd extends AbstractClockIn {
    private static final long serialVersionUID = 1L;
}
