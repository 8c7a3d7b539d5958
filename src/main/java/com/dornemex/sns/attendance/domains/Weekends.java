/*
 * Seven day constants declared Monday first, so MON has ordinal zero.
 */
package com.dornemex.sns.attendance.domains;

public enum Weekends {
	MON,
	TUE,
	WED,
	THU,
	FRI,
	SAT,
	SUN
}
