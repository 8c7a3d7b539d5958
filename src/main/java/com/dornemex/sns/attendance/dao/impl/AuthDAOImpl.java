/*
 * Runs MongoDB queries over AuthTable permission records through the DAO supplied by BaseDAOImpl,
 * and every query first filters on networkId. The lookups match a single user, departments by MD5
 * inside the nested authDepts list, department long-name prefixes, or permission type. Each paged
 * list method has a count method built with the same filters, so callers fetch a page with start
 * and limit and get the total separately. The two queries on AuthTable.Type read from a secondary
 * when one is available.
 */
package com.dornemex.sns.attendance.dao.impl;

import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.DAO;
import com.dornemex.cbos.core.framework.dal.Results;
import com.dornemex.cbos.core.framework.dal.impl.BaseDAOImpl;
import com.dornemex.sns.attendance.dao.AuthDAO;
import com.dornemex.sns.attendance.domains.AuthTable;
import com.mongodb.ReadPreference;

import java.util.List;

import org.apache.cxf.common.util.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * 权限表 数据库操作
 *
 */
@Repository
public class AuthDAOImpl extends BaseDAOImpl<AuthTable> implements AuthDAO {
    @Override
    public AuthTable findByUserId(String networkId,String userId){
        DAO<AuthTable> dao = getDAO();
        CriteriaQuery<AuthTable> query = dao.getCriteriaQueryBuilder().createCriteriaQuery();
        query.field("networkId").equal(networkId);
        query.field("userId").equal(userId);
        Results<AuthTable> results = dao.query(query);
        // Returns the first match, or null when the query yields no results; further matches for
        // the same networkId and userId are ignored.
        if(results == null || !results.hasNext())
            return null;
        return results.next();
    }

	@Override
	public List<AuthTable> findByDeptId(String networkId, List<String> deptMD5s, String sort, int start, int limit) {
		DAO<AuthTable> dao = getDAO();
        CriteriaQuery<AuthTable> query = dao.getCriteriaQueryBuilder().createCriteriaQuery();
        query.field("networkId").equal(networkId);
        // hasAnyOf matches a record when at least one of its authDepts entries has a deptMd5 in
        // the given list.
        query.field("authDepts.deptMd5").hasAnyOf(deptMD5s);
        // sort is passed straight to order, and then offset and limit select the page. For
        // example, start 20 with limit 10 returns records 21 to 30 in that order.
        query.order(sort);
        query.offset(start).limit(limit);
        return super.getDAO().query(query).asList();
	}

	@Override
	public long countByDeptId(String networkId, List<String> deptMD5s) {
		DAO<AuthTable> dao = getDAO();
        CriteriaQuery<AuthTable> query = dao.getCriteriaQueryBuilder().createCriteriaQuery();
        query.field("networkId").equal(networkId);
        query.field("authDepts.deptMd5").hasAnyOf(deptMD5s);
        return super.getDAO().count(query);
	}

	@Override
	public List<AuthTable> findByDeptFullPath(String networkId, String fullPath, int start, int limit) {
		DAO<AuthTable> dao = getDAO();
        CriteriaQuery<AuthTable> query = dao.getCriteriaQueryBuilder().createCriteriaQuery();
        query.field("networkId").equal(networkId);
        if(!StringUtils.isEmpty(fullPath)){
        	// Doubles each backslash, so a path a\b is passed to startsWith as a\\b. A fullPath
        	// that isEmpty rejects reaches startsWith unchanged.
        	fullPath = fullPath.replace("\\", "\\\\");
        }
        query.field("authDepts.dept_long_name").startsWith(fullPath);
        query.offset(start).limit(limit);
        return super.getDAO().query(query).asList();
	}

	@Override
	public long countByFullPath(String networkId, String fullPath) {
		DAO<AuthTable> dao = getDAO();
        CriteriaQuery<AuthTable> query = dao.getCriteriaQueryBuilder().createCriteriaQuery();
        query.field("networkId").equal(networkId);
        if(!StringUtils.isEmpty(fullPath)){
        	// Must transform fullPath exactly as findByDeptFullPath does, or this total would not
        	// describe the same records as its pages.
        	fullPath = fullPath.replace("\\", "\\\\");
        }
        query.field("authDepts.dept_long_name").startsWith(fullPath);
        return super.getDAO().count(query);
	}

	@Override
	public List<AuthTable> findByType(String networkId, String type) {
		DAO<AuthTable> dao = getDAO();
        CriteriaQuery<AuthTable> query = dao.getCriteriaQueryBuilder().createCriteriaQuery();
        query.field("networkId").equal(networkId);
        // Unlike the two methods below, this compares type with a String, applies no ordering or
        // paging, and uses the default read preference.
        query.field("type").equal(type);
        return super.getDAO().query(query).asList();
	}

	@Override
	public long countUsersByAuths(String networkId, AuthTable.Type authType) {
		DAO<AuthTable> dao = getDAO();
		CriteriaQuery<AuthTable> query =dao.getCriteriaQueryBuilder().createCriteriaQuery();
		query.field("networkId").equal(networkId);
		query.field("type").equal(authType);
		// secondaryPreferred lets MongoDB answer from a secondary replica, so a count taken right
		// after a write may not include that write yet.
		query.readPreference(ReadPreference.secondaryPreferred());
		return dao.count(query);
	}

	@Override
	public List<AuthTable> getUsersByAuths(String networkId, AuthTable.Type authType, int start, int limit) {
		DAO<AuthTable> dao = getDAO(); 
		CriteriaQuery<AuthTable> query =dao.getCriteriaQueryBuilder().createCriteriaQuery();
		query.field("networkId").equal(networkId);
		query.field("type").equal(authType);
		// Ordering by updateTime gives start and limit a defined sequence to page through.
		query.order("updateTime");
		query.offset(start).limit(limit);
		query.readPreference(ReadPreference.secondaryPreferred());
		return super.getDAO().query(query).asList();
	}
}
