/*
 * Reads, deletes and saves clock-in failure records in MongoDB, using a ClockInUserFailed instance
 * as a filter template. findFailedRecords and deleteFailedRecord both build their criteria through
 * getQueryByEntity, so a find and a delete given the same template target the same documents. The
 * batch methods loop over the single-record calls, issuing one database operation per element.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInUserFailedDAO;
import com.dornemex.sns.attendance.domains.ClockInUserFailed;
import com.mongodb.ReadPreference;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class ClockInUserFailedDAOImpl extends BaseDAOImpl<ClockInUserFailed> implements ClockInUserFailedDAO {
	@Override
	public List<ClockInUserFailed> findFailedRecords(ClockInUserFailed clockInUserFailed) {
		CriteriaQuery<ClockInUserFailed> query = getQueryByEntity(clockInUserFailed);
		// Reads may be served by a secondary, so records saved or deleted just before can still
		// appear or be missing.
		query.readPreference(ReadPreference.secondaryPreferred());
		return getDAO().query(query).asList();
	}

	/**
	 * Blank strings and null values add no condition; each set value adds one more constraint to
	 * the same query.
	 */
	private CriteriaQuery<ClockInUserFailed> getQueryByEntity(ClockInUserFailed clockInUserFailed) {
		CriteriaQuery<ClockInUserFailed> query = super.getQuery();

		if (!StringUtils.isBlank(clockInUserFailed.getId())) {
			query.field("_id").equal(clockInUserFailed.getId());
		}

		if (!StringUtils.isBlank(clockInUserFailed.getClockInId())) {
			query.field("clockInId").equal(clockInUserFailed.getClockInId());
		}
		
		if (!StringUtils.isBlank(clockInUserFailed.getErrorMessage())) {
			query.field("errorMessage").equal(clockInUserFailed.getErrorMessage());
		}else{
			query.field("errorMessage").doesNotExist();
		}

		if (!StringUtils.isBlank(clockInUserFailed.getNetworkId())) {
			query.field("networkId").equal(clockInUserFailed.getNetworkId());
		}

		if (!StringUtils.isBlank(clockInUserFailed.getUserId())) {
			query.field("userId").equal(clockInUserFailed.getUserId());
		}

		if (clockInUserFailed.getClockInTime() != null) {
			query.field("clockInTime").equal(clockInUserFailed.getClockInTime());
		}

		if (clockInUserFailed.getCreateTime() != null) {
			query.field("createTime").equal(clockInUserFailed.getCreateTime());
		}

		// These bounds combine with any exact clockInTime match above; with both dates set, the
		// range is inclusive at each end.
		if (clockInUserFailed.getBeginDate() != null) {
			query.field("clockInTime").greaterThanOrEq(clockInUserFailed.getBeginDate());
		}

		if (clockInUserFailed.getEndDate() != null) {
			query.field("clockInTime").lessThanOrEq(clockInUserFailed.getEndDate());
		}

		// Only true filters: false and null both leave hasPosition unconstrained.
		if (clockInUserFailed.getHasPosition() != null && clockInUserFailed.getHasPosition()) {
			query.field("hasPosition").equal(clockInUserFailed.getHasPosition());
		}

		if (clockInUserFailed.getIsEffectiveTime()!=null && clockInUserFailed.getIsEffectiveTime()) {
			query.field("isEffectiveTime").equal(clockInUserFailed.getIsEffectiveTime());
		}
		return query;
	}

	@Override
	public void deleteFailedRecords(List<ClockInUserFailed> deleteRecords) {
		for (ClockInUserFailed deleteRecord : deleteRecords) {
			deleteFailedRecord(deleteRecord);
		}
	}

	@Override
	public void deleteFailedRecord(ClockInUserFailed deleteRecord) {
		// Deletes every document the template matches, not just one; a template with all fields
		// blank removes every record lacking errorMessage.
		CriteriaQuery<ClockInUserFailed> query = getQueryByEntity(deleteRecord);
		getDAO().delete(query);
	}

	@Override
	public void updateFailedRecords(List<ClockInUserFailed> updateRecords) {
		for (ClockInUserFailed updateRecord : updateRecords) {
			updateFailedRecord(updateRecord);
		}
	}

	@Override
	public void updateFailedRecord(ClockInUserFailed updateRecord) {
		getDAO().save(updateRecord);
	}
}
