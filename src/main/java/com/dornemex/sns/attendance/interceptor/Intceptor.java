/*
 * Defines a single-method contract whose implementations act on an InvcationContext.
 */
package com.dornemex.sns.attendance.interceptor;

/**
 * @description：拦截器
 */

public interface Intceptor {
    /**
     * Returns nothing, so any result must travel through side effects.
     */
    void next(InvcationContext context);
}
