package com.melvilor.tools;

/**
 * Kind of the calculator's last input. The token states share their values with TokenType; 0 is
 * kept for no input, since the result message uses what = 0.
 */
public enum InputState {
	Input_Null(0),
	Input_Number(1),
	Input_Point(2),
	Input_Operator_Add(3),
	Input_Operator_Sub(4),
	Input_Operator_Multiply(5),
	Input_Operator_Divide(6),
	Input_Operator_Sqrt(7),
	Input_Operator_Sin(8),
	Input_Operator_Cos(9),
	Input_Operator_Tan(10),
	Input_Operator_Bracket_Left(11),
	Input_Operator_Bracket_Right(12),
	Input_Pi(13),
	Equal(14),
	ERROR(15);

	private final int value;

	InputState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static InputState fromValue(int value) {
		for (InputState state : values()) {
			if (state.value == value) {
				return state;
			}
		}
		return Input_Null;
	}
}
