package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ChatGuardTest {
    @Test
    void lowersShoutingButNotShortOrMixedText() {
        assertTrue(TextUtils.shouldLowercaseCaps("HELLO THERE", 50));
        assertEquals("привет всем", TextUtils.lowercase("ПРИВЕТ ВСЕМ"));

        assertFalse(TextUtils.shouldLowercaseCaps("HELLO world", 50));
        assertTrue(TextUtils.shouldLowercaseCaps("HELLO worlD", 50));
        assertFalse(TextUtils.shouldLowercaseCaps("OK", 10));
        assertTrue(TextUtils.shouldLowercaseCaps("ПРИВЕТСТВУЮЩИЙ", 50));
        assertFalse(TextUtils.shouldLowercaseCaps("1234 !!!!", 10));
        assertFalse(TextUtils.shouldLowercaseCaps("   ", 10));
        assertFalse(TextUtils.shouldLowercaseCaps(null, 10));
        assertEquals("", TextUtils.lowercase(null));
    }

    @Test
    void findsRunsOfRepeatedSymbols() {
        assertTrue(TextUtils.hasRepeatedRun("heeey", 3));
        assertFalse(TextUtils.hasRepeatedRun("heey", 3));
        assertFalse(TextUtils.hasRepeatedRun("aabaa", 3));
        assertFalse(TextUtils.hasRepeatedRun("aAa", 2));
        assertFalse(TextUtils.hasRepeatedRun("!!!", 1));
        assertFalse(TextUtils.hasRepeatedRun(null, 3));
    }

    @Test
    void floodLimitBlocksCopiesBeyondTheLimitInsideTheWindow() {
        ChatRateLimiter limiter = new ChatRateLimiter();
        assertFalse(limiter.shouldBlockAndRecord("hi", 0, 2, 10));
        assertFalse(limiter.shouldBlockAndRecord(" hi ", 1_000, 2, 10));
        assertTrue(limiter.shouldBlockAndRecord("hi", 2_000, 2, 10));
        assertFalse(limiter.shouldBlockAndRecord("Hi", 2_000, 2, 10));
        // the copy at 0 is exactly 10 s old and drops out; the blocked one was never counted
        assertFalse(limiter.shouldBlockAndRecord("hi", 10_000, 2, 10));
        assertTrue(limiter.shouldBlockAndRecord("hi", 10_500, 2, 10));

        limiter.clear();
        assertFalse(limiter.shouldBlock("hi", 10_500, 2, 10));
        limiter.record("   ", 10_500);
        limiter.record(null, 10_500);
        assertFalse(limiter.shouldBlock("   ", 10_500, 1, 10));
        // a limit below 1 counts as 1, a window below 1 s as 1 s
        limiter.record("x", 20_000);
        assertTrue(limiter.shouldBlock("x", 20_999, 0, 0));
        assertFalse(limiter.shouldBlock("x", 21_000, 0, 0));
    }

    @Test
    void commandCooldownCoversOnlyPayTpaAndPvp() {
        for (String command : new String[]{"/pay Steve 100", ".tpa Alex", "  /PVP", "/pvp list"}) {
            assertTrue(TextUtils.protectedCooldownCommand(command), command);
        }
        for (String other : new String[]{"/payment", "/tpaccept", "pay Steve", "hi /tpa", null}) {
            assertFalse(TextUtils.protectedCooldownCommand(other), other);
        }
        assertTrue(TextUtils.isCommand("  .spawn"));
        assertFalse(TextUtils.isCommand("hi /spawn"));
        assertFalse(TextUtils.isCommand(null));
    }
}
