// Stand-in for T store's guide PDU of a receipt check's answer.
package com.skplanet.dev.guide.pdu;

public class VerifyReceipt {
	public final int status;
	public final String detail;
	public final String message;

	public VerifyReceipt(int status, String detail, String message) {
		this.status = status;
		this.detail = detail;
		this.message = message;
	}

	@Override
	public String toString() {
		return "status=" + status + " detail=" + detail + " message=" + message;
	}
}
