/*
 * Keeps one permission record (AuthTable) per user and network, listing the departments that user
 * may manage, with display fields filled in from two user lookups. Department ids arrive as
 * comma-separated full-name MD5 values. qryOrgAndChild turns each id into a Permission through
 * OrganizationService and adds that id and all its descendant ids to a shared list. Add, update
 * and delete methods load the record through find, rewrite its Permission list, set the operator
 * and time, and save. Query and count methods expand ids the same way before calling the DAO, and
 * process fills in name and photo on the records they return.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.user.User;
import com.dornemex.cbos.user.UserService;
import com.dornemex.cloudhome.org.domain.Organization;
import com.dornemex.cloudhome.org.domain.UserExternalSysTem;
import com.dornemex.cloudhome.org.service.OrganizationService;
import com.dornemex.cloudhome.org.service.UserExternalSysTemService;
import com.dornemex.sns.attendance.dao.AuthDAO;
import com.dornemex.sns.attendance.domains.AuthTable;
import com.dornemex.sns.attendance.exceptions.AttendanceException;
import com.dornemex.sns.attendance.service.AuthService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthServiceImpl implements AuthService{


    /**
     * Used only by getUsersByAuths, to record lookup failures that it swallows.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AuthServiceImpl.class);

    /**
     * Every read, save and delete of AuthTable records in this class goes through this DAO.
     */
    @Autowired
    private AuthDAO authDAO;

    /**
     * Used only by qryOrgAndChild and qryOrgChild, to resolve MD5 ids to organizations and to list
     * their descendants.
     */
    @Autowired
    private OrganizationService organizationService;

    /**
     * Gives the external-system view of a user: the display name used by process, and the short
     * organization name and full-organization MD5 set on new records.
     */
    @Autowired
    private UserExternalSysTemService userExternalSysTemService;

    /**
     * Fallback user source: it gives the photo and name in process, the department for new system
     * admins, and the User objects that getUsersByAuths returns.
     */
    @Autowired
    private UserService userService;

    /**
     * The add, update and delete-permission paths all end here, after they set optUserId and
     * updateTime on the entity.
     */
    @Override
    public void save(AuthTable entity){
        authDAO.save(entity);
    }

    /**
     * 根据 userId 获取权限信息
     * @param networkId
     * @param userId
     * @return
     */
    @Override
    public AuthTable find(String networkId,String userId){
        // Enrichment runs only when a record exists. The null returned for a missing record is
        // what the add and update methods treat as "create a new one".
        AuthTable result = authDAO.findByUserId(networkId,userId);
        if(result != null){
            process(result);
        }
        return result;
    }

    /**
     * 根据用户查看当前主管门是否有其权限
     * @param userId
     * @param dept
     * @return
     */
    @Override
    public boolean validate(String networkId,String userId, String dept){

        // Reads the raw record without process, because only dept is compared. A missing record or
        // a different dept gives false; StringUtils.equals treats two nulls as equal.
        AuthTable authTable = authDAO.findByUserId(networkId,userId);
        if(authTable != null ){
            if(StringUtils.equals(dept, authTable.getDept())){
                return true;
            }
        }

        return false;
    }

    public void del(){

    }

    /**
     * 添加用户权限表
     * @param networkId
     * @param userId
     * @param authDeptId
     * @param optUserId
     */
    @Override
    public void addAuthTable(String networkId,String userId,String authDeptId,String optUserId){
        // All four arguments are required, and null or empty strings are rejected before any
        // lookup.
        if(StringUtils.isEmpty(networkId)
                || StringUtils.isEmpty(userId)
                || StringUtils.isEmpty(authDeptId)
                || StringUtils.isEmpty(optUserId)){
            throw new AttendanceException("参数格式设置不正确！");
        }
        // authDepts receives the newly resolved permissions. qryOrgAndChild fills deptIds so that
        // it can skip ids it has already seen.
        List<AuthTable.Permission> authDepts_add = new ArrayList<>();
        List<AuthTable.Permission> authDepts = new ArrayList<>();
        List<String> deptIds = new ArrayList<>();
        this.qryOrgAndChild(networkId,authDeptId,authDepts,deptIds);
        // When no comma-separated id resolves to an organization, there is nothing to grant, so
        // the call fails.
        if(authDepts.isEmpty()){
            throw new AttendanceException("参数格式设置不正确！");
        }

        // find also runs process, so an existing record reaches save with its name and photo
        // already filled in.
        AuthTable authTable = this.find(networkId,userId);
        if(authTable == null){
            authTable = new AuthTable();
            authTable.setNetworkId(networkId);
            authTable.setUserId(userId);
            // A new record defaults to type ASSUSTABT, and gets dept and deptMd5 only when an
            // external-system user is found.
            authTable.setType(AuthTable.Type.ASSUSTABT);
            UserExternalSysTem userExternal = userExternalSysTemService.getUserByInternalId(networkId,userId);
            if(userExternal != null){
                authTable.setDept(userExternal.getShortOrganization());
                authTable.setDeptMd5(userExternal.getFullOrganizationMD5());
            }
            authDepts_add.addAll(authDepts);
            authTable.setAuthDepts(authDepts_add);
        }else{
            // Merges new and existing grants by plain string prefix on the long name. A new grant
            // nested under an existing one keeps the existing one, and an existing grant nested
            // under a new one keeps the new one; unrelated pairs keep both. Example: existing
            // "A/B" with new "A/B/C" keeps "A/B"; existing "A/B/C" with new "A/B" keeps "A/B";
            // "A/X" with "A/B" keeps both. Equal names take the first branch.
            List<AuthTable.Permission> authDepts_original = authTable.getAuthDepts();
            if(authDepts_original!=null && !authDepts_original.isEmpty()){
                // Duplicates collapse only as far as Permission's equals and hashCode allow, and
                // HashSet iteration does not keep insertion order in the saved list.
                Set<AuthTable.Permission> authDepts_tmp=new HashSet<>();
                for(AuthTable.Permission permission:authDepts){
                    for(AuthTable.Permission permission_original:authDepts_original){
                        if(permission.getDept_long_name().startsWith(permission_original.getDept_long_name())){
                            authDepts_tmp.add(permission_original);
                        }else if(permission_original.getDept_long_name().startsWith(permission.getDept_long_name())){
                            authDepts_tmp.add(permission);
                        }else{
                            authDepts_tmp.add(permission);
                            authDepts_tmp.add(permission_original);
                        }
                    }
                }
                authDepts_add.addAll(authDepts_tmp);
            }else{
                // An existing record with no grants simply takes the resolved ones.
                authDepts_add.addAll(authDepts);
            }
            authTable.setAuthDepts(authDepts_add);
        }
        authTable.setOptUserId(optUserId);
        authTable.setUpdateTime(new Date());
        this.save(authTable);
    }

    /**
     * 更新用户权限表
     * @param networkId
     * @param userId  用户
     * @param authDeptId  授权部门
     * @param optUserId  最近操作人
     */
    @Override
    public void updateAuthTable(String networkId,String userId,String authDeptId,String optUserId) {

        // The same four required arguments as addAuthTable, checked the same way.
        if(StringUtils.isEmpty(networkId)
                || StringUtils.isEmpty(userId)
                || StringUtils.isEmpty(authDeptId)
                || StringUtils.isEmpty(optUserId)){
            throw new AttendanceException("参数格式设置不正确！");
        }
        List<AuthTable.Permission> authDepts = new ArrayList<>();
        List<String> deptIds = new ArrayList<>();
        this.qryOrgAndChild(networkId,authDeptId,authDepts,deptIds);
        if(authDepts.isEmpty()){
            throw new AttendanceException("参数格式设置不正确！");
        }
        AuthTable authTable = this.find(networkId,userId);
        // A missing record is created with the same defaults that addAuthTable uses.
        if(authTable == null) {
            authTable = new AuthTable();
            authTable.setNetworkId(networkId);
            authTable.setUserId(userId);
            authTable.setType(AuthTable.Type.ASSUSTABT);
            UserExternalSysTem userExternal = userExternalSysTemService.getUserByInternalId(networkId,userId);
            if(userExternal != null){
                authTable.setDept(userExternal.getShortOrganization());
                authTable.setDeptMd5(userExternal.getFullOrganizationMD5());
            }
        }
        // Unlike addAuthTable, this replaces the user's grants outright with the resolved list
        // instead of merging them.
        authTable.setAuthDepts(authDepts);
        authTable.setOptUserId(optUserId);
        authTable.setUpdateTime(new Date());
        this.save(authTable);
    }
    /**
     * 根据组织长名称（部门全路径）获取拥有的权限的用户信息
     * @param networkId
     * @param fullPath
     * @param sort
     * @param start
     * @param limit
     */
    @Override
    public List<AuthTable> getPermissionListByDeptfullPath(String networkId,String fullPath,String sort,int start,int limit){
        // Returns null when fullPath is empty or the DAO finds nothing. start and limit page the
        // DAO query.
        List<AuthTable> authTables = null;
        if(!StringUtils.isEmpty(fullPath)){
            authTables = authDAO.findByDeptFullPath(networkId,fullPath,start,limit);
            if(authTables != null && !authTables.isEmpty()){
                for(AuthTable authTable:authTables){
                    process(authTable);
                }
            }
        }
        return authTables;
    }
    /**
     * 根据真实账号和混淆后的部门id获取拥有的权限的用户信息
     * @param networkId
     * @param authDeptIds
     * @param sort
     * @param start
     * @param limit
     * @return
     */
    @Override
    public List<AuthTable> getPermissionListByDeptId(String networkId,List<String> authDeptIds,String sort,int start,int limit){
        List<AuthTable> authTables = null;
        List<AuthTable.Permission> authDepts = new ArrayList<>();
        List<String> deptIds = new ArrayList<>();
        // Each entry may itself be comma-separated. Expansion adds every id plus its descendants,
        // so records under any sub-department match. Example: ["a,b"], where a resolves and has
        // child c, gives deptIds [a, c, b].
        if(authDeptIds!=null && !authDeptIds.isEmpty()){
            for(String deptId:authDeptIds){
                this.qryOrgAndChild(networkId,deptId,authDepts,deptIds);
            }
        }
        // When there are no usable ids, the DAO is skipped and null is returned.
        if(!deptIds.isEmpty()){
            authTables = authDAO.findByDeptId(networkId,deptIds,sort,start,limit);
            if(authTables != null && !authTables.isEmpty()){
                for(AuthTable authTable:authTables){
                    process(authTable);
                }
            }
        }
        return authTables;
    }

    /**
     * The name comes from the external-system user when it has a non-empty one. Otherwise, if the
     * name is still empty, it comes from User, which also supplies the photo id. Each record costs
     * two lookups, so list queries make two calls per row.
     */
    private void process(AuthTable authTable){
        UserExternalSysTem userExternal = userExternalSysTemService.getUserByInternalId(authTable.getNetworkId(),authTable.getUserId());
        if(userExternal != null && !StringUtils.isEmpty(userExternal.getName())){
            authTable.setName(userExternal.getName());
        }
        User user = userService.findById(authTable.getUserId());
        if(user != null){
            authTable.setPhotoId(user.getPhotoId());
            if(StringUtils.isEmpty(authTable.getName())){
                authTable.setName(user.getName());
            }
        }
    }
    /**
     * 根据组织长名称（部门全路径）获取拥有的权限的用户总数
     * @param networkId
     * @param fullPath
     */
    @Override
    public long countPermissionByFullPath(String networkId,String fullPath){
        return authDAO.countByFullPath(networkId,fullPath);
    }
    /**
     * 根据部门id获取拥有的权限的用户总数
     * @param networkId
     * @param authDeptIds
     */
    @Override
    public long countPermissionByDeptId(String networkId,List<String> authDeptIds){
        // Expands ids exactly as getPermissionListByDeptId does, but still calls the DAO when the
        // expanded list is empty.
        List<AuthTable.Permission> authDepts = new ArrayList<>();
        List<String> deptIds = new ArrayList<>();
        if(authDeptIds!=null && !authDeptIds.isEmpty()){
            for(String deptId:authDeptIds){
                this.qryOrgAndChild(networkId,deptId,authDepts,deptIds);
            }
        }
        return authDAO.countByDeptId(networkId,deptIds);
    }

    /**
     * 根据组织id(当前管理员管辖)，删除用户某一部分的权限
     * @param networkId
     * @param userId  需要删除权限的用户
     * @param authDeptIds   部门id（混淆后的）
     * @param optUserId   操作人
     */
    @Override
    public void delPermissionByDeptId(String networkId,String userId,List<String> authDeptIds,String optUserId) {

        // authDeptIds may be null or empty, in which case nothing is removed and nothing is saved.
        if(StringUtils.isEmpty(networkId)|| StringUtils.isEmpty(userId) || StringUtils.isEmpty(optUserId)){
            throw new AttendanceException("参数格式设置不正确！");
        }
        // An operator trying to remove their own grants is silently ignored instead of raising an
        // error.
        if(userId.equals(optUserId)){
            //不能删除授权人对自己的授权
            return;
        }
        List<AuthTable.Permission> authDepts = new ArrayList<>();
        List<String> deptIds = new ArrayList<>();
        if(authDeptIds!=null && !authDeptIds.isEmpty()){
            for(String deptId:authDeptIds){
                this.qryOrgAndChild(networkId,deptId,authDepts,deptIds);
            }
        }
        // deptIds holds each given id plus all descendants of those that resolve.
        if(!deptIds.isEmpty()){
            AuthTable authTable = this.find(networkId,userId);
            // A user with no record or no grants has nothing to remove, so nothing is saved.
            if(authTable == null || authTable.getAuthDepts() == null || authTable.getAuthDepts().isEmpty()){
                return;
            }
            List<AuthTable.Permission> permissions_new = new ArrayList<>();
            for(AuthTable.Permission permission:authTable.getAuthDepts()){
                // A grant stays unless its MD5 is a given id or a descendant of one, so removing a
                // parent also strips grants on its sub-departments. Example: ids [a], where a has
                // child c, drop grants with deptMd5 a or c.
                if(!deptIds.contains(permission.getDeptMd5())){
                    permissions_new.add(permission);
                }
            }
            authTable.setAuthDepts(permissions_new);
            authTable.setOptUserId(optUserId);
            authTable.setUpdateTime(new Date());
            this.save(authTable);
        }
    }

    /**
     * authDeptId must be non-null, because split is called on it directly. Each non-empty piece
     * not already in deptIds is recorded there first; an id that resolves also becomes a
     * Permission, and its descendants are appended. An id that does not resolve still enters
     * deptIds but adds no Permission. The contains check also skips an id that an earlier id added
     * as a descendant: with "a,c", where c is under a, c gets no Permission of its own.
     */
    private void qryOrgAndChild(String networkId,String authDeptId,List<AuthTable.Permission> authDepts,List<String> deptIds){
        String[] authDeptId_arr = authDeptId.split(",");
        for(String authDeptId_str:authDeptId_arr) {
            if (!StringUtils.isEmpty(authDeptId_str) && !deptIds.contains(authDeptId_str)) {
                deptIds.add(authDeptId_str);
                Organization organization = organizationService.getOrganizationByFullNameMD5(networkId, authDeptId_str);
                if (organization != null) {
                    AuthTable.Permission permission = new AuthTable.Permission();
                    permission.setDept_long_name(organization.getFullName());
                    permission.setDept_short_name(organization.getShortName());
                    permission.setDeptMd5(organization.getFullNameMD5());
                    authDepts.add(permission);
                    qryOrgChild(networkId,organization.getFullNameMD5(),deptIds);
                }
            }
        }
    }

    /**
     * Recurses on each returned organization and appends MD5 ids depth-first with no duplicate
     * check. The recursion goes as deep as the organization tree.
     */
    private void qryOrgChild(String networkId,String deptId,List<String> deptIds){
        List<Organization> orgs = organizationService.getDescendantOrganizations(networkId,deptId,false);
        if(orgs!=null && !orgs.isEmpty()){
            for(Organization organization:orgs){
                deptIds.add(organization.getFullNameMD5());
                qryOrgChild(networkId,organization.getFullNameMD5(),deptIds);
            }
        }
    }

    /**
     * 根据类型查询权限信息
     * @param networkId
     * @param type
     * @return
     */
    @Override
    public List<AuthTable> getByType(String networkId,String type){
        // Returns null when type is empty. Results skip process, so name and photo stay as stored.
        List<AuthTable> authTables = null;
        if(!StringUtils.isEmpty(type)){
            authTables = authDAO.findByType(networkId,type);
        }
        return authTables;
    }

    /**
     * 根据权限类型获取用户总数
     * @param networkId
     * @return
     */
    @Override
    public Long countUsersByAuths(String networkId,AuthTable.Type authType){
        // Delegates directly to the DAO with the same arguments.
        return authDAO.countUsersByAuths(networkId,authType);
    }

    @Override
    public List<User> getUsersByAuths(String networkId, AuthTable.Type authType, int start, int limit) {
        // Failures are logged and swallowed. A failing page query yields an empty list, and a
        // failing or missing user is skipped, so the result can be shorter than the page.
        List<User> users = new ArrayList<>();
        try{
            List<AuthTable> auths = authDAO.getUsersByAuths(networkId,authType,start,limit);
            for(AuthTable auth : auths){
                String userId = auth.getUserId();
                try{
                    User user = userService.findById(userId);
                    if(user != null ){
                        users.add(user);
                    }
                }catch(Exception e){
                    LOGGER.error("******AuthServiceImpl****getUsersByAuths**获取用户**",e);
                }
            }
        }catch(Exception e){
            LOGGER.error("******AuthServiceImpl****getUsersByAuths**获取权限**",e);
        }
        return users;
    }
    
    /**
     * 添加系统管理员权限表
     */
    @Override
    public void addNewSystemAdmin(String networkId,String authDeptId,String userId,AuthTable.Type authType,String optUserId) {
    	
    	// networkId, userId, authType and optUserId are required.
    	if(StringUtils.isEmpty(networkId)
                || StringUtils.isEmpty(userId)
                || ( null==authType )
                || StringUtils.isEmpty(optUserId)){
            throw new AttendanceException("参数格式设置不正确！");
        }
    	
		if(AuthTable.Type.SYSTEM_ADMIN.equals(AuthTable.Type.SYSTEM_ADMIN)){
            // A new record gets type SYSTEM_ADMIN and a dept taken from the external-system user,
            // or from the User's department when there is no external record. deptMd5 is set only
            // in the first case.
            AuthTable authTable = this.find(networkId,userId);
            if(authTable == null){
                authTable = new AuthTable();
                authTable.setNetworkId(networkId);
                authTable.setUserId(userId);
                authTable.setType(AuthTable.Type.SYSTEM_ADMIN);
                UserExternalSysTem userExternal = userExternalSysTemService.getUserByInternalId(networkId,userId);
                if(userExternal != null){
                    authTable.setDept(userExternal.getShortOrganization());
                    authTable.setDeptMd5(userExternal.getFullOrganizationMD5());
                }else{
                	User user = userService.findById(userId);
                	if(user!=null){
                        authTable.setDept(user.getDepartment());
	                }
	              }
            }else{
            		// An existing record has its department grants cleared to null and its type
            		// set to SYSTEM_ADMIN.
            		authTable.setAuthDepts(null);
                	authTable.setType(AuthTable.Type.SYSTEM_ADMIN);
            }
            authTable.setOptUserId(optUserId);
            authTable.setUpdateTime(new Date());
            this.save(authTable);
        }
    }
    
    @Override
    public void delAuthByUserId(String networkId,String userId){
    	
    	// find also runs process before the delete, though only the id is used. Nothing happens
    	// when no record exists.
    	AuthTable authTable = this.find(networkId,userId);
    	
    	if(authTable!=null){
    		this.authDAO.delete(authTable.getId());
    	}
    	
    }
}
