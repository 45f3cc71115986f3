/*
 * Exercises share-link fans, the bonus payout account, and share-link recording after account
 * creation, partly through routes and partly by calling services directly. member() creates a
 * member and a mini-program account through the services and can link the new open id under a
 * parent's. The fan test uses it to build a chain where A is B's parent and B is C's. Member
 * routes find the caller by the open-id cookie; admin routes accept a member id or an open id.
 */
package com.cyvedex.member;

import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.domain.MemberLevel;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.service.impl.MemberLevelService;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.share.component.ShareLinkComponent;
import com.cyvedex.share.service.ShareLinkService;
import com.cyvedex.util.BaseDomainUtil;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * SC-06, SC-07 (fans), BW-01/BW-02 (payout account), EH-09 (share link on account creation).
 */
class MemberJobsTest extends JobsTestBase {

    @Autowired
    private MemberService memberService;
    @Autowired
    private MemberAccountService memberAccountService;
    @Autowired
    private MemberLevelService memberLevelService;
    @Autowired
    private ShareLinkService shareLinkService;
    @Autowired
    private ShareLinkComponent shareLinkComponent;

    /** A member with a mini-program account whose openId is returned; its member id is the openId + "-m". */
    private String member(String appellation, String parentOpenId) {
        String openId = "o-" + id();
        Member member = memberService.createByWechat(appellation, "http://img/" + appellation, 0);
        // The id is set before registering, so the member and its program account are created
        // under it.
        member.setId(openId + "-m");
        member.setAppId(appId);
        memberService.registInWechatWithMobile(member, memberAccountService.createProgramAccount(openId, member.getId(), appId), null, null);
        if (parentOpenId != null) {
            // The link runs from the new open id to the parent's; C under B is what makes C a
            // second-level fan of A.
            shareLinkService.insert(shareLinkService.buildShareLink(openId, parentOpenId, appId));
        }
        return openId;
    }

    @Test
    void fansOfAMemberForTheMemberAndTheAdmin() throws Exception {
        MemberLevel entry = new MemberLevel();
        BaseDomainUtil.initBaseDomain(entry, appId);
        entry.setLevel(0);
        entry.setIconUrl("http://img/level0");
        // A level-0 entry with an icon is inserted first, so the fans' level and levelIconUrl can
        // be checked.
        memberLevelService.insert(entry);
        String a = member("A", null);
        String b = member("B", a);
        String c = member("C", b);
        // The fan routes identify A by the open-id cookie, not by member id.
        Cookie me = new Cookie("session_open_id", a);

        mvc.perform(get("/api/v1/shareLink/pageFirstFans").header("appId", appId).cookie(me))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].id").value(b))
                .andExpect(jsonPath("$.data.list[0].appellation").value("B"))
                .andExpect(jsonPath("$.data.list[0].level").value(0))
                .andExpect(jsonPath("$.data.list[0].levelIconUrl").value("http://img/level0"));
        // Second-level fans of A are B's fans, which here is only C.
        mvc.perform(get("/api/v1/shareLink/pageSecondFans").header("appId", appId).cookie(me))
                .andExpect(jsonPath("$.data.list", hasSize(1)))
                .andExpect(jsonPath("$.data.list[0].id").value(c));
        // The total is first plus second: 1 + 1 = 2.
        mvc.perform(get("/api/v1/shareLink/sumFansCount").header("appId", appId).cookie(me))
                .andExpect(jsonPath("$.data.first").value(1))
                .andExpect(jsonPath("$.data.second").value(1))
                .andExpect(jsonPath("$.data.total").value(2));
        // The appellation filter X matches nobody, so the total drops to 0.
        mvc.perform(get("/api/v1/shareLink/sumFansCount").header("appId", appId).cookie(me).param("appellation", "X"))
                .andExpect(jsonPath("$.data.total").value(0));

        // The admin names the member by id; its program account gives the openId.
        mvc.perform(get("/api/admin/v1/shareLink/pageFirstFans").header("appId", appId).header("userId", "admin")
                .param("memberId", a + "-m"))
                .andExpect(jsonPath("$.data.list", hasSize(1)))
                .andExpect(jsonPath("$.data.list[0].openId").value(b))
                .andExpect(jsonPath("$.data.list[0].memberId").value(b + "-m"));
        // The admin can also name the member by open id; A's second-level fan is C.
        mvc.perform(get("/api/admin/v1/shareLink/pageSecondFans").header("appId", appId).header("userId", "admin")
                .param("openId", a))
                .andExpect(jsonPath("$.data.list[0].appellation").value("C"));
    }

    @Test
    void bindAPayoutAccountAndCheckIt() throws Exception {
        // Only a member-id cookie is sent; no member row is inserted for it.
        Cookie me = new Cookie("session_member_id", "m-" + id());
        // Binding without accountType is refused before anything is stored.
        mvc.perform(post("/api/v1/bonusWithdrawAccount/bind").header("appId", appId).cookie(me)
                .param("payeeAccount", "a@pay").param("payeeRealName", "Ann"))
                .andExpect(jsonPath("$.message").value("账户类型不能为空"));
        // Both binds of type 1 report one affected row.
        for (String account : new String[]{"a@pay", "b@pay"}) {
            mvc.perform(post("/api/v1/bonusWithdrawAccount/bind").header("appId", appId).cookie(me)
                    .param("accountType", "1").param("payeeAccount", account).param("payeeRealName", "Ann"))
                    .andExpect(jsonPath("$.data.row").value(1));
        }
        // The second bind replaced the first.
        mvc.perform(get("/api/v1/bonusWithdrawAccount/getBind").header("appId", appId).cookie(me).param("accountType", "1"))
                .andExpect(jsonPath("$.data.payeeAccount").value("b@pay"))
                .andExpect(jsonPath("$.data.appId").value(appId));
        mvc.perform(get("/api/v1/bonusWithdrawAccount/isBind").header("appId", appId).cookie(me).param("accountType", "1"))
                .andExpect(jsonPath("$.data.isBind").value(true));
        // Binding is tracked per account type, so type 2 stays unbound.
        mvc.perform(get("/api/v1/bonusWithdrawAccount/isBind").header("appId", appId).cookie(me).param("accountType", "2"))
                .andExpect(jsonPath("$.data.isBind").value(false));
    }

    @Test
    void createdMiniProgramAccountRecordsTheShareLink() {
        String parent = "o-" + id();
        MemberAccount shared = memberAccountService.createProgramAccount("o-" + id(), "m1", appId);
        MockHttpServletRequest request = new MockHttpServletRequest();
        // shp=1 with shpr naming the parent open id makes doAfterCreate record that parent for the
        // new account.
        request.setParameter("shp", "1");
        request.setParameter("shpr", parent);
        shareLinkComponent.doAfterCreate(shared, request);
        MemberAccount unshared = memberAccountService.createProgramAccount("o-" + id(), "m2", appId);
        // Without the share parameters a link is still recorded, with parent "0".
        shareLinkComponent.doAfterCreate(unshared, new MockHttpServletRequest());

        // Links are looked up by the account's username, which is the open id passed at creation.
        assertEquals(parent, shareLinkService.selectByMemberId(shared.getUsername(), appId).getParentId());
        assertEquals("0", shareLinkService.selectByMemberId(unshared.getUsername(), appId).getParentId());
    }
}
