/*
 * Declares the AuthTable queries that sit on top of the generic BaseDAO operations, and every
 * query here is scoped by a networkId. Each paged finder takes start and limit and has a count
 * method beside it that takes the same filter without paging, so callers can work out the page
 * total.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.AuthTable;

import java.util.List;

public interface AuthDAO extends BaseDAO<AuthTable> {

    public AuthTable findByUserId(String networkId, String userId);

    public List<AuthTable> findByDeptId(String networkId, List<String> deptIdList, String order, int start, int limit);

    public long countByDeptId(String networkId, List<String> deptIdList);

    public List<AuthTable> findByDeptFullPath(String networkId, String deptFullPath, int start, int limit);

    public long countByFullPath(String networkId, String deptFullPath);

    public List<AuthTable> findByType(String networkId, String type);

    /**
     * Filters by the nested AuthTable.Type value rather than by text, unlike findByType, which
     * takes the type as a String.
     */
    public long countUsersByAuths(String networkId, AuthTable.Type auth);

    public List<AuthTable> getUsersByAuths(String networkId, AuthTable.Type auth, int start, int limit);
}
