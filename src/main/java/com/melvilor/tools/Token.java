package com.melvilor.tools;

/**
 * One element of a calculator expression: its text and its type.
 */
public class Token {

	private String value;
	private TokenType type;

	public Token(String value, TokenType type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public TokenType getType() {
		return type;
	}

	public void setType(TokenType type) {
		this.type = type;
	}
}
