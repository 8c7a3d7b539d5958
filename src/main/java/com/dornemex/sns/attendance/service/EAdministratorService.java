package com.dornemex.sns.attendance.service;

import com.dornemex.sns.attendance.domains.EAdministrator;

import java.util.List;

public interface EAdministratorService {
	
	/**
	 * @Description ：保存一条考勤管理原
	 * @param eAdministrator
	 */
	public void saveEAdministrator(EAdministrator eAdministrator);
	
	/**根据组织ID获取指定考勤管理员
	 * @param networkId
	 * @return 
	 */
	public EAdministrator getEAdministratorByNetworkId(String networkId);

	/**
	 * @param ordererIds
	 * @return
	 */
	public List<String> getUserIdsByOIds(String ordererIds);
}
