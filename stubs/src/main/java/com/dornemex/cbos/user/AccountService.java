/* Stand-in for the company platform's account service, answering from the platform data file. */
package com.dornemex.cbos.user;

import org.springframework.stereotype.Service;
import stubs.PlatformData;

import java.util.ArrayList;
import java.util.List;

@Service
public class AccountService {

    public List<Account> findAccount(String userId) {
        List<Account> accounts = new ArrayList<Account>();
        for (String name : PlatformData.strings(PlatformData.find("users", "id", userId), "accounts")) {
            Account account = new Account();
            account.setName(name);
            accounts.add(account);
        }
        return accounts;
    }
}
