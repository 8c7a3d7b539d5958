/*
 * Runs one work-status lookup as a Callable: set the ClockIn first, then call() hands it to the
 * injected middleEvening WorkStatusService and returns its status string.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.domains.ClockIn;
import com.dornemex.sns.attendance.service.WorkStatusService;

import java.util.concurrent.Callable;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AddExtraInfomationContext  implements Callable<String> {

    private ClockIn clockIn;

    @Resource(name = "middleEvening")
    private WorkStatusService workStatusService;

    @Override
    public String call() throws Exception {
        return  workStatusService.getWorkingStatus(clockIn);
    }

    /**
     * Must run before call(), or call() passes a null ClockIn.
     */
    public void setClockIn(ClockIn clockIn) {
        this.clockIn = clockIn;
    }
}
