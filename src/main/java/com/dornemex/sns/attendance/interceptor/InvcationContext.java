package com.dornemex.sns.attendance.interceptor;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @description：拦截器上下文接口类
 */

public interface InvcationContext {
    void next(InvcationContext context);

    /**
     * 获取网络ID
     * 
     * @return
     */
    String getNetworkId();

    /**
     * 获取用户Id
     * 
     * @return
     */
    String getUserId();

    /**
     * 获取起始时间
     * 
     * @return
     */
    Date getFrom();

    /**
     * 获取结束时间
     * 
     * @return
     */
    Date getTo();

    /**
     * 是否是特殊企业
     * 
     * @return
     */
    boolean isExtra();

    /**
     * 获取查询用户id
     * 
     * @return
     */
    String getQueryUserId();

    /**
     * 获取排序方式
     * 
     * @return
     */
    String getSort();

    /**
     * 获取状态
     * 
     * @return
     */
    int getStatus();

    /**
     * 获取当前页
     * 
     * @return
     */
    int getPage_index();

    /**
     * 获取条数
     * 
     * @return
     */
    int getLimit();

    /**
     * 获取查询方式
     * 
     * @return
     */
    int getQry();

    /**
     * 获取视图名称
     * 
     * @return
     */
    String getView_str();

    /**
     * 获取群组中的Id
     * 
     * @return
     */
    List<String> getMembers();

    /**
     * 是否包括子部门
     * 
     * @return
     */
    boolean isIncludeChild();

    /**
     * 获取部门全路径
     * 
     * @return
     */
    String getDeptFullPath();

    /**
     * 获取部门编码
     * 
     * @return
     */
    String getDeptLongPath();

    /**
     * 是否导出
     * 
     * @return
     */
    boolean isExport();

    /**
     * 获取文件写出流
     * 
     * @return
     */
    OutputStreamWriter getCsvwriter();

    /**
     * 获取字节输出流
     * 
     * @return
     */
    OutputStream getOutputStream();

    /**
     * 获取返回数据
     * 
     * @return
     */
    List<Map<String, Object>> getDetails();

    /**
     * 获取总记录条数
     * 
     * @return
     */
    long getTotal();

    /**
     * 获取部门ID集合
     * 
     * @return
     */
    List<String> getDeptIds();

    /**
     * 设置返回数据
     */
    void setDetails(List<Map<String, Object>> details);

    /**
     * 设置总记录条数
     */
    void setTotal(long total);

    /**
     * 设置群组中的用户Id
     */
    void setMembers(List<String> members);

    /**
     * 设置部门ID集合
     * 
     * @param ids
     */
    void setDeptIds(List<String> ids);

    /**
     * 设置是否包含子部门
     */
    void setIncludeChild(boolean includeChild);

    /**
     * 设置视图名称
     * 
     * @param view_str
     */
    void setView_str(String view_str);

    /**
     * 设置部门全路径
     */
    void setDeptFullPath(String deptFullPath);

    /**
     * 设置部门编码
     */
    void setDeptLongPath(String deptLongPath);

    /**
     * 设置是否导出
     */
    void setExport(boolean export);

    /**
     * 设置文件写出流
     */
    void setCsvwriter(OutputStreamWriter csvwriter);

    /**
     * 设置字节输出流
     */
    void setOutputStream(OutputStream outputStream);
}
