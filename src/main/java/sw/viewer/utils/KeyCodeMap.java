/*
 * Holds lookup tables from typed characters or key names to numeric key codes, all filled once in
 * the constructor. keyCodes covers unmodified keys and named keys such as "shift" and "enter".
 * shiftKeyCodes and altGrKeyCodes give the key to press while Shift or AltGr is held. accentMap
 * gives the accent character to send for an accented letter. The maps are public and mutable, and
 * one character may appear in more than one map.
 */
package sw.viewer.utils;

import java.util.HashMap;

// Values are Windows virtual-key codes
public class KeyCodeMap {
	/**
	 * Digits and lowercase letters map to the code of the digit or the uppercase letter, so "a"
	 * gives 65; uppercase letters have no entry.
	 */
	public HashMap<String, Integer> keyCodes = new HashMap<String, Integer>();
	public HashMap<String, Integer> shiftKeyCodes = new HashMap<String, Integer>();
	public HashMap<String, Integer> altGrKeyCodes = new HashMap<String, Integer>();
	public HashMap<String, String> accentMap = new HashMap<String, String>();
	
	public KeyCodeMap() 
	{
	    keyCodes.put("0", 48);
	    keyCodes.put("1", 49);
	    keyCodes.put("2", 50);
	    keyCodes.put("3", 51);
	    keyCodes.put("4", 52);
	    keyCodes.put("5", 53);
	    keyCodes.put("6", 54);
	    keyCodes.put("7", 55);
	    keyCodes.put("8", 56);
	    keyCodes.put("9", 57);
	    
	    keyCodes.put("a", 65);
	    keyCodes.put("b", 66);
	    keyCodes.put("c", 67);
	    keyCodes.put("d", 68);
	    keyCodes.put("e", 69);
	    keyCodes.put("f", 70);
	    keyCodes.put("g", 71);
	    keyCodes.put("h", 72);
	    keyCodes.put("i", 73);
	    keyCodes.put("j", 74);
	    keyCodes.put("k", 75);
	    keyCodes.put("l", 76);
	    keyCodes.put("m", 77);
	    keyCodes.put("n", 78);
	    keyCodes.put("o", 79);
	    keyCodes.put("p", 80);
	    keyCodes.put("q", 81);
	    keyCodes.put("r", 82);
	    keyCodes.put("s", 83);
	    keyCodes.put("t", 84);
	    keyCodes.put("u", 85);
	    keyCodes.put("v", 86);
	    keyCodes.put("w", 87);
	    keyCodes.put("x", 88);
	    keyCodes.put("y", 89);
	    keyCodes.put("z", 90);
	    
	    keyCodes.put("ç", 192);
	    
	    keyCodes.put("", 8);
	    keyCodes.put(" ", 32);
	    keyCodes.put("+", 187);
	    keyCodes.put("-", 189);
	    keyCodes.put(".", 190);
	    keyCodes.put("/", 191);
	    keyCodes.put("\\", 220);
	    keyCodes.put(",", 188);
	    keyCodes.put("'", 219);
	    keyCodes.put("º", 222);
	    keyCodes.put("´", 186);
	    keyCodes.put("~", 191);
	    keyCodes.put("<", 226);
	    keyCodes.put("shift", 160);
	    keyCodes.put("ctrl", 162);
	    keyCodes.put("alt", 165);
	    keyCodes.put("esc", 27);
	    keyCodes.put("tab", 9);
	    keyCodes.put("enter", 13);
	    keyCodes.put("win", 91);
	    
	    // Shifted characters reuse the code of the unshifted key: "!" gives 49, the code keyCodes
	    // holds for "1". "/" is 55 here and 191 in keyCodes, so the result depends on which map is
	    // checked.
	    shiftKeyCodes.put("*", 106);
	    shiftKeyCodes.put("|", 220);
	    shiftKeyCodes.put("=", 48);
	    shiftKeyCodes.put("!", 49);
	    shiftKeyCodes.put("\"", 50);
	    shiftKeyCodes.put("#", 51);
	    shiftKeyCodes.put("$", 52);
	    shiftKeyCodes.put("%", 53);
	    shiftKeyCodes.put("&", 54);
	    shiftKeyCodes.put("/", 55);
	    shiftKeyCodes.put("(", 56);
	    shiftKeyCodes.put(")", 57);
	    shiftKeyCodes.put("?", 219);
	    shiftKeyCodes.put("`", 186);
	    shiftKeyCodes.put("ª", 222);
	    shiftKeyCodes.put("^", 191);
	    shiftKeyCodes.put(";", 188);
	    shiftKeyCodes.put(":", 190);
	    shiftKeyCodes.put("_", 189);
	    shiftKeyCodes.put(">", 226);
	    
	    // AltGr entries also point at an existing key: "@" gives 50 like "2", and "€" gives 69
	    // like "e".
	    altGrKeyCodes.put("@", 50);
	    altGrKeyCodes.put("£", 51);
	    altGrKeyCodes.put("§", 52);
	    altGrKeyCodes.put("€", 69);
	    altGrKeyCodes.put("{", 55);
	    altGrKeyCodes.put("[", 56);
	    altGrKeyCodes.put("]", 57);
	    altGrKeyCodes.put("}", 48);
	    
	    keyCodes.put("del", 46); 
	    
	    // The values are accent characters that are themselves keys in the other maps. ´ is 186 in
	    // keyCodes and ` is 186 in shiftKeyCodes; ~ is 191 in keyCodes and ^ is 191 in
	    // shiftKeyCodes. So each pair of accents shares one key and differs only by Shift.
	    accentMap.put("á", "´");
	    accentMap.put("à", "`");
	    accentMap.put("ã", "~");
	    accentMap.put("â", "^");
	    
	    accentMap.put("Á", "´");
	    accentMap.put("À", "`");
	    accentMap.put("Ã", "~");
	    accentMap.put("Â", "^");
	    
	    accentMap.put("é", "´");
	    accentMap.put("è", "`");
	    accentMap.put("ê", "^");
	    
	    accentMap.put("É", "´");
	    accentMap.put("È", "`");
	    accentMap.put("Ê", "^");
	    
	    accentMap.put("í", "´");
	    accentMap.put("ì", "`");
	    accentMap.put("î", "^");
	    
	    accentMap.put("Í", "´");
	    accentMap.put("Ì", "`");
	    accentMap.put("Î", "^");
	    
	    accentMap.put("ó", "´");
	    accentMap.put("ò", "`");
	    accentMap.put("õ", "~");
	    accentMap.put("ô", "^");
	    
	    accentMap.put("Ó", "´");
	    accentMap.put("Ò", "`");
	    accentMap.put("Õ", "~");
	    accentMap.put("Ô", "^");
	   
	    accentMap.put("ú", "´");
	    accentMap.put("ù", "`");
	    accentMap.put("û", "^");
	    
	    accentMap.put("Ú", "´");
	    accentMap.put("Ù", "`");
	    accentMap.put("Û", "^");
	    
	    // These map to themselves; º is 222 in keyCodes and ª is 222 in shiftKeyCodes.
	    accentMap.put("ª", "ª");
	    accentMap.put("º", "º");
	    
	}
}
