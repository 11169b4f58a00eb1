/*
 * Immutable pair of an Integer code and a String message, set once in the constructor and read
 * back through getters.
 */
package com.wellebex.quote.widget.keyboard;

public class CodeMessage {

	private Integer code;

	private String message;


	public CodeMessage(Integer code, String message) {
		super();
		this.code = code;
		this.message = message;
	}

	public Integer getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
