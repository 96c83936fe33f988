// Stand-in for T store's guide PDU of a payment answer.
package com.skplanet.dev.guide.pdu;

public class Response {
	public final Result result;

	public Response(String code, String message, String txid, String receipt) {
		result = new Result(code, message, txid, receipt);
	}

	public static class Result {
		public final String code;
		public final String message;
		public final String txid;
		public final String receipt;

		Result(String code, String message, String txid, String receipt) {
			this.code = code;
			this.message = message;
			this.txid = txid;
			this.receipt = receipt;
		}
	}

	@Override
	public String toString() {
		return "code=" + result.code + " message=" + result.message + " txid=" + result.txid;
	}
}
