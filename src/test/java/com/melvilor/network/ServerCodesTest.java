/*
 * Checks the lookups of CommandCode and ErrorCode: every constant's code maps back to it, a
 * reply's code is its request's code plus one, and codes with no constant fall back to CODE_CHECK
 * or ERROR_UNKNOWN.
 */
package com.melvilor.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ServerCodesTest {

	@Test
	public void commandCodesRoundTrip() {
		for (CommandCode code : CommandCode.values()) {
			assertEquals(code, CommandCode.fromCode(code.getCode()));
		}
	}

	@Test
	public void replyIsRequestPlusOne() {
		assertEquals(CommandCode.CODE_ADD_USER_BACK, CommandCode.fromCode(CommandCode.CODE_ADD_USER.getCode() + 1));
		// 0x1F has a constant of its own, while 0x20, tested below, is expected to fall back.
		assertEquals(CommandCode.CODE_REG_QUERY_BACK, CommandCode.fromCode(0x1F));
	}

	@Test
	public void unknownCodesFallBack() {
		assertEquals(CommandCode.CODE_CHECK, CommandCode.fromCode(0x20));
		assertEquals(CommandCode.CODE_CHECK, CommandCode.fromCode(-1));
		assertEquals(ErrorCode.ERROR_UNKNOWN, ErrorCode.fromCode(-1));
		assertEquals(ErrorCode.ERROR_UNKNOWN, ErrorCode.fromCode(25));
	}

	@Test
	public void errorCodesRoundTrip() {
		// Early constants sit one slot past their code, so the lookup scans: 5 is ERROR_PASSWORD.
		assertEquals(ErrorCode.ERROR_PASSWORD, ErrorCode.fromCode(5));
		assertEquals(ErrorCode.ERROR_USER_EXIST, ErrorCode.fromCode(4));
		assertEquals(ErrorCode.ERROR_CONNECTION_FAILED, ErrorCode.fromCode(0xFF));
		assertEquals("ERROR_PASSWORD", ErrorCode.ERROR_PASSWORD.getName());
	}
}
