/*
 * Checks that OpenOrgService reads department members, member counts, the department tree and a
 * user's long department id from the platform's HTTP API for network N1. It also checks that
 * unknown departments or networks give empty answers rather than errors.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dornemex.sns.attendance.service.OpenOrgService;
import com.dornemex.sns.attendance.vo.OpenDeptDetail;

import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

public class PlatformTest {

    /**
     * Department ids are the MD5 hex of the backslash-joined path of names from the top of the
     * organisation, so these constants match the ids the platform returns.
     */
    private static final String RD = DigestUtils.md5Hex("Dornemex\\研发部");
    private static final String BACKEND = DigestUtils.md5Hex("Dornemex\\研发部\\后端组");

    @Test
    public void departmentsComeFromThePlatformApi() throws Exception {
        OpenOrgService openOrgService = RunningProgram.bean(OpenOrgService.class);

        assertEquals(List.of("u1"), openOrgService.getDeptMembers("N1", RD));
        assertEquals(List.of("u1", "u2"), openOrgService.getDeptAllMembers("N1", RD));
        OpenDeptDetail rd = openOrgService.getOrgStructure("N1", RD);
        assertEquals("研发部", rd.getName());
        assertEquals(BACKEND, rd.getSubDept().get(0).getId());
        // A user's long department id lists ids from the user's own department up to the top,
        // joined by "!": here the back-end group, then its parent, then the root.
        assertEquals(BACKEND + "!" + RD + "!" + DigestUtils.md5Hex("Dornemex"),
                openOrgService.getDeptLongIdByNetworkIdAndUserId("N1", "u2"));
    }

    @Test
    public void anUnknownDepartmentOrNetworkAnswersEmpty() throws Exception {
        OpenOrgService openOrgService = RunningProgram.bean(OpenOrgService.class);

        // A missing department gives null for its members but a count of 0, and its structure
        // reports no sub-departments.
        assertNull(openOrgService.getDeptAllMembers("N1", "no-such-dept"));
        assertEquals(0, openOrgService.countDeptAllMembers("N1", "no-such-dept"));
        assertFalse(openOrgService.getOrgStructure("N1", "no-such-dept").isHavaSub());
        assertNull(openOrgService.getDeptDetail("no-such-network", "u1"));
    }
}
