/*
 * Spring service that forwards clock-in MQ analysis records unchanged to the DAO, either saving a
 * new one or updating fields of the one matching a clock-in id.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.sns.attendance.dao.ClockInMQAnaylseDao;
import com.dornemex.sns.attendance.domains.ClockInMQAnalyse;
import com.dornemex.sns.attendance.service.ClockInMQAnaylseService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 签到MQ分析数据 实现
 */
@Service
public class ClockInMQAnaylseServiceImpl implements ClockInMQAnaylseService {

    @Autowired
    private ClockInMQAnaylseDao clockInMQAnaylseDao;

    @Override
    public void save(ClockInMQAnalyse cAnalyse) {
        clockInMQAnaylseDao.save(cAnalyse);
    }

    @Override
    public void update(String clockInId, Map<String, Object> update) {
        // Map keys and values pass to the DAO unchanged.
        clockInMQAnaylseDao.update(clockInId, update);
    }
}
