/*
 * Builds the first emoticon table, pairing drawables static_face_01 to static_face_20 with the
 * text codes "[#1]" to "[#20]". Each call empties and refills one shared static list and returns
 * that same list object.
 */
package com.bribetor.dangjian.util;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.Expression;

import java.util.ArrayList;
import java.util.List;

public class InitExpression {
	
	/**
	 * Shared by every caller. A list reference taken earlier is cleared and refilled by each later
	 * call.
	 */
	public static List<Expression> expressionList= new ArrayList<Expression>();
	
	public static List<Expression> initExpression(){
		// Clearing first keeps repeated calls from adding duplicates, so the list always ends with
		// 20 entries.
		expressionList.clear();
		// Drawable and code share a number, for example static_face_05 with "[#5]".
		Expression exp1 = new Expression(R.drawable.static_face_01, "[#1]");
		Expression exp2 = new Expression(R.drawable.static_face_02, "[#2]");
		Expression exp3 = new Expression(R.drawable.static_face_03, "[#3]");
		Expression exp4 = new Expression(R.drawable.static_face_04, "[#4]");
		Expression exp5 = new Expression(R.drawable.static_face_05, "[#5]");
		Expression exp6 = new Expression(R.drawable.static_face_06, "[#6]");
		Expression exp7 = new Expression(R.drawable.static_face_07, "[#7]");
		Expression exp8 = new Expression(R.drawable.static_face_08, "[#8]");
		Expression exp9 = new Expression(R.drawable.static_face_09, "[#9]");
		Expression exp10 = new Expression(R.drawable.static_face_10, "[#10]");
		Expression exp11 = new Expression(R.drawable.static_face_11, "[#11]");
		Expression exp12 = new Expression(R.drawable.static_face_12, "[#12]");
		Expression exp13 = new Expression(R.drawable.static_face_13, "[#13]");
		Expression exp14 = new Expression(R.drawable.static_face_14, "[#14]");
		Expression exp15 = new Expression(R.drawable.static_face_15, "[#15]");
		Expression exp16 = new Expression(R.drawable.static_face_16, "[#16]");
		Expression exp17 = new Expression(R.drawable.static_face_17, "[#17]");
		Expression exp18 = new Expression(R.drawable.static_face_18, "[#18]");
		Expression exp19 = new Expression(R.drawable.static_face_19, "[#19]");
		Expression exp20 = new Expression(R.drawable.static_face_20, "[#20]");
		
		// The order of the adds is the display order, ascending from "[#1]".
		expressionList.add(exp1);
		expressionList.add(exp2);
		expressionList.add(exp3);
		expressionList.add(exp4);
		expressionList.add(exp5);
		expressionList.add(exp6);
		expressionList.add(exp7);
		expressionList.add(exp8);
		expressionList.add(exp9);
		expressionList.add(exp10);
		expressionList.add(exp11);
		expressionList.add(exp12);
		expressionList.add(exp13);
		expressionList.add(exp14);
		expressionList.add(exp15);
		expressionList.add(exp16);
		expressionList.add(exp17);
		expressionList.add(exp18);
		expressionList.add(exp19);
		expressionList.add(exp20);
		
		return expressionList;
	}

}
