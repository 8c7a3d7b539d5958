/* Stand-in for the company platform's holiday calendar, answering from the platform data file (holidays). */
package com.dornemex.cloudhome.org.service;

import net.sf.json.JSONObject;
import org.springframework.stereotype.Service;
import stubs.PlatformData;

import java.text.SimpleDateFormat;
import java.util.Date;

@Service
public class CalendarExceptionService {

    public boolean isHoliday(String networkId, Date day) {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day);
        for (JSONObject holiday : PlatformData.findAll("holidays", "networkId", networkId)) {
            if (date.equals(holiday.getString("day"))) {
                return true;
            }
        }
        return false;
    }
}
