/*
 * Stores and reads each user's clock-in reminder settings: start and end reminder times, on/off
 * switches and one flag per weekday. Every method starts from a fresh criteria query from the base
 * DAO, adds equality filters and then runs one read, count, update or delete. The weekday lookup
 * and its count build the same filter, so a page from the former can be matched against the total
 * from the latter. Records are keyed by userId plus networkId for reading and updating, but by
 * userId alone for deletion.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.Updates;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.ClockInUserRemindDAO;
import com.dornemex.sns.attendance.domains.ClockInUserRemind;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ClockInUserRemindDAOImpl extends
		BaseDAOImpl<ClockInUserRemind> implements ClockInUserRemindDAO {

	private CriteriaQuery<ClockInUserRemind> getAllQuery() {
		return super.getQuery();
	}

	@Override
	public List<ClockInUserRemind> findUserClockInRemindsByWeekDay(int weekDay,
			int start, int limit) {
		// A new query per call, so filters from earlier calls never carry over.
		CriteriaQuery<ClockInUserRemind> query = this.getAllQuery();
		// Values 1 to 7 pick one weekday flag field, from isRemindInMon for 1 to isRemindInSun for
		// 7. Any other value adds no filter, so every reminder record matches.
		switch (weekDay) {
		case 1:
			query.field("isRemindInMon").equal(true);
			break;
		case 2:
			query.field("isRemindInTues").equal(true);
			break;
		case 3:
			query.field("isRemindInWednes").equal(true);
			break;
		case 4:
			query.field("isRemindInThrus").equal(true);
			break;
		case 5:
			query.field("isRemindInFri").equal(true);
			break;
		case 6:
			query.field("isRemindInSatur").equal(true);
			break;
		case 7:
			query.field("isRemindInSun").equal(true);
			break;
		default:
			break;
		}
		// -1 means "no offset" and 0 means "no limit". For example, start 20 and limit 10 skip 20
		// matches and return at most 10, while start -1 and limit 0 return every match.
		if (start != -1) {
			query.offset(start);
		}
		if (limit != 0) {
			query.limit(limit);
		}
		return super.getDAO().query(query).asList();
	}

	@Override
	public long countUserClockInRemindsByWeekDay(int weekDay) {
		CriteriaQuery<ClockInUserRemind> query = this.getAllQuery();
		// Must stay in step with the switch in findUserClockInRemindsByWeekDay, or counts and
		// pages will disagree. Here too, an unknown weekDay counts all records.
		switch (weekDay) {
		case 1:
			query.field("isRemindInMon").equal(true);
			break;
		case 2:
			query.field("isRemindInTues").equal(true);
			break;
		case 3:
			query.field("isRemindInWednes").equal(true);
			break;
		case 4:
			query.field("isRemindInThrus").equal(true);
			break;
		case 5:
			query.field("isRemindInFri").equal(true);
			break;
		case 6:
			query.field("isRemindInSatur").equal(true);
			break;
		case 7:
			query.field("isRemindInSun").equal(true);
			break;
		default:
			break;

		}
		return super.getDAO().count(query);
	}

	@Override
	public void updateUserClockInRemind(ClockInUserRemind clockinremind) {
		// The target is whatever matches both userId and networkId taken from the passed object.
		// The object's own identity is not used.
		CriteriaQuery<ClockInUserRemind> query = this.getAllQuery();
		String userId = clockinremind.getUserId();
		String networkId = clockinremind.getNetworkId();
		query.field("userId").equal(userId);
		query.field("networkId").equal(networkId);
		// Every reminder field is overwritten with the object's value, so the caller must pass a
		// fully populated object. A field left unset in the object is written as well.
		Updates up = super.getUpdates();
		up.set("startWorkRemind", clockinremind.getStartWorkRemind());
		up.set("endWorkRemind", clockinremind.getEndWorkRemind());
		up.set("startIsRemind", clockinremind.isStartIsRemind());
		up.set("endIsRemind", clockinremind.isEndIsRemind());
		up.set("isRemindInMon", clockinremind.isRemindInMon());
		up.set("isRemindInTues", clockinremind.isRemindInTues());
		up.set("isRemindInWednes", clockinremind.isRemindInWednes());
		up.set("isRemindInThrus", clockinremind.isRemindInThrus());
		up.set("isRemindInFri", clockinremind.isRemindInFri());
		up.set("isRemindInSatur", clockinremind.isRemindInSatur());
		up.set("isRemindInSun", clockinremind.isRemindInSun());
		// The modification time comes from the server clock at the moment of the call. It is not
		// taken from the passed object.
		up.set("updateTime", new Date());
		super.getDAO().update(query, up);
	}

	@Override
	public void deleteUserClockInRemindByUserId(String userId) {
		CriteriaQuery<ClockInUserRemind> query = this.getAllQuery();
		// Only userId is filtered, so this removes the user's reminder records in every network.
		query.field("userId").equal(userId);
		super.getDAO().delete(query);
	}

	@Override
	public ClockInUserRemind findUserClockInRemindByUserId(String userId,
			String networkId) {

		CriteriaQuery<ClockInUserRemind> query = this.getAllQuery();
		query.field("userId").equal(userId);
		query.field("networkId").equal(networkId);
		List<ClockInUserRemind> clockInUserRemindList = super.getDAO().query(query).asList();
		// No sort is applied, so if more than one record matches, which one comes first is not
		// fixed by this query. No match yields null.
		if (clockInUserRemindList != null && clockInUserRemindList.size() > 0) {
			return clockInUserRemindList.get(0);
		} else {
			return null;
		}

	}

}
