/*
 * Maps 5-bit values 0–31 to the characters A–Z followed by 2–7, and back, one symbol at a time.
 * encode indexes encodeTable and decode looks up decodeTable, the two being inverses; both throw
 * IllegalArgumentException for input outside them.
 */
package welrilix.persistence;

import java.util.HashMap;

public class Base32 {
	public static char[] encodeTable = 
	{/* 0 */'A', /* 1 */'B', /* 2 */'C', /* 3 */'D',
		/* 4 */'E', /* 5 */'F', /* 6 */'G', /* 7 */'H',
		/* 8 */'I', /* 9 */'J', /*10 */'K', /*11 */'L', 
		/*12 */'M', /*13 */'N', /*14 */'O', /*15 */'P',
		/*16 */'Q', /*17 */'R', /*18 */'S', /*19 */'T',
		/*20 */'U', /*21 */'V', /*22 */'W', /*23 */'X',
		/*24 */'Y', /*25 */'Z', /*26 */'2', /*27 */'3',
		/*28 */'4', /*29 */'5', /*30 */'6', /*31 */'7'};
	
	/**
	 * Inverse of encodeTable, e.g. 'A' maps to 0 and '2' to 26. It holds only uppercase letters,
	 * so lowercase input is rejected.
	 */
	public static HashMap<Character, Integer> decodeTable = new HashMap<Character, Integer>();
	static {
		decodeTable = new HashMap<Character, Integer>();
		decodeTable.put('A', 0);
		decodeTable.put('B', 1);
		decodeTable.put('C', 2);
		decodeTable.put('D', 3);
		decodeTable.put('E', 4);
		decodeTable.put('F', 5);
		decodeTable.put('G', 6);
		decodeTable.put('H', 7);
		decodeTable.put('I', 8);
		decodeTable.put('J', 9);
		decodeTable.put('K', 10);
		decodeTable.put('L', 11);
		decodeTable.put('M', 12);
		decodeTable.put('N', 13);
		decodeTable.put('O', 14);
		decodeTable.put('P', 15);
		decodeTable.put('Q', 16);
		decodeTable.put('R', 17);
		decodeTable.put('S', 18);
		decodeTable.put('T', 19);
		decodeTable.put('U', 20);
		decodeTable.put('V', 21);
		decodeTable.put('W', 22);
		decodeTable.put('X', 23);
		decodeTable.put('Y', 24);
		decodeTable.put('Z', 25);
		decodeTable.put('2', 26);
		decodeTable.put('3', 27);
		decodeTable.put('4', 28);
		decodeTable.put('5', 29);
		decodeTable.put('6', 30);
		decodeTable.put('7', 31);
	}
	
	/**
	 * The range check keeps the array index valid: encode(26) returns '2', and encode(32) throws.
	 */
	public static char encode(int value) throws IllegalArgumentException {
		if (value < 0 || value > 31) {
			throw new IllegalArgumentException("Base32: encode out of range");
		}
		return encodeTable[value];
	}
	
	public static int decode(char code) throws IllegalArgumentException {
		// A null lookup result means the character is not in the table, e.g. 'a', '0', '1' or '8'.
		Integer result = decodeTable.get(code);
		if (result == null) {
			throw new IllegalArgumentException("Base32: can't decode this character");
		}
		return result;
	}
}
