/*
 * Fetches organisation, department, member and admin data for a network from the open platform's
 * HTTP endpoints, and turns the JSON replies into flags, counts, id lists and department objects.
 * Most lookups first resolve the network id to an eid through getEid. getEid reads a Redis-backed
 * cache and, on a miss, asks the platform and stores the answer. Every remote call goes through
 * getDataFromOpenOrg, which builds the URL from the configured base URI, adds fixed headers and
 * posts the parameters as a form or as a JSON body. The parsers check the reply's success flag,
 * log unsuccessful or unparsable replies, and fall back to false, zero, an empty string, null or
 * an empty list.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.base.service.BaseConfigureService;
import com.dornemex.cbos.common.utils.StringUtils;
import com.dornemex.open.util.http.HttpHelper;
import com.dornemex.sns.attendance.service.EidRedisService;
import com.dornemex.sns.attendance.service.OpenOrgService;
import com.dornemex.sns.attendance.vo.DeptInfor;
import com.dornemex.sns.attendance.vo.OpenDeptDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton whose state is the logger and the two injected services, so each call builds
 * its own parameter and header maps.
 */
@Service
public class OpenOrgServiceImpl implements OpenOrgService {
    Logger LOGGER = LoggerFactory.getLogger(OpenOrgServiceImpl.class);
    
    /**
     * Supplies the base URI that getDataFromOpenOrg puts in front of every endpoint path.
     */
    @Autowired
    private BaseConfigureService baseConfigureService;
    
    /**
     * Maps network ids to eids; only getEid reads from it or writes to it.
     */
    @Autowired
    private EidRedisService eidRedisService;
    
    @Override
    public boolean isExistOrg(String networkId) {
        // Asks for the org with an empty orgId, passing begin 0 and count 1 as paging fields; only
        // the children array of the reply is inspected.
        String result = getOrgtDetail(getEid(networkId), "", 0, 1);
        
        JSONObject jsonResult = null;
        JSONObject jsonData = null;
        JSONArray children = null;
        boolean isExistOrg = false;
        try {
            jsonResult = JSONObject.fromObject(result);
            if(!jsonResult.getBoolean("success")){
                LOGGER.info("isExistOrg()获取networkId:" + networkId + "的组织信息时出错");
            } else {
                jsonData = jsonResult.getJSONObject("data");
                children = jsonData.getJSONArray("children");
                // The org counts as existing only when the reply lists at least one child org; a
                // successful reply with an empty children array still yields false.
                if(children.size() > 0) {
                    isExistOrg = true;
                }
            }
        } catch (Exception e) {
            LOGGER.error("isExistOrg()解析networkId:" + networkId + "的组织信息时出错");
        }
        return isExistOrg;
    }
    
    @Override
    public OpenDeptDetail getDeptDetail(String networkId, String userId){
        // Makes three dependent lookups: eid, then the user's department via getDeptId, then that
        // department; an empty eid or deptId makes the private overload return null without a
        // request.
        String eid = getEid(networkId);
        String deptId = getDeptId(eid, userId);
        OpenDeptDetail openDeptDetail = getDeptDetail(eid, deptId, 0, 1);
        if (openDeptDetail != null) {
            // Runs only on a non-null result, so the null returned for missing ids passes straight
            // through to the caller.
            openDeptDetail.setmembersNull();
        }
        return openDeptDetail;
    }

    
    @Override
    public OpenDeptDetail getOrgStructure(String networkId, String deptId) {
        String eid = getEid(networkId);
        // Same path as getDeptDetail(networkId, userId), except the department id is supplied
        // directly, so there is no user lookup request.
        OpenDeptDetail openDeptDetail = getDeptDetail(eid, deptId, 0, 1);
        if (openDeptDetail != null) {
            openDeptDetail.setmembersNull();
        }
        return openDeptDetail;
    }
    
    @Override
    public List<String> getDeptMembers(String networkId, String deptId) {
        String eid = getEid(networkId);
        // Passes count 0 where the structure lookups pass 1, and returns only the members list;
        // the result is null when eid or deptId is empty, or when the department reply has no
        // persons.
        OpenDeptDetail openDeptDetail = getDeptDetail(eid, deptId, 0, 0);
        return openDeptDetail == null ? null : openDeptDetail.getMembers();
    }
    
    @Override
    public List<String> getDeptAllMembers(String networkId, String deptId) {
        // Uses the getorgallpersons endpoint with a requested count of 512, while getDeptMembers
        // goes through getorgpersons.
        String result = getOrgtDetail(getEid(networkId), deptId, 0 , 512);
        JSONObject jsonResult = null;
        JSONObject jsonData = null;
        JSONArray persons = null;
        JSONObject person = null;
        List<String> members = null;
        
        try {
            jsonResult = JSONObject.fromObject(result);
            if(!jsonResult.getBoolean("success")){
                LOGGER.info("getDeptAllMembers()获取networkId:" + networkId + ",deptId:" +deptId + "的组织信息时出错");
            } else {
                jsonData = jsonResult.getJSONObject("data");
                persons = jsonData.getJSONArray("person");
                persons = jsonData.getJSONArray("person");
                
                int personSize = persons.size();
                // An empty person array leaves members null rather than an empty list. For
                // example, 0 persons gives null, and 3 persons give a list of their three wbUserId
                // strings in reply order.
                if(personSize > 0) {
                    members = new ArrayList<String>();
                    for(int index = 0; index < personSize; index++) {
                        person = persons.getJSONObject(index);
                        // Each person contributes its wbUserId field; duplicates in the reply are
                        // kept as they are.
                        members.add(person.getString("wbUserId"));
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("getDeptAllMembers()解析networkId:" + networkId + ",deptId:" +deptId +  "的组织信息时出错");
        }
        return members;
    }
    
    @Override
    public int countDeptAllMembers(String networkId, String deptId) {
        // Sends the same request as getDeptAllMembers but only measures the person array, so a
        // reply with 7 persons returns 7; unsuccessful or unparsable replies return 0.
        String result = getOrgtDetail(getEid(networkId), deptId, 0, 512);
        JSONObject jsonResult = null;
        JSONObject jsonData = null;
        JSONArray person = null;
        int count = 0;
        
        try {
            jsonResult = JSONObject.fromObject(result);
            if(!jsonResult.getBoolean("success")){
                LOGGER.info("countDeptAllMembers()获取networkId:" + networkId +  ",deptId:" +deptId + "的组织信息时出错");
            } else {
                jsonData = jsonResult.getJSONObject("data");
                person = jsonData.getJSONArray("person");
                count = null != person ? person.size() : count;
            }
        } catch (Exception e) {
            LOGGER.error("countDeptAllMembers()解析networkId:" + networkId +  ",deptId:" +deptId + "的组织信息时出错");
        }
        return count;
    }
    
    /**
     * Cache-aside lookup. On a miss, whatever getEidFromOpen returns is passed to put, including
     * the empty string it yields when the fetch fails.
     */
    private String getEid(String networkId) {
        String eId = "";
        if(eidRedisService.exist(networkId)) {
            eId = eidRedisService.get(networkId);
        } else {
            eId = getEidFromOpen(networkId);
            eidRedisService.put(networkId, eId);
        }
        return eId;
    }
    
    
    /**
     * @Title getEidFromOpen
     * @Description  获取open企业用户id eid
     * @param @param networkId
     * @param @return
     * @return String
     */
    private String getEidFromOpen(String networkId) {
        Map<String, String> params = new HashMap<String , String>();
        // The single network id is sent under the plural key networkIds, inside a JSON body.
        params.put("networkIds", networkId);
        String result = getDataFromOpenOrg("/openaccess/contacts/getEidsByNetworkIds", params, "JSON");
        
        String eId = "";
        JSONObject jsonResult = null;
        JSONObject jsonData = null;
        
        try {
            jsonResult = JSONObject.fromObject(result);
            if(!jsonResult.getBoolean("success")){
                LOGGER.info("getEid()获取networkId:" + networkId + "的eid时出错");
            } else {
                jsonData = jsonResult.getJSONObject("data");
                // The eids field is read as one plain string; eId stays "" when the reply is
                // unsuccessful or cannot be parsed.
                eId = jsonData.getString("eids");
            }
        } catch (Exception e) {
            LOGGER.error("getEid()解析networkId:" + networkId + "出错");
        }
        
        return eId;
    }
    
    
    /**
     * @Title getOrgtDetail
     * @Description  请求open读取组织接口
     * @param @param eId
     * @param @param deptId
     * @param @param begin
     * @param @param count
     * @param @return
     * @return String
     */
    private String getOrgtDetail(String eId, String deptId, int begin, int count) {
        // An empty eid returns null with no HTTP call, and callers then hand that null to their
        // JSON parsing.
        if(StringUtils.isEmpty(eId)) { 
            return null;
        }
        Map<String, String> params = new HashMap<String , String>();
        params.put("eid", eId);
        // begin and count travel as decimal strings in form fields; for example, count 512 is sent
        // as "512".
        params.put("orgId", deptId);
        params.put("begin", String.valueOf(begin));
        params.put("count", String.valueOf(count));
        return getDataFromOpenOrg("/openaccess/contacts/getorgallpersons", params, "FORM");
    }
    
    private OpenDeptDetail getDeptDetail(String eId, String deptId, int begin, int count) {
        // Both ids are required; otherwise the method returns null without contacting the
        // platform, and the public callers pass that null on.
        if(StringUtils.isEmpty(eId) || StringUtils.isEmpty(deptId)) {
            return null;
        }
        
        Map<String, String> params = new HashMap<String , String>();
        params.put("eid", eId);
        params.put("orgId", deptId);
        params.put("begin", String.valueOf(begin));
        params.put("count", String.valueOf(count));
        String result = getDataFromOpenOrg("/openaccess/contacts/getorgpersons", params, "FORM");
        
        // The object is created before parsing, so an unsuccessful or unparsable reply still
        // returns a non-null object that holds only the fields set before the failure.
        OpenDeptDetail openDeptDetail = new OpenDeptDetail();
        JSONObject jsonResult = null;
        JSONObject jsonData = null;
        JSONArray persons = null;
        JSONObject person = null;
        JSONArray childrens = null;
        JSONObject children = null;
        
        try {
            jsonResult = JSONObject.fromObject(result);
            if(!jsonResult.getBoolean("success")){
                LOGGER.info("getDeptDetail()获取eId:" + eId + ",deptId" + deptId + "的组织信息时出错");
            } else {
                jsonData = jsonResult.getJSONObject("data");
                // id and name come from the data object itself; its person and children arrays
                // then fill the members and sub-departments.
                openDeptDetail.setId(jsonData.getString("id"));
                openDeptDetail.setName(jsonData.getString("name"));
                
                persons = jsonData.getJSONArray("person");
                List<String> members = null;
                int personSize = persons.size();
                // As in getDeptAllMembers, a reply with no persons leaves members null rather than
                // an empty list.
                if(personSize > 0) {
                    members = new ArrayList<String>();
                    for(int index = 0; index < personSize; index++) {
                        person = persons.getJSONObject(index);
                        members.add(person.getString("wbUserId"));
                    }
                }
                openDeptDetail.setMembers(members);
                
                childrens = jsonData.getJSONArray("children");
                int childrenSize = childrens.size();
                
                List<DeptInfor> subDept = null;
                // havaSub is set only when at least one child exists; with no children, subDept
                // stays null. For example, two children give havaSub true and two DeptInfor
                // entries, each carrying id and name.
                if(childrenSize > 0) {
                    openDeptDetail.setHavaSub(true);
                    subDept = new ArrayList<DeptInfor>();
                    for(int index = 0; index < childrenSize; index++) {
                        DeptInfor dept = new DeptInfor();
                        children = childrens.getJSONObject(index);
                        dept.setId(children.getString("id"));
                        dept.setName(children.getString("name"));
                        subDept.add(dept);
                    }
                }
                
                openDeptDetail.setSubDept(subDept);
            }
        } catch (Exception e) {
            LOGGER.error("getDeptDetail()解析eId:" + eId + ",deptId" + deptId + "的组织信息时出错");
        }
        return openDeptDetail;
    }
    
    
    /**
     * @Title getDeptId
     * @Description  获取当前用户所属的部门id
     * @param @param eid
     * @param @param userId
     * @param @return
     * @return String
     */
    private String getDeptId(String eid, String userId) {
        // The user is looked up by openId within the eid, and the reply's orgId is taken as that
        // user's department id.
        Map<String, String> params = new HashMap<String , String>();
        params.put("eid", eid);
        params.put("openId", userId);
        String result = getDataFromOpenOrg("/openaccess/user/getPersonByEidAndOpenId", params, "FORM");
        
        String deptId = "";
        JSONObject jsonResult = null;
        JSONObject jsonData = null;
        
        try {
            jsonResult = JSONObject.fromObject(result);
            if(!jsonResult.getBoolean("success")){
                LOGGER.info("getDeptId()获取eid:" + eid + ",userId:" + userId + "的deptId时出错");
            } else {
                jsonData = jsonResult.getJSONObject("data");
                // deptId stays "" on failure, and getDeptDetail then returns null for that empty
                // id.
                deptId = jsonData.getString("orgId");
            }
        } catch (Exception e) {
            LOGGER.info("getDeptId()解析eid:" + eid + ",userId:" + userId + "的deptId时出错");
        }
        return deptId;
    }
    
    /**
     * @Title getDataFromOpenOrg
     * @Description  请求open接口，按checkType以表单或JSON方式提交参数
     * @param @param path
     * @param @param params
     * @param @param checkType
     * @param @return
     * @return String
     */
    private String getDataFromOpenOrg(String path, Map<String, String> params, String checkType) {
        // data stays "" for an unrecognised checkType or a failed request, and callers receive
        // that empty string unchanged.
        String data = "";   //返回open结果数据
        // The URL is the configured base URI followed by the path, for example the base followed
        // by "/openaccess/contacts/getorgpersons".
        String url = baseConfigureService.getXtURI() + path;
        try {
            Map<String, String> headers = new HashMap<String,String>();
            // Every request carries the same two header values, whatever the path or body type.
            headers.put("appkey", "YOUR_APP_KEY");
            headers.put("signature", "YOUR_SIGNATURE");
            
            // checkType is matched case-insensitively. FORM sends the map as form fields, and JSON
            // serialises the whole map into one JSON object body.
            if("FORM".equalsIgnoreCase(checkType)) {
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                data = HttpHelper.post(headers, params, url);
            } else if("JSON".equalsIgnoreCase(checkType)) {
                headers.put("Content-Type","application/json");
                data = HttpHelper.post(headers, JSONObject.fromObject(params).toString(), url);
            }
        } catch(Exception e) {
            // The exception is printed and logged but not rethrown, so callers only ever see the
            // data string.
            e.printStackTrace();
            LOGGER.error("open体系获取" + path + "信息出错" + e,e);
        }
        return data;
    }

    @Override
    public List<String> getAllDepts(String networkId, String deptId) {
    	Map<String, String> params = new HashMap<String , String>();
    	// Only deptId is sent; the networkId argument plays no part in this request.
    	params.put("orgId", deptId);
        String result = getDataFromOpenOrg("/openaccess/org/getAllDepartmentByOrgId", params, "JSON");
        
        List<String> deptIds = new ArrayList<String>();
        JSONObject jsonResult = null;
        JSONObject jsonData = null;
        JSONArray ids = null;
        
        try {
            jsonResult = JSONObject.fromObject(result);
            if(!jsonResult.getBoolean("success")){
                LOGGER.info("getAllDepts()获取deptId:" + deptId + "的deptIds时出错");
            } else {
                jsonData = jsonResult.getJSONObject("data");
                // Each entry of the data's id array is copied as a string; on any failure the list
                // stays empty rather than null.
                ids = jsonData.getJSONArray("id");
                
                int idSize = ids.size();
                for(int index = 0; index < idSize; index++) {
                    deptIds.add(ids.getString(index));
                }
            }
        } catch (Exception e) {
            LOGGER.info("getAllDepts()解析deptId:" + deptId + "的deptIds时出错");
        }
        return deptIds;
    }
    
    @Override
    public List<Map> getOrgdetailsByOrgid(String networkId, String deptId) {
    	Map<String, String> params = new HashMap<String , String>();
    	params.put("orgId", deptId);
    	params.put("networkId", networkId);
        String result = getDataFromOpenOrg("/openaccess/org/getorgdetailsbyorgid", params, "JSON");
        
        List<Map> Orgdetails = new ArrayList<Map>();
        JSONObject jsonResult = null;
        JSONArray jsonData = null;
        
        try {
            jsonResult = JSONObject.fromObject(result);
            if(!jsonResult.getBoolean("success")){
                LOGGER.info("getOrgdetailsByOrgid()获取deptId:" + deptId + "时出错");
            } else {
            	// The data value is cast to a raw List of maps and returned as it is; an
            	// unsuccessful reply returns the empty list created above.
            	Orgdetails = (List)jsonResult.get("data");
            }
        } catch (Exception e) {
            LOGGER.info("getOrgdetailsByOrgid()获取deptId:" + deptId + "时出错，" + e);
        }
        return Orgdetails;
    }

	@Override
	public List<Map> getOrgAlldetailsByOrgid(String networkId, String deptId) {
		Map<String, String> params = new HashMap<String , String>();
    	params.put("orgId", deptId);
    	params.put("networkId", networkId);
        // Handled the same way as getOrgdetailsByOrgid, but sent to the getorgalldetailsbyorgid
        // endpoint.
        String result = getDataFromOpenOrg("/openaccess/org/getorgalldetailsbyorgid", params, "JSON");
        
        List<Map> Orgdetails = new ArrayList<Map>();
        JSONObject jsonResult = null;
        JSONArray jsonData = null;
        
        try {
            jsonResult = JSONObject.fromObject(result);
            if(!jsonResult.getBoolean("success")){
                LOGGER.info("getOrgdetailsByOrgid()获取deptId:" + deptId + "时出错");
            } else {
            	Orgdetails = (List)jsonResult.get("data");
            }
        } catch (Exception e) {
            LOGGER.info("getOrgdetailsByOrgid()获取deptId:" + deptId + "时出错，" + e);
        }
        return Orgdetails;
	}

	@Override
	public String getDeptIdByNetworkIdAndUserId(String networkId, String userId) {
		String eid = getEid(networkId);
        // Resolves the eid through the cache, then returns getDeptId's answer, which is "" when
        // that lookup fails.
        return getDeptId(eid, userId);
	}

	@Override
	public String getDeptLongIdByNetworkIdAndUserId(String networkId, String userId) {
		String DeptLongId = null;
    	Map<String, String> params = new HashMap<String , String>();
    	params.put("networkId", networkId);
    	// The single user id is sent under the plural key userIds.
    	params.put("userIds", userId);
        String result = getDataFromOpenOrg("/openaccess/org/getDeptLongIdByNetworkIdAndUserId", params, "JSON");
        
        List<Map> DeptLongIdList = new ArrayList<Map>();
        JSONObject jsonResult = null;
        
        try {
            jsonResult = JSONObject.fromObject(result);
            if(!jsonResult.getBoolean("success")){
                LOGGER.info("getadminbynetworkidandopenid()获取数据出错,传入参数为networkId："+networkId+",userId:"+userId+"!");
            } else {
            	DeptLongIdList = (List)jsonResult.get("data");
            	// Only the first map in the data list is read, and each of its values overwrites
            	// the previous one, so the result is the value of the last key iterated. For
            	// example, a one-entry map {u1: "x"} yields "x".
            	if(DeptLongIdList != null && DeptLongIdList.size()>0){
            		Map DeptLongMap = (Map) DeptLongIdList.get(0);
            		if(DeptLongMap!=null){
            			for(Object key : DeptLongMap.keySet()){
            				DeptLongId =  (String) DeptLongMap.get(key);
            			}
            		}
            	}
            }
        } catch (Exception e) {
            LOGGER.info("getadminbynetworkidandopenid()获取数据时出错，" + e);
        }
        // The result is null, not "", when the reply is unsuccessful or the data list is empty.
        return DeptLongId;
	}
	
	/**
	 *由open获取管理员信息
	 */
	@Override
	public List<Map> getadminbynetworkidandopenid(String networkId, String openId) {
		Map<String, String> params = new HashMap<String , String>();
    	// The parameter keys here are the lowercase networkid and openid, unlike the networkId key
    	// sent by the org endpoints above.
    	params.put("networkid", networkId);
    	params.put("openid", openId);
        String result = getDataFromOpenOrg("/openaccess/person/getadminbynetworkidandopenid", params, "JSON");
        
        List<Map> OrgsAdminList = new ArrayList<Map>();
        JSONObject jsonResult = null;
        
        try {
            jsonResult = JSONObject.fromObject(result);
            if(!jsonResult.getBoolean("success")){
                LOGGER.info("getadminbynetworkidandopenid()获取数据出错,传入参数为networkId："+networkId+",openId:"+"!");
            } else {
            	// Returns the raw data list of admin maps, or the empty list when the reply is
            	// unsuccessful or unparsable.
            	OrgsAdminList = (List)jsonResult.get("data");
            }
        } catch (Exception e) {
            LOGGER.info("getadminbynetworkidandopenid()获取数据时出错，" + e);
        }
        return OrgsAdminList;
	}
	
	/**
	 * 由open系统获取管理员信息并转为对应权限
	 */
	@Override
	public String getAdminDeptId(String networkId, String openId) {
		// Turns the admin data into a permission string: "_root" for a system admin, otherwise a
		// comma-joined list of the org ids the user administers, otherwise "".
		List<Map> OrgsAdminList = getadminbynetworkidandopenid(networkId, openId);
		String deptId = "";
		if(OrgsAdminList != null && OrgsAdminList.size()>0){
			for(Map tempMap : OrgsAdminList){
				List<Map> orgInfoList = (List)tempMap.get("sysAdmin");
				// A non-empty sysAdmin list in any entry returns "_root" at once, discarding any
				// orgAdmin ids gathered from earlier entries.
				if(orgInfoList != null && orgInfoList.size()>0){//超级管理员
					deptId = "_root";//表示超级管理员
					return deptId;
				}else{//部门管理员
					orgInfoList = (List)tempMap.get("orgAdmin");
					if(orgInfoList != null && orgInfoList.size()>0){
						for(int i=0;i<orgInfoList.size();i++){
							Map<String, String> orgAdmininfoMap = (Map)orgInfoList.get(i);
							// A comma follows every id; for example, ids d1 and d2 build "d1,d2,"
							// before trimming.
							deptId += orgAdmininfoMap.get("id")+",";
						}
					}
				}
			}
		}
		// Drops the trailing comma, so "d1,d2," becomes "d1,d2"; an empty string is returned as it
		// is.
		if(!StringUtils.isEmpty(deptId)) {deptId = deptId.substring(0, deptId.length()-1);}
		return deptId;
	}
}
