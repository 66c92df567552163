/*
 * A keypad calculator screen. Button clicks and hardware keys reach onClick and onKeyDown, which
 * call one append method per key. Each append method checks inputState, extends the inputView text
 * and records the key through addToken, while backspace, deleteToken and refreshState undo keys.
 * inputState, tokens and openBrackets must stay in step with the displayed text. Pressing equals
 * closes any open brackets and runs evaluate, a priority-stack pass over the tokens. The result or
 * an error reaches the screen 300 ms later through handler.
 */
package com.melvilor.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.south.survx.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Registers itself in initViews as the click listener for every keypad button and dispatches each
 * click in onClick.
 */
public class ToolsCalculatorActivity extends CommonBaseActivity implements View.OnClickListener {

	/**
	 * resultView shows the finished expression after equals or an error; inputView shows the
	 * expression being typed, then the result.
	 */
	private EditText resultView;
	private EditText inputView;
	/**
	 * Maps each digit button id to the digit string that onClick passes to appendDigit.
	 */
	private HashMap<Integer, String> digitButtons;
	/**
	 * Tokens behind the inputView text: a number token grows in place as digits are typed, and
	 * after a successful evaluate the list holds a single DOUBLE result token.
	 */
	private List<Token> tokens;
	/**
	 * Kind of the last accepted key; each append method reads it to accept or reject a key, and it
	 * becomes Equal after a result and ERROR after a failure.
	 */
	private InputState inputState = InputState.Input_Null;
	/**
	 * Count of "(" tokens without a matching ")"; appendBracketRight only adds ")" while it is
	 * above zero, and equals closes the rest.
	 */
	private int openBrackets = 0;
	/**
	 * Right-hand operand popped while applying an operator.
	 */
	private double operand ;
	private Stack <Double> operandStack = new Stack<Double>();
	private Stack <Integer> priorityStack= new Stack<Integer>();
	private Stack <TokenType> operatorStack = new Stack<TokenType>();
	/**
	 * Priority of the operator being pushed; evaluate sets it before every pushOperator call, and
	 * pushOperator reads it here instead of taking it as a parameter.
	 */
	private int precedence;
	/**
	 * Bracket depth times 5 at the current token during evaluate.
	 */
	private int bracketWeight;
	/**
	 * Left operand or unary argument while applying an operator; after the final drain it holds
	 * the result.
	 */
	private double lastValue;
	
	@Override
	public void onCreate (Bundle savedInstanceState)	{
		// initViews must run after setContentView because it looks the views up by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tools_calculator);
		initViews();
	}

	

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				inputState = InputState.Equal;
				// The expression, with the "=" added by showEqualAnimation, moves up to resultView
				// before inputView shows the result token.
				resultView.setText(inputView.getText());
				inputView.setText(tokens.get(0).getValue());
			} else if (msg.what == InputState.ERROR.getValue()) {
				inputState = InputState.ERROR;
				resultView.setText(inputView.getText());
				inputView.setText("error");
				// the error stays shown; the next key starts over from the ERROR state
				tokens.clear();
				openBrackets = 0;
			}
		}
	};

	private void clearAll() {
		// Empties the result line and puts the input back to the "0" placeholder with no tokens.
		clearResult();
		resetDisplay();
	}

	// Returns false when evaluation failed (division by zero) and an error was reported.
	private boolean pushOperator(TokenType type) {
		
		// The priority stack only ever rises from bottom to top. A new operator is pushed directly
		// if it outranks the top; otherwise every stacked operator of equal or higher priority is
		// applied first. Equal priorities therefore resolve left to right: in "8-3-2" the second
		// "-" finds the first (1 >= 1), computes 8-3=5, and the end gives 5-2=3.
		if(priorityStack.isEmpty()&&operatorStack.isEmpty()){
			priorityStack.push(precedence);
			operatorStack.push(type);			
		}else if(priorityStack.peek()<precedence){
			priorityStack.push(precedence);
			operatorStack.push(type);	
		}else{
			while(!priorityStack.isEmpty()&&priorityStack.peek()>=precedence){
				priorityStack.pop();
				switch(operatorStack.pop()){
				case OPERATOR_Add_TYPE:
					// Binary operators pop the right operand first and the left one second, which
					// matters for "-" and "÷".
					operand = operandStack.pop();
					lastValue = operandStack.pop();
					operandStack.push(lastValue + operand);
					break;
				case OPERATOR_Sub_TYPE:
					operand = operandStack.pop();
					lastValue = operandStack.pop();
					operandStack.push(lastValue -operand);
					break;
				case OPERATOR_Multiply_TYPE:
					operand = operandStack.pop();
					lastValue = operandStack.pop();
					operandStack.push(lastValue * operand);
					break;
				case OPERATOR_Divide_TYPE:
					operand = operandStack.pop();
					// Only an exact zero divisor is caught; it schedules the error message and
					// stops the whole evaluation.
					if (operand != 0.0)
					{				
						lastValue = operandStack.pop();
						operandStack.push(lastValue / operand);
					}else {
						handler.sendMessageDelayed(
								handler.obtainMessage(InputState.ERROR.getValue()), 300);
						return false;
					}
					break;
				case OPERATOR_Sqrt_TYPE:
					// √, tan, cos and sin each take one operand; a negative √ argument is reported
					// as an error, and the Math trig functions work in radians.
					lastValue =operandStack.pop(); 
					if(lastValue<0)
					{
						handler.sendMessageDelayed(
								handler.obtainMessage(InputState.ERROR.getValue()), 300);
						return false;
					}
					operandStack.push(Math.sqrt(lastValue));
					break;
				case OPERATOR_Tan_TYPE:
					lastValue =operandStack.pop(); 
					operandStack.push(Math.tan(lastValue));
					break;
				case OPERATOR_Cos_TYPE:
					lastValue =operandStack.pop(); 
					operandStack.push(Math.cos(lastValue));
					break;
				case OPERATOR_Sin_TYPE:
					lastValue =operandStack.pop(); 
					operandStack.push(Math.sin(lastValue));
					break;
				default:
						break;
				}
	
			}
			// After the reduction the new operator sits above lower priorities only, keeping the
			// stack rising.
			priorityStack.push(precedence);
			operatorStack.push(type);			
		}
		return true;
	}

	/**
	 * Records one key as tokens and updates inputState. Number keys join the last token while a
	 * number is being typed: pressing "1" then "2" gives one token "12".
	 */
	private void addToken(InputState type, String value) {
		switch (type) {
		case Input_Number:
			if (inputState == InputState.Input_Number) {
				if (tokens.size() > 0) {
					Token t = tokens.get(tokens.size() - 1);
					t.setValue(t.getValue() + value);
					t.setType(TokenType.INT_TYPE);
				} else {
					Token t = new Token(value, TokenType.INT_TYPE);
					tokens.add(t);
				}
			} else if(inputState == InputState.Input_Point){
				if (tokens.size() > 0) {
					Token t = tokens.get(tokens.size() - 1);
					t.setValue(t.getValue() + value);
					t.setType(TokenType.DOUBLE_TYPE);
				} else {
					Token t = new Token("0"+value , TokenType.DOUBLE_TYPE);
					tokens.add(t);
				}
			}
			else {
				// The first digit after an operator, bracket or empty input starts a new INT
				// token.
				Token t = new Token(value, TokenType.INT_TYPE);
				tokens.add(t);
				inputState = InputState.Input_Number;
			}
			break;
		case Input_Operator_Add:
			tokens.add(new Token(value, TokenType.OPERATOR_Add_TYPE));
			inputState = InputState.Input_Operator_Add;
			break;
		case Input_Operator_Sub:
			tokens.add(new Token(value, TokenType.OPERATOR_Sub_TYPE));
			inputState = InputState.Input_Operator_Sub;
			break;
		case Input_Operator_Multiply:
			tokens.add(new Token(value, TokenType.OPERATOR_Multiply_TYPE));
			inputState = InputState.Input_Operator_Multiply;
			break;
		case Input_Operator_Divide:
			tokens.add(new Token(value, TokenType.OPERATOR_Divide_TYPE));
			inputState = InputState.Input_Operator_Divide;
			break;
		case Input_Operator_Sqrt:
			tokens.add(new Token(value, TokenType.OPERATOR_Sqrt_TYPE));
			inputState = InputState.Input_Operator_Sqrt;
			break;
		case Input_Operator_Tan:
			tokens.add(new Token(value, TokenType.OPERATOR_Tan_TYPE));
			inputState = InputState.Input_Operator_Tan;
			// Each function name is followed by its own "(" token, counted in openBrackets, so the
			// display "tan(" matches two tokens and inputState ends as
			// Input_Operator_Bracket_Left.
			addToken( InputState.Input_Operator_Bracket_Left, "(");
			break;
		case Input_Operator_Cos:
			tokens.add(new Token(value, TokenType.OPERATOR_Cos_TYPE));
			inputState = InputState.Input_Operator_Cos;
			addToken( InputState.Input_Operator_Bracket_Left, "(");
			break;
		case Input_Operator_Sin:
			tokens.add(new Token(value, TokenType.OPERATOR_Sin_TYPE));
			inputState = InputState.Input_Operator_Sin;
			addToken( InputState.Input_Operator_Bracket_Left, "(");
			break;
		case Input_Operator_Bracket_Left:
			tokens.add(new Token(value, TokenType.OPERATOR_Bracket_Left_TYPE));
			inputState = InputState.Input_Operator_Bracket_Left;
			openBrackets++;
			break;
		case Input_Operator_Bracket_Right:
			tokens.add(new Token(value, TokenType.OPERATOR_Bracket_Right_TYPE));
			inputState = InputState.Input_Operator_Bracket_Right;
			openBrackets--;
			break;
		case Input_Pi:
			tokens.add(new Token(value, TokenType.PI_TYPE));
			inputState = InputState.Input_Pi;
			break;
		case Input_Point:
			// A point after digits extends the same token ("12" to "12.", now DOUBLE); anywhere
			// else it starts a new "0." token, matching the "0" that appendPoint adds to the
			// display.
			if(inputState == InputState.Input_Number && tokens.size() > 0) {
				Token t = tokens.get(tokens.size() - 1);
				t.setValue(t.getValue() + value);
				t.setType(TokenType.DOUBLE_TYPE);
				inputState = InputState.Input_Point;
			}
			else
			{
				Token t = new Token("0"+value, TokenType.DOUBLE_TYPE);
				tokens.add(t);
				inputState = InputState.Input_Point;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Undoes the last key: it shortens a number token by one character or removes a whole operator
	 * or bracket token. tokens must not be empty here, since get on an empty list throws.
	 */
	private void deleteToken() {
		Token t = tokens.get(tokens.size() - 1);
		if (t.getType() == TokenType.INT_TYPE){
			String s = t.getValue().substring(0, t.getValue().length() - 1);
			// A number with no characters left is removed, and the state is derived again from the
			// new last token.
			if ("".equals(s)) {
				tokens.remove(t);
				refreshState();
			} else {
				t.setValue(s);
				inputState = InputState.Input_Number;
			}			
		}
		else if (t.getType() == TokenType.DOUBLE_TYPE){
			String s = t.getValue().substring(0, t.getValue().length() - 1);
			if("".equals(s)){
				tokens.remove(t);
				refreshState();				
			}else if(s.contains("."))
			{
				t.setValue(s);
				inputState = InputState.Input_Point;
			}
			else {
				t.setValue(s);
				inputState = InputState.Input_Number;
			}
		}
		else {
		// Removing a bracket reverses its change to openBrackets.
		if (t.getType() == TokenType.OPERATOR_Bracket_Left_TYPE)
			openBrackets--;
		else if (t.getType() == TokenType.OPERATOR_Bracket_Right_TYPE)
			openBrackets++;
		tokens.remove(t);
		refreshState();
		}
	}

	private void appendPoint() {

		// A point is refused inside a decimal, after π or ")", and on a shown result.
		if (inputState == InputState.Input_Point
				|| inputState == InputState.Input_Pi
				|| inputState == InputState.Input_Operator_Bracket_Right
				|| inputState == InputState.Equal)
			return;
		if (inputState == InputState.ERROR) {
			resetDisplay();
		}

		//更新数字
		String result = inputView.getText().toString();
		// After an operator or a bracket the display gets "0." to match the "0." token; at
		// Input_Null the display already shows the "0" placeholder.
		if(inputState != InputState.Input_Number && inputState != InputState.Input_Null)
			result += "0" ;
		
		result += "." ;
		
		inputView.setText(result);
		inputView.setSelection(inputView.getText().length());
		addToken(InputState.Input_Point, ".");
		
		

	}

	private void appendPi() {

		// π is accepted only where a new operand may begin, so it never touches a number, ")" or
		// another π.
		if (inputState == InputState.Input_Point
				|| inputState == InputState.Input_Number
				|| inputState == InputState.Input_Operator_Bracket_Right
				|| inputState == InputState.Input_Pi
				|| inputState == InputState.Equal)
			return;
		if (inputState == InputState.ERROR) {
			resetDisplay();
		}

		//更新数字
		String result = inputView.getText().toString();
		
		// The "0" placeholder is replaced rather than kept in front of π.
		if (inputState == InputState.Input_Null) {
			result = "π" ;
		} else {
			result += "π" ;
		}
		
		inputView.setText(result);
		inputView.setSelection(inputView.getText().length());
		addToken(InputState.Input_Pi, "π");
		
	

	}


	private void appendDigit(String digit) {
		// No digit may follow π, ")" or a shown result; a result has to be followed by an operator
		// or cleared.
		if (inputState == InputState.Input_Pi
				|| inputState == InputState.Input_Operator_Bracket_Right
				|| inputState == InputState.Equal)
			return;
		if (inputState == InputState.ERROR) {
			resetDisplay();
		}
		String text = inputView.getText().toString();
		// The lone "0" placeholder is replaced, so the display reads "5" and not "05".
		if ("0".equals(text)) {
			inputView.setText(digit);
		} else
			inputView.setText(text + digit);
		inputView.setSelection(inputView.getText().length());
		addToken(InputState.Input_Number, digit);

	}

	private void appendTan() {
		
		// Functions, like π, may only start a new operand.
		if (inputState == InputState.Input_Point
				|| inputState == InputState.Input_Number
				|| inputState == InputState.Input_Operator_Bracket_Right
				|| inputState == InputState.Equal
				|| inputState == InputState.Input_Pi)
			return;
		if (inputState == InputState.ERROR) {
			resetDisplay();
		}

		String s = inputView.getText().toString();
		// An empty input or a lone "0" is replaced by the function name and its "(".
		if (inputState == InputState.Input_Null || s.equals("0")) {
			inputView.setText("tan(");
		} else
			inputView.setText(s + "tan(");
		inputView.setSelection(inputView.getText().length());
		addToken( InputState.Input_Operator_Tan, "tan");

	}

	private void appendCos() {

		if (inputState == InputState.Input_Point
				|| inputState == InputState.Input_Number
				|| inputState == InputState.Input_Operator_Bracket_Right
				|| inputState == InputState.Equal
				|| inputState == InputState.Input_Pi)
			return;
		if (inputState == InputState.ERROR) {
			resetDisplay();
		}

		String s = inputView.getText().toString();
		if (inputState == InputState.Input_Null || s.equals("0")) {
			inputView.setText("cos(");
		} else
			inputView.setText(s + "cos(");
		inputView.setSelection(inputView.getText().length());
		addToken( InputState.Input_Operator_Cos, "cos");

	}

	private void appendSin() {

		if (inputState == InputState.Input_Point
				|| inputState == InputState.Input_Number
				|| inputState == InputState.Input_Operator_Bracket_Right
				|| inputState == InputState.Equal
				|| inputState == InputState.Input_Pi)
			return;
		if (inputState == InputState.ERROR) {
			resetDisplay();
		}

		String s = inputView.getText().toString();
		if (inputState == InputState.Input_Null || s.equals("0")) {
			inputView.setText("sin(");
		} else
			inputView.setText(s + "sin(");
		inputView.setSelection(inputView.getText().length());
		addToken(InputState.Input_Operator_Sin, "sin");

	}

	private void appendSqrt() {

		
		// √ is also refused right after another √.
		if (inputState == InputState.Input_Point
				|| inputState == InputState.Input_Number
				|| inputState == InputState.Input_Operator_Bracket_Right
				|| inputState == InputState.Input_Pi
				|| inputState == InputState.Equal
				|| inputState == InputState.Input_Operator_Sqrt)
			return;
		if (inputState == InputState.ERROR) {
			resetDisplay();
		}

		String s = inputView.getText().toString();
		if (inputState == InputState.Input_Null || s.equals("0")) {
			inputView.setText("√");
		} else
			inputView.setText(s + "√");
		inputView.setSelection(inputView.getText().length());
		addToken(InputState.Input_Operator_Sqrt, "√");

	}

	private void appendAdd() {

		// The ERROR reset sets Input_Null, which then fails the check below, so the first operator
		// key after an error only clears it.
		if (inputState == InputState.ERROR) {
			resetDisplay();
		}
		// Binary operators follow only an operand or a shown result, so an expression cannot start
		// with one and two cannot follow each other; after Equal the operator chains onto the
		// result token.
		if (inputState != InputState.Input_Point
				&& inputState != InputState.Input_Number
				&& inputState != InputState.Input_Pi
				&& inputState != InputState.Equal
				&& inputState != InputState.Input_Operator_Bracket_Right)
			return;

		String s = inputView.getText().toString();
		inputView.setText(s + "+");
		inputView.setSelection(inputView.getText().length());
		addToken( InputState.Input_Operator_Add, "+");

	}

	private void appendSub() {

		if (inputState == InputState.ERROR) {
			resetDisplay();
		}
		if (inputState != InputState.Input_Point
				&& inputState != InputState.Input_Number
				&& inputState != InputState.Input_Pi
				&& inputState != InputState.Equal
				&& inputState != InputState.Input_Operator_Bracket_Right)
			return;

		String s = inputView.getText().toString();
		inputView.setText(s + "-");
		inputView.setSelection(inputView.getText().length());
		addToken(InputState.Input_Operator_Sub, "-");

	}

	private void appendMultiply() {

		if (inputState == InputState.ERROR) {
			resetDisplay();
		}
		if (inputState != InputState.Input_Point
				&& inputState != InputState.Input_Number
				&& inputState != InputState.Input_Pi
				&& inputState != InputState.Equal
				&& inputState != InputState.Input_Operator_Bracket_Right)
			return;

		String s = inputView.getText().toString();

		// The display shows "*" and appendDivide shows "÷"; evaluate reads only the token type,
		// never this text.
		inputView.setText(s + "*");
		inputView.setSelection(inputView.getText().length());
		addToken(InputState.Input_Operator_Multiply, "*");
	
	}

	private void appendDivide() {

		if (inputState == InputState.ERROR) {
			resetDisplay();
		}
		if (inputState != InputState.Input_Point
				&& inputState != InputState.Input_Number
				&& inputState != InputState.Input_Pi
				&& inputState != InputState.Equal
				&& inputState != InputState.Input_Operator_Bracket_Right)
			return;

		String s = inputView.getText().toString();
		inputView.setText(s + "÷");
		inputView.setSelection(inputView.getText().length());
		addToken( InputState.Input_Operator_Divide, "÷");

	}

	private void appendBracketLeft() {
		
		// "(" may only start a new operand, so it never follows a number, π, ")" or a result
		// directly.
		if (inputState == InputState.Input_Point
				|| inputState == InputState.Input_Number
				|| inputState == InputState.Input_Operator_Bracket_Right
				|| inputState == InputState.Equal
				|| inputState == InputState.Input_Pi)
			return;
		if (inputState == InputState.ERROR) {
			resetDisplay();
		}

		String s = inputView.getText().toString();
		if (inputState == InputState.Input_Null || s.equals("0")) {
			inputView.setText("(");
		} else
			inputView.setText(s + "(");
		inputView.setSelection(inputView.getText().length());
		addToken( InputState.Input_Operator_Bracket_Left, "(");

	}

	private void appendBracketRight() {
		
		if (inputState == InputState.ERROR) {
			resetDisplay();
		}

		// ")" needs an open bracket and must follow an operand, so "()" cannot be formed.
		if ((inputState == InputState.Input_Point
				|| inputState == InputState.Input_Number
				|| inputState == InputState.Input_Pi || inputState == InputState.Input_Operator_Bracket_Right)
				&& openBrackets > 0) {
			String s = inputView.getText().toString();
			inputView.setText(s + ")");
			inputView.setSelection(inputView.getText().length());
			addToken(InputState.Input_Operator_Bracket_Right, ")");
		}

	}

	private void backspace() {

		// After an error the input is reset first, so this backspace works on the fresh "0"
		// placeholder.
		if (inputState == InputState.ERROR) {
			resetDisplay();
		}
		if (inputState == InputState.Equal)
			return;

		String s = inputView.getText().toString();
		if (s.length() > 1) {
			// These states arise only when refreshState has just removed a function's "(": the
			// three letters of the name are cut, and a bare "tan" leaves the "0" placeholder.
			if (inputState == InputState.Input_Operator_Tan
					|| inputState == InputState.Input_Operator_Cos
					|| inputState == InputState.Input_Operator_Sin) {
				inputView.setText(s.substring(0, s.length() - 3));
				if (s.length() == 3)
					inputView.setText("0");
			} else
				inputView.setText(s.substring(0, s.length() - 1));
			deleteToken();
		} else {
			// With one character or less left, the whole input is reset.
			inputView.setText("0");
			inputState = InputState.Input_Null;
			tokens.clear();
			openBrackets = 0;
		}

	}

	/**
	 * Derives inputState from the last token through the integer value TokenType and InputState
	 * share. If that token is a function whose "(" was just deleted, it calls backspace again so
	 * the name goes too. From "2+tan(" one backspace removes "(" and then "tan", leaving "2+" in
	 * the Input_Operator_Add state.
	 */
	private void refreshState() {

		if (tokens.size() > 0) {
			inputState = InputState.fromValue(tokens.get(tokens.size() - 1).getType().getValue());
			if (inputState == InputState.Input_Operator_Tan
					|| inputState == InputState.Input_Operator_Sin
					|| inputState == InputState.Input_Operator_Cos) {
				backspace();
			}
		} else
			inputState = InputState.Input_Null;
	}

	/**
	 * Brings the input back to the "0" placeholder with no tokens and no open brackets.
	 */
	private void resetDisplay() {
		inputView.setText("0");
		inputState = InputState.Input_Null;
		tokens.clear();
		openBrackets = 0;
	}

	private void clearResult() {
		resultView.setText("");
	}

	private void initViews() {
		resultView = (EditText) findViewById(R.id.show_result_tv);
		inputView = (EditText) findViewById(R.id.show_input_tv);

		// TYPE_NULL keeps the soft keyboard from editing the fields, so their text changes only
		// through this code.
		inputView.setInputType(InputType.TYPE_NULL);
		resultView.setInputType(InputType.TYPE_NULL);

		setClickListener(R.id.button_sqrt, this);
		setClickListener(R.id.btn_brackets_left, this);
		setClickListener(R.id.btn_brackets_right, this);
		setClickListener(R.id.button_delete, this);
		setClickListener(R.id.button_Clear, this);
		setClickListener(R.id.button_pi, this);
		setClickListener(R.id.button_7, this);
		setClickListener(R.id.button_8, this);
		setClickListener(R.id.button_9, this);
		setClickListener(R.id.button_divide, this);
		setClickListener(R.id.button_tan, this);
		setClickListener(R.id.button_4, this);
		setClickListener(R.id.button_5, this);
		setClickListener(R.id.button_6, this);
		setClickListener(R.id.button_multiply, this);
		setClickListener(R.id.button_cos, this);
		setClickListener(R.id.button_1, this);
		setClickListener(R.id.button_2, this);
		setClickListener(R.id.button_3, this);
		setClickListener(R.id.button_sub, this);
		setClickListener(R.id.button_sin, this);
		setClickListener(R.id.button_0, this);
		setClickListener(R.id.button_point, this);
		setClickListener(R.id.button_equal, this);
		setClickListener(R.id.button_Add, this);

		digitButtons = new HashMap<Integer, String>();
		digitButtons.put(R.id.button_0, "0");
		digitButtons.put(R.id.button_1, "1");
		digitButtons.put(R.id.button_2, "2");
		digitButtons.put(R.id.button_3, "3");
		digitButtons.put(R.id.button_4, "4");
		digitButtons.put(R.id.button_5, "5");
		digitButtons.put(R.id.button_6, "6");
		digitButtons.put(R.id.button_7, "7");
		digitButtons.put(R.id.button_8, "8");
		digitButtons.put(R.id.button_9, "9");

		tokens = new ArrayList<Token>();

		// The token list has to exist before clearAll, because resetDisplay clears it.
		clearAll();
	}

	private void showEqualAnimation() {
		// The "=" added here is what handler later moves into resultView together with the
		// expression.
		inputView.setText(inputView.getText() + "=");
		Animation equalAnimation = AnimationUtils.loadAnimation(ToolsCalculatorActivity.this, R.anim.screen_anim);
		inputView.startAnimation(equalAnimation);
	}

	private void onEqualsPressed() {

		// Evaluation runs only when the expression ends in an operand, so a trailing operator or
		// "(" makes equals do nothing.
		if ((inputState == InputState.Input_Number
				|| inputState == InputState.Input_Operator_Bracket_Right
				|| inputState == InputState.Input_Point || inputState == InputState.Input_Pi)
				&& tokens.size() > 0) {
			// Unclosed brackets are closed automatically: "2*(3+4" becomes "2*(3+4)".
			while (openBrackets > 0) {
				String s = inputView.getText().toString();
				inputView.setText(s + ")");
				inputView.setSelection(inputView.getText().length());
				addToken(InputState.Input_Operator_Bracket_Right, ")");
			}

			clearResult();
			showEqualAnimation();
			evaluate();

		} else {
			return;
		}
	}

	/**
	 * Evaluates the token list with an operand stack and an operator stack whose priorities rise
	 * from bottom to top. Each open bracket lifts later operators by 5, above the highest priority
	 * (4, sin/cos/tan), so in "2*(3+4)" the * gets priority 2 and the + gets 6. The + is applied
	 * first (3+4=7), then the * (2*7=14). Likewise in "sin(1+2)" the + (6) goes before the sin (4).
	 */
	private void evaluate() {
		// Stacks and weights are reset on every run, because a failed run returns early and leaves
		// partial contents behind.
		operandStack.clear();
		priorityStack.clear();
		operatorStack.clear();
		precedence = 0;
		bracketWeight = 0;
		//  PART ONE: Loop through all tokens and perform evaluate token by token
		for (int i = 0; i < tokens.size(); i++) {
			Token t = tokens.get(i);

			switch (t.getType()) {
			case DOUBLE_TYPE:
				operandStack.push(NumberParser.parseDouble(t.getValue()));
				break;
			case INT_TYPE:
				operandStack.push(NumberParser.parseDouble(t.getValue()));
				break;
			case PI_TYPE:
				// π is evaluated as Math.PI, not from its token text.
				operandStack.push(Math.PI);
				break;
			case OPERATOR_Bracket_Left_TYPE:
				// Each bracket level adds 5 to the priority of the operators inside it.
				bracketWeight +=5;
				break;
			case OPERATOR_Bracket_Right_TYPE:
				bracketWeight -=5;
				break;
			case OPERATOR_Add_TYPE:
			case OPERATOR_Sub_TYPE:
				precedence = bracketWeight + 1;
				if (!pushOperator(t.getType()))
					return;
				break;
			case OPERATOR_Multiply_TYPE:
			case OPERATOR_Divide_TYPE:
				precedence = bracketWeight + 2;
				if (!pushOperator(t.getType()))
					return;
				break;
			case OPERATOR_Sqrt_TYPE:
				// In "√4+1" the √ is pushed at priority 3; the "+" (1) then applies it to 4,
				// giving 2, and the drain computes 2+1=3.
				precedence = bracketWeight + 3;
				if (!pushOperator(t.getType()))
					return;
				break;
			case OPERATOR_Sin_TYPE:
			case OPERATOR_Cos_TYPE:
			case OPERATOR_Tan_TYPE:
				precedence = bracketWeight + 4;
				if (!pushOperator(t.getType()))
					return;
				break;
			default:
				break;
			}
		}
			// Because priorities rise toward the top, popping the rest applies the highest first:
			// in "2+3*4" the "*" gives 12 and then the "+" gives 14.
			while(operatorStack.size()>0){
				switch(operatorStack.pop()){
				case OPERATOR_Add_TYPE:
					operand = operandStack.pop();
					lastValue = operandStack.pop();
					operandStack.push(lastValue + operand);
					break;
				case OPERATOR_Sub_TYPE:
					operand = operandStack.pop();
					lastValue = operandStack.pop();
					operandStack.push(lastValue -operand);
					break;
				case OPERATOR_Multiply_TYPE:
					operand = operandStack.pop();
					lastValue = operandStack.pop();
					operandStack.push(lastValue * operand);
					break;
				case OPERATOR_Divide_TYPE:
					operand = operandStack.pop();
					if (operand != 0.0)
					{				
						lastValue = operandStack.pop();
						operandStack.push(lastValue / operand);
					}else {
						handler.sendMessageDelayed(
								handler.obtainMessage(InputState.ERROR.getValue()), 300);
						return;
					}
					break;
				case OPERATOR_Sqrt_TYPE:
					lastValue =operandStack.pop(); 
					if(lastValue<0)
					{
						handler.sendMessageDelayed(
								handler.obtainMessage(InputState.ERROR.getValue()), 300);
						return;
					}
					operandStack.push( Math.sqrt(lastValue));
					break;
				case OPERATOR_Tan_TYPE:
					lastValue =operandStack.pop(); 
					operandStack.push(Math.tan(lastValue));
					break;
				case OPERATOR_Cos_TYPE:
					lastValue =operandStack.pop();
					operandStack.push(Math.cos(lastValue));
					break;
				case OPERATOR_Sin_TYPE:
					lastValue =operandStack.pop(); 
					operandStack.push(Math.sin(lastValue));
					break;
				default:
						break;
				}
	
			}
			// A result above 7.3E306, positive infinity included, is reported as an error instead
			// of being shown.
			lastValue = operandStack.pop();
			if (lastValue > 7.3E306) {
				handler.sendMessageDelayed(
						handler.obtainMessage(InputState.ERROR.getValue()), 300);
				return;
			}

		// The tokens become the single result, so a following operator continues the calculation
		// from it.
		tokens.clear();
		tokens.add(new Token(StringUtils2.formatNumber(formatResult(lastValue), 15, true),
				TokenType.DOUBLE_TYPE));
		// what 0 makes handler show this token's text and set the Equal state.
		handler.sendMessageDelayed(handler.obtainMessage(0), 300);
	}
	
	/**
	 * Rounds to at most 13 decimals: 0.1+0.2 = 0.30000000000000004 formats as "0.3" and parses
	 * back as 0.3. DecimalFormat follows the default locale, whose decimal separator may be ",",
	 * so it is replaced before parsing; the pattern has no grouping, so no other commas occur.
	 */
	public double formatResult(double input)  
	{  
		DecimalFormat df = new DecimalFormat("0.#############");
	
		String p = df.format(input);		
		p = p.replace(',', '.');
	
		return NumberParser.parseDouble(p); 
	
	}  

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_1:
		case R.id.button_2:
		case R.id.button_3:
		case R.id.button_4:
		case R.id.button_5:
		case R.id.button_6:
		case R.id.button_7:
		case R.id.button_8:
		case R.id.button_9:
		case R.id.button_0:
			// The digit comes from digitButtons, keyed by the clicked button's id.
			appendDigit(digitButtons.get(view.getId()));
			break;
		
		case R.id.button_point:
			appendPoint();
			break;
		
		case R.id.button_tan:
			appendTan();
			break;
		case R.id.button_sin:
			appendSin();
			break;
		case R.id.button_cos:
			appendCos();
			break;
		case R.id.button_sqrt:
			appendSqrt();
			break;
		case R.id.button_Add:
			appendAdd();
			break;
		case R.id.button_sub:
			appendSub();
			break;
			
		case R.id.button_pi:
			appendPi();
			break;
		case R.id.button_equal:
			onEqualsPressed();
			break;
		case R.id.button_delete:
			backspace();
			break;
		case R.id.button_Clear:
			clearAll();
			break;
		case R.id.button_multiply:
			appendMultiply();
			break;
		case R.id.button_divide:
			appendDivide();
			break;
		case R.id.btn_brackets_left:
			appendBracketLeft();
			break;
		case R.id.btn_brackets_right:
			appendBracketRight();
			break;
		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// KEYCODE_0 to KEYCODE_9 are consecutive, so subtracting KEYCODE_0 gives the digit 0 to 9.
		if(keyCode>=KeyEvent.KEYCODE_0 && keyCode<=KeyEvent.KEYCODE_9){
			appendDigit(StringUtils2.intToString(keyCode-KeyEvent.KEYCODE_0)) ;
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_PERIOD){
			appendPoint();
			return true;
		}

		else if (keyCode == KeyEvent.KEYCODE_NUMPAD_SUBTRACT){
			appendSub();
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_DEL){
			backspace() ;
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_EQUALS){
			onEqualsPressed();
			return true;
		}else
			return super.onKeyDown(keyCode,event);
	}	
}
