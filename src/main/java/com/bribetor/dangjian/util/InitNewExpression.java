/*
 * Builds the second emoticon table, pairing drawables static_face_96 to static_face_143 with the
 * text codes "[#96]" to "[#143]". It works like the first table but uses its own static list, so
 * its 48 codes never overlap the "[#1]" to "[#20]" codes of InitExpression. Each call empties and
 * refills the same list and returns it. Any code that maps a code string back to a picture relies
 * on each drawable and code here keeping the same number.
 */
package com.bribetor.dangjian.util;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.Expression;

import java.util.ArrayList;
import java.util.List;

public class InitNewExpression {
	
	/**
	 * Kept apart from InitExpression.expressionList. A reference held by a caller is cleared and
	 * refilled by each later call.
	 */
	public static List<Expression> expressionNewList= new ArrayList<Expression>();
	
	public static List<Expression> initNewExpression(){
		// Clearing first keeps repeated calls from adding duplicates, so the list always ends with
		// 48 entries.
		expressionNewList.clear();
		// The local numbering is offset by 95 from the code: exp1 holds "[#96]", and exp48 holds
		// "[#143]".
		Expression exp1 = new Expression(R.drawable.static_face_96, "[#96]");
		Expression exp2 = new Expression(R.drawable.static_face_97, "[#97]");
		Expression exp3 = new Expression(R.drawable.static_face_98, "[#98]");
		Expression exp4 = new Expression(R.drawable.static_face_99, "[#99]");
		Expression exp5 = new Expression(R.drawable.static_face_100, "[#100]");
		Expression exp6 = new Expression(R.drawable.static_face_101, "[#101]");
		Expression exp7 = new Expression(R.drawable.static_face_102, "[#102]");
		Expression exp8 = new Expression(R.drawable.static_face_103, "[#103]");
		Expression exp9 = new Expression(R.drawable.static_face_104, "[#104]");
		Expression exp10 = new Expression(R.drawable.static_face_105, "[#105]");
		Expression exp11 = new Expression(R.drawable.static_face_106, "[#106]");
		Expression exp12 = new Expression(R.drawable.static_face_107, "[#107]");
		Expression exp13 = new Expression(R.drawable.static_face_108, "[#108]");
		Expression exp14 = new Expression(R.drawable.static_face_109, "[#109]");
		Expression exp15 = new Expression(R.drawable.static_face_110, "[#110]");
		Expression exp16 = new Expression(R.drawable.static_face_111, "[#111]");
		Expression exp17 = new Expression(R.drawable.static_face_112, "[#112]");
		Expression exp18 = new Expression(R.drawable.static_face_113, "[#113]");
		Expression exp19 = new Expression(R.drawable.static_face_114, "[#114]");
		Expression exp20 = new Expression(R.drawable.static_face_115, "[#115]");
		
		// Entries 21 to 48 continue the same pattern, from static_face_116 with "[#116]" up to
		// static_face_143 with "[#143]".
		Expression exp21 = new Expression(R.drawable.static_face_116, "[#116]");
		Expression exp22 = new Expression(R.drawable.static_face_117, "[#117]");
		Expression exp23 = new Expression(R.drawable.static_face_118, "[#118]");
		Expression exp24 = new Expression(R.drawable.static_face_119, "[#119]");
		Expression exp25 = new Expression(R.drawable.static_face_120, "[#120]");
		Expression exp26 = new Expression(R.drawable.static_face_121, "[#121]");
		Expression exp27 = new Expression(R.drawable.static_face_122, "[#122]");
		Expression exp28 = new Expression(R.drawable.static_face_123, "[#123]");
		Expression exp29 = new Expression(R.drawable.static_face_124, "[#124]");
		Expression exp30 = new Expression(R.drawable.static_face_125, "[#125]");
		Expression exp31 = new Expression(R.drawable.static_face_126, "[#126]");
		Expression exp32 = new Expression(R.drawable.static_face_127, "[#127]");
		Expression exp33 = new Expression(R.drawable.static_face_128, "[#128]");
		Expression exp34 = new Expression(R.drawable.static_face_129, "[#129]");
		Expression exp35 = new Expression(R.drawable.static_face_130, "[#130]");
		Expression exp36 = new Expression(R.drawable.static_face_131, "[#131]");
		Expression exp37 = new Expression(R.drawable.static_face_132, "[#132]");			
		Expression exp38 = new Expression(R.drawable.static_face_133, "[#133]");
		Expression exp39 = new Expression(R.drawable.static_face_134, "[#134]");
		Expression exp40 = new Expression(R.drawable.static_face_135, "[#135]");
		Expression exp41 = new Expression(R.drawable.static_face_136, "[#136]");
		Expression exp42 = new Expression(R.drawable.static_face_137, "[#137]");
		Expression exp43 = new Expression(R.drawable.static_face_138, "[#138]");
		Expression exp44 = new Expression(R.drawable.static_face_139, "[#139]");
		Expression exp45 = new Expression(R.drawable.static_face_140, "[#140]");
		Expression exp46 = new Expression(R.drawable.static_face_141, "[#141]");
		Expression exp47 = new Expression(R.drawable.static_face_142, "[#142]");
		Expression exp48 = new Expression(R.drawable.static_face_143, "[#143]");
		
		// The order of the adds is the display order, ascending from "[#96]". Adding the locals in
		// any other order would reorder the table.
		expressionNewList.add(exp1);
		expressionNewList.add(exp2);
		expressionNewList.add(exp3);
		expressionNewList.add(exp4);
		expressionNewList.add(exp5);
		expressionNewList.add(exp6);
		expressionNewList.add(exp7);
		expressionNewList.add(exp8);
		expressionNewList.add(exp9);
		expressionNewList.add(exp10);
		expressionNewList.add(exp11);
		expressionNewList.add(exp12);
		expressionNewList.add(exp13);
		expressionNewList.add(exp14);
		expressionNewList.add(exp15);
		expressionNewList.add(exp16);
		expressionNewList.add(exp17);
		expressionNewList.add(exp18);
		expressionNewList.add(exp19);
		expressionNewList.add(exp20);
		
		// The adds are grouped in twenties only as written; the list itself has no group
		// boundaries.
		expressionNewList.add(exp21);
		expressionNewList.add(exp22);
		expressionNewList.add(exp23);
		expressionNewList.add(exp24);
		expressionNewList.add(exp25);
		expressionNewList.add(exp26);
		expressionNewList.add(exp27);
		expressionNewList.add(exp28);
		expressionNewList.add(exp29);
		expressionNewList.add(exp30);
		expressionNewList.add(exp31);
		expressionNewList.add(exp32);
		expressionNewList.add(exp33);
		expressionNewList.add(exp34);
		expressionNewList.add(exp35);
		expressionNewList.add(exp36);
		expressionNewList.add(exp37);
		expressionNewList.add(exp38);
		expressionNewList.add(exp39);
		expressionNewList.add(exp40);
		
		expressionNewList.add(exp41);
		expressionNewList.add(exp42);
		expressionNewList.add(exp43);
		expressionNewList.add(exp44);
		expressionNewList.add(exp45);
		expressionNewList.add(exp46);
		expressionNewList.add(exp47);
		expressionNewList.add(exp48);
		
		// This is the shared static list itself, not a copy.
		return expressionNewList;
	}

}
