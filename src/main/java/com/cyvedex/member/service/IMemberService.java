/*
 * Service contract with a single lookup of a member by its id.
 */
package com.cyvedex.member.service;

import com.cyvedex.member.domain.Member;

public interface IMemberService {

    Member selectById(String id);
}
