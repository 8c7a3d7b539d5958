/*
 * Unchecked exception for attendance errors that carries only a message.
 */
package com.dornemex.sns.attendance.exceptions;

public class AttendanceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AttendanceException(String message) {
		super(message);
	}
}
