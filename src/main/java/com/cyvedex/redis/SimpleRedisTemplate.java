/*
 * Wraps Spring's StringRedisTemplate so values are stored as JSON strings through one shared
 * Jackson ObjectMapper, with plain-string, counter and hash operations beside them. doInLock gives
 * a simple distributed lock. It keeps trying SETNX on a "lock:" key holding a random token and an
 * expiry, runs the callback once it holds the key, and afterwards deletes the key only if the key
 * still holds its token.
 */
package com.cyvedex.redis;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

import com.cyvedex.exception.WegoException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Redis 的简单封装：对象以 JSON 保存
 */
@Component
public class SimpleRedisTemplate {

    /**
     * The lock key expires after 30 seconds, so a holder that dies cannot block others for ever. A
     * callback that runs longer than that can lose the lock to another caller.
     */
    private static final Duration LOCK_EXPIRE = Duration.ofSeconds(30);
    /**
     * Total time spent retrying for the lock before giving up.
     */
    private static final long LOCK_WAIT_MILLIS = 5000;

    /**
     * Unknown properties are ignored when reading, so stored JSON with extra fields still reads
     * into a class that lacks them.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Autowired
    private StringRedisTemplate redis;

    public void set(String key, Object value) {
        redis.opsForValue().set(key, toJson(value));
    }

    /** 不存在时返回 null */
    public <T> T get(String key, Class<T> type) {
        return fromJson(redis.opsForValue().get(key), type);
    }

    public long incr(String key) {
        // Redis INCR starts a missing key from 0, so the first call returns 1.
        return redis.opsForValue().increment(key);
    }

    public String getString(String key) {
        return redis.opsForValue().get(key);
    }

    public void setString(String key, String value) {
        redis.opsForValue().set(key, value);
    }

    public void putMap(String key, Object field, Object value) {
        // The field is stored as its String.valueOf text, for example 42 becomes "42".
        redis.opsForHash().put(key, String.valueOf(field), toJson(value));
    }

    /** 不存在时返回空 map；值按 JSON 还原（写入 int 读出 Integer） */
    public Map<Object, Object> getMap(String key) {
        Map<Object, Object> result = new HashMap<>();
        // Reading into Object.class gives plain JSON types: maps for objects, lists for arrays and
        // Integer for small whole numbers.
        redis.opsForHash().entries(key).forEach((k, v) -> result.put(k, fromJson((String) v, Object.class)));
        return result;
    }

    /**
     * 在以 lockKey 为键的分布式锁（SETNX，带过期时间）内执行 callback，结束后释放锁。
     * 等待超时仍未取得锁时抛出 WegoException。
     */
    public <T> T doInLock(String lockKey, Function<String, T> callback) {
        String key = "lock:" + lockKey;
        String token = UUID.randomUUID().toString();
        long deadline = System.currentTimeMillis() + LOCK_WAIT_MILLIS;
        // setIfAbsent is true only when this call created the key. Retries every 50 ms until the
        // deadline, which is about 100 tries in 5 seconds.
        while (!Boolean.TRUE.equals(redis.opsForValue().setIfAbsent(key, token, LOCK_EXPIRE))) {
            if (System.currentTimeMillis() > deadline) {
                throw new WegoException("操作太频繁，请稍后再试");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before failing, so code further up can still see
                // the interruption.
                Thread.currentThread().interrupt();
                throw new WegoException("操作被中断，请稍后再试");
            }
        }
        try {
            return callback.apply(lockKey);
        } finally {
            // The key is deleted only if it still holds this call's token, so a lock that expired
            // and was taken by another caller is left in place.
            if (token.equals(redis.opsForValue().get(key))) {
                redis.delete(key);
            }
        }
    }

    private String toJson(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
