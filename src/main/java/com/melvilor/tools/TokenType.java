package com.melvilor.tools;

/**
 * Types of calculator tokens. Each value equals the value of the InputState that the token leaves
 * behind, so the state can be recovered from the last token.
 */
public enum TokenType {
	INT_TYPE(1),
	DOUBLE_TYPE(2),
	OPERATOR_Add_TYPE(3),
	OPERATOR_Sub_TYPE(4),
	OPERATOR_Multiply_TYPE(5),
	OPERATOR_Divide_TYPE(6),
	OPERATOR_Sqrt_TYPE(7),
	OPERATOR_Sin_TYPE(8),
	OPERATOR_Cos_TYPE(9),
	OPERATOR_Tan_TYPE(10),
	OPERATOR_Bracket_Left_TYPE(11),
	OPERATOR_Bracket_Right_TYPE(12),
	PI_TYPE(13);

	private final int value;

	TokenType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
