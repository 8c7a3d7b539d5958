/* Stand-in for the company platform's user repository: the project only has it injected. */
package com.dornemex.cbos.user.dao;

import org.springframework.stereotype.Repository;

@Repository
public class UserRepository {
}
