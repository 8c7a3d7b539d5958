package com.dornemex.sns.attendance.service;

import com.dornemex.cbos.user.User;
import com.dornemex.sns.attendance.domains.AuthTable;

import java.util.List;

/**
 * @Class Name: AuthService
 * @Description: the auth service
 */
public interface AuthService {
	/**
	 * @Description: 保存一条权限信息
	 * @param authTable
	 */
	public void save(AuthTable authTable);
	
	/**
	 * @param networkId
	 * @param userId
	 * @return
	 */
	public AuthTable find(String networkId,String userId);
	
	
	/**
	 * @Description: 校验用户是否有操作权限。没有权限就返回false
	 * @param networkId
	 * @param userId
	 * @param deptId
	 * @return
	 */
	public boolean validate(String networkId, String userId,String deptId);
	/**
	 * @Description: 根据管理员权限ID以及操作者ID添加第一管理员权限
	 * @param networkId
	 * @param attendanceSetId
	 * @param userId
	 * @param XTFullPath
	 */
	public void addAuthTable(String networkId, String attendanceSetId, String userId,String XTFullPath);
	/**
	 * 
	 * @Description: 根据部门全路径获取权限
	 * @param networkId
	 * @param deptFullPath
	 * @param setId 
	 * @param start
	 * @param limit
	 * @return
	 */
	public List<AuthTable> getPermissionListByDeptfullPath(String networkId,
			String deptFullPath, String setId, int start, int limit);
	
	/**
	 * 
	 * @Description: 根据部门ID获取权限
	 * @param networkId
	 * @param deptIds
	 * @param setId 
	 * @param start
	 * @param limit
	 * @return
	 */
	public List<AuthTable> getPermissionListByDeptId(String networkId,
			List<String> deptIds, String setId, int start, int limit);
	
	/**
	 * 
	 * @Description: 根据部门全路径获取权限的总数
	 * @param networkId
	 * @param deptFullPath
	 * @return
	 */
	public long countPermissionByFullPath(String networkId,
			String deptFullPath);

	/**
	 * 
	 * @Description:根据部门ID获取权限的总数
	 * @param networkId
	 * @param deptIds
	 * @return
	 */
	public long countPermissionByDeptId(String networkId, List<String> deptIds);

	/**
	 * 
	 * @Description: 根据管理员权限ID以及部门列表批量删除权限
	 * @param networkId
	 * @param setId
	 * @param deptIds
	 * @param optUserId 
	 */
	public void delPermissionByDeptId(String networkId, String setId,
			List<String> deptIds, String optUserId);
	
	/**
	 * @Description: 根据权限类型获取对应的数据
	 */
	List<AuthTable> getByType(String networkId, String type);
	
	/**
	 * @param networkId
	 * @param attendanceSetId
	 * @param userId
	 * @param state
	 */
	public void updateAuthTable(String networkId, String attendanceSetId, String userId,String state);
	/**
	 * 
	 * @Description:获取被分配管理权限的人数
	 *
	 * @param networkId
	 * @param state
	 * @return
	 */
	 Long countUsersByAuths(String networkId,AuthTable.Type state);

	 /**
	  * @description 获取被分配管理权限的人员信息
	  * @param networkId
	  * @param state
	  * @param start
	  * @param limit
	  * @return
	  */
	List<User> getUsersByAuths(String networkId,AuthTable.Type state, int start, int limit);

	/**
	 * @param networkId
	 * @param attendanceSetId
	 * @param userId
	 * @param state 
	 * @param uName 
	 */
	void addNewSystemAdmin(String networkId, String attendanceSetId,
			String userId, AuthTable.Type state, String uName);

	/**
	 * @param networkId
	 * @param userId
	 */
	void delAuthByUserId(String networkId, String userId);
}
