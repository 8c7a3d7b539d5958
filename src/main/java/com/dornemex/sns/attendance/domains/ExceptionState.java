/*
 * Three attendance exception kinds: late, early leave and absence.
 */
package com.dornemex.sns.attendance.domains;

public enum ExceptionState {
    LATE,EARLYLEAVE,ABSENCE
}
