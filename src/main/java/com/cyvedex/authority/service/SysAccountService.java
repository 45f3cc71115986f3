/*
 * Manages admin accounts and their password digests. create builds an unsaved account with a fresh
 * salted hash, and matches recomputes hash from the salt kept in the stored value, so the two must
 * agree on the "salt:hex" layout. getMapper gives the inherited BaseService methods the same
 * mapper.
 */
package com.cyvedex.authority.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.authority.domain.SysAccount;
import com.cyvedex.authority.persistence.SysAccountMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.util.BaseDomainUtil;
import com.cyvedex.util.SequenceUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 后台账号。密码存为 "盐:SHA-256(盐+密码)" 的十六进制。
 */
@Service
public class SysAccountService extends BaseService<SysAccount> {

    @Autowired
    private SysAccountMapper mapper;

    @Override
    public CrudMapper<SysAccount> getMapper() {
        return mapper;
    }

    /**
     * 任一类型、任一应用中登录名为 username 的账号，没有时为 null
     */
    public SysAccount selectByUsername(String username) {
        // There is no type, app or isDeleted filter, so the same username in another app or of
        // another type also matches.
        return mapper.select(JpaCriteria.builder().eq("username", username));
    }

    public SysAccount selectByUsername(String username, int type, String appId) {
        return mapper.select(JpaCriteria.builder().eq("username", username).eq("type", type).eq("appId", appId));
    }

    /**
     * 只构建新账号（密码已加盐摘要），不保存；调用方设置 type/userId 后保存
     */
    public SysAccount create(String appId, String name, String username, String password) {
        SysAccount account = new SysAccount();
        BaseDomainUtil.initBaseDomain(account, appId);
        account.setName(name);
        account.setUsername(username);
        // Each account gets a new salt from SequenceUtil with length argument 16; a 16-character
        // salt makes the stored value 16 + 1 + 64 = 81 characters.
        account.setPassword(hash(SequenceUtil.createRandomLowerCaseLetterAndNumberSequence(16), password));
        return account;
    }

    /**
     * 密码与账号保存的摘要是否一致
     */
    public boolean matches(SysAccount account, String password) {
        String stored = account.getPassword();
        // split > 0 rejects a null value, a missing colon and an empty salt, and each of these
        // makes matches false.
        int split = stored == null ? -1 : stored.indexOf(':');
        return split > 0 && password != null
                && MessageDigest.isEqual(stored.getBytes(StandardCharsets.UTF_8), hash(stored.substring(0, split), password).getBytes(StandardCharsets.UTF_8));
    }

    public static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(salt).append(':');
            for (byte b : digest) {
                // %02x on a byte gives two unsigned lowercase hex digits, so -1 becomes "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
