/*
 * Checks the authorization service: granting departments to users, how grants merge, refused
 * grants, system administrators and the mapping of company administrator oIds to user ids.
 * Department ids are MD5 hex digests of the full department path with backslash separators, so RD
 * is the parent of BACKEND and ROOT sits above both. Several tests share network N1 and fixed user
 * ids, while the others use a nanoTime network so their counts start at zero.
 */
package com.dornemex.sns.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornemex.sns.attendance.domains.AuthTable;
import com.dornemex.sns.attendance.domains.EAdministrator;
import com.dornemex.sns.attendance.exceptions.AttendanceException;
import com.dornemex.sns.attendance.service.AuthService;
import com.dornemex.sns.attendance.service.EAdministratorService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

public class AuthTest {

    private static final String ROOT = DigestUtils.md5Hex("Dornemex");
    private static final String RD = DigestUtils.md5Hex("Dornemex\\研发部");
    private static final String BACKEND = DigestUtils.md5Hex("Dornemex\\研发部\\后端组");
    private static final String MARKET = DigestUtils.md5Hex("Dornemex\\市场部");

    /**
     * Collects the short names of the departments a grant table holds, treating a missing list as
     * empty so a user with every grant removed yields an empty set instead of a null-pointer
     * failure.
     */
    private static Set<String> grantedDepts(AuthTable authTable) {
        Set<String> depts = new HashSet<String>();
        for (AuthTable.Permission permission : authTable.getAuthDepts() == null
                ? Collections.<AuthTable.Permission>emptyList() : authTable.getAuthDepts()) {
            depts.add(permission.getDept_short_name());
        }
        return depts;
    }

    @Test
    public void aGrantedDepartmentCountsItsManager() throws Exception {
        AuthService auth = RunningProgram.bean(AuthService.class);

        auth.addAuthTable("N1", "u2", MARKET, "u1");

        // After MARKET is granted to u2, one holder is counted for that department and the first
        // page of holders names that user.
        assertEquals(1, auth.countPermissionByDeptId("N1", Arrays.asList(MARKET)));
        assertEquals("lisi", auth.getPermissionListByDeptId("N1", Arrays.asList(MARKET), null, 0, 10).get(0).getName());
    }

    @Test
    public void grantsMergeWithTheDepartmentsAlreadyHeldAndUpdatesReplaceThem() throws Exception {
        AuthService auth = RunningProgram.bean(AuthService.class);

        // BACKEND lies under RD, so adding it to a user who holds RD leaves only RD; adding ROOT
        // then absorbs RD as well.
        auth.addAuthTable("N1", "u3", RD, "u1");
        auth.addAuthTable("N1", "u3", BACKEND, "u1");
        assertEquals(Collections.singleton("研发部"), grantedDepts(auth.find("N1", "u3")));
        auth.addAuthTable("N1", "u3", ROOT, "u1");
        assertEquals(Collections.singleton("Dornemex"), grantedDepts(auth.find("N1", "u3")));

        // Update replaces the held departments instead of merging, so only BACKEND remains even
        // though ROOT covered it.
        auth.updateAuthTable("N1", "u3", BACKEND, "u1");
        assertEquals(Collections.singleton("后端组"), grantedDepts(auth.find("N1", "u3")));
        auth.delPermissionByDeptId("N1", "u3", Arrays.asList(BACKEND), "u1");
        assertTrue(grantedDepts(auth.find("N1", "u3")).isEmpty());
    }

    @Test
    public void badGrantsAreRefused() throws Exception {
        AuthService auth = RunningProgram.bean(AuthService.class);
        // The AssertionError is thrown inside the try but only AttendanceException is caught, so a
        // grant that succeeds fails the test.
        try {
            auth.addAuthTable("N1", "u4", "", "u1");
            throw new AssertionError("an empty department was granted");
        } catch (AttendanceException expected) {
        }
        try {
            auth.addAuthTable("N1", "u4", "no-such-dept", "u1");
            throw new AssertionError("an unknown department was granted");
        } catch (AttendanceException expected) {
        }
    }

    @Test
    public void aSystemAdministratorIsValidatedOnItsOwnDepartment() throws Exception {
        AuthService auth = RunningProgram.bean(AuthService.class);
        String network = "AU" + System.nanoTime();

        auth.addNewSystemAdmin(network, null, "u1", AuthTable.Type.SYSTEM_ADMIN, "u1");

        // The admin passes validation for one department name but not for another, and a different
        // user fails on the same department.
        assertTrue(auth.validate(network, "u1", "研发部"));
        assertFalse(auth.validate(network, "u1", "市场部"));
        assertFalse(auth.validate(network, "u2", "研发部"));
        assertEquals(1L, (long) auth.countUsersByAuths(network, AuthTable.Type.SYSTEM_ADMIN));
        assertEquals("u1", auth.getUsersByAuths(network, AuthTable.Type.SYSTEM_ADMIN, 0, 10).get(0).getId());
        // Deleting by user id removes the admin role, bringing the count back to zero.
        auth.delAuthByUserId(network, "u1");
        assertEquals(0L, (long) auth.countUsersByAuths(network, AuthTable.Type.SYSTEM_ADMIN));
    }

    @Test
    public void companyAdministratorsAreMappedToTheirUsers() throws Exception {
        EAdministratorService admins = RunningProgram.bean(EAdministratorService.class);
        String network = "AU" + System.nanoTime();
        EAdministrator admin = new EAdministrator();
        admin.setNetworkId(network);
        admin.setEid("E9");
        admin.setoIds(Arrays.asList("o1", "o2"));
        admins.saveEAdministrator(admin);

        // Copied and sorted so the comparison below does not depend on the order the service
        // returns.
        List<String> userIds = new ArrayList<String>(admins.getUserIdsByOIds(network));
        Collections.sort(userIds);
        assertEquals(Arrays.asList("u1", "u2"), userIds);
        // A network with no saved administrator yields an empty list, not null.
        assertTrue(admins.getUserIdsByOIds(network + "-none").isEmpty());
    }
}
