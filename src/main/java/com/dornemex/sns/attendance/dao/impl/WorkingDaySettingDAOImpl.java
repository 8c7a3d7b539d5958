/*
 * Lists WorkingDaySetting records from MongoDB, reading from a secondary replica when one is
 * available, and filters by networkId alone.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.WorkingDaySettingDAO;
import com.dornemex.sns.attendance.domains.WorkingDaySetting;
import com.mongodb.ReadPreference;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class WorkingDaySettingDAOImpl extends BaseDAOImpl<WorkingDaySetting> implements WorkingDaySettingDAO {

    private CriteriaQuery<WorkingDaySetting> getAttendanceQuery() {
        // 将readPreference设置为优先从从库查询
        CriteriaQuery<WorkingDaySetting> query = super.getQuery();
        query.readPreference(ReadPreference.secondaryPreferred());
        return query;
    }
    
    @Override
    public List<WorkingDaySetting> queryWorkingDaySettingByFilter(WorkingDaySetting workingDaySetting) {
        CriteriaQuery<WorkingDaySetting> query = getAttendanceQuery();
        String networkId = workingDaySetting.getNetworkId();
        // A blank or null networkId adds no condition, so the query runs with no filter of its
        // own. Any other field set on the argument is ignored.
        if(StringUtils.isNotBlank(networkId)){
            // Morphia's filter syntax puts the operator inside the condition string; here it is an
            // equality match.
            query.filter("networkId =", networkId);
        }
        return getDAO().query(query).asList();
    }

}
