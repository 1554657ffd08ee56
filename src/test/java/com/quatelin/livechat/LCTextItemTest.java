/*
 * Checks LCTextItem.init on three texts. Text with an email address, phone number or web address
 * is flagged illegal whichever way it travels. Only received text has each such part replaced with
 * six asterisks. Ordinary text with a small number is neither flagged nor changed.
 */
package com.quatelin.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LCTextItemTest {

	@Test
	public void contactDetailsAreMaskedOnlyInReceivedText() {
		LCTextItem recv = new LCTextItem();
		recv.init("mail me at anna@example.com or call 555 123 4567", LCMessageItem.SendType.Recv);
		assertTrue(recv.illegal);
		assertEquals("mail me at ****** or call ******", recv.message);

		LCTextItem sent = new LCTextItem();
		sent.init("see www.example.com", LCMessageItem.SendType.Send);
		assertTrue(sent.illegal);
		assertEquals("see www.example.com", sent.message);

		LCTextItem plain = new LCTextItem();
		plain.init("I am 25 and live in Kyiv", LCMessageItem.SendType.Recv);
		assertFalse(plain.illegal);
		assertEquals("I am 25 and live in Kyiv", plain.message);
	}
}
