/*
 * Declares a BaseDAO for EAdministrator records, adding one lookup that returns a network's
 * records as a list.
 */
package com.dornemex.sns.attendance.dao;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.sns.attendance.domains.EAdministrator;

import java.util.List;

/**
 * 员工与管家. 一对一
 *
 */
public interface EAdministratorDAO extends BaseDAO<EAdministrator> {
	List<EAdministrator> findEAdministratorByNetworkId(String networkId);
}
