/*
 * Parses a trend packet as a PacketHeader followed, 16 bytes later, by a QuoteHeaderPacket decoded
 * with the header's code info.
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;

/**
 * PriceVolPacket.java 
 */
public class PriceVolPacket extends BaseResponse {

	public PriceVolPacket(byte[] gatewayPack) {
		try {
			int pos = 0;
			header = new PacketHeader(gatewayPack);
			pos += 16;
			detail = new QuoteHeaderPacket(gatewayPack, pos, this.header.getCodeInfo());
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	public QuoteHeaderPacket getDetail() {
		return detail;
	}

	private QuoteHeaderPacket detail;
}
