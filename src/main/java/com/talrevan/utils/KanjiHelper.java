package com.talrevan.utils;

/**
 * Utility functions for processing Kana strings.
 */
public class KanjiHelper {

	/**
	 * Converts a string of Japanese Kana and/or Romaji to plain Romaji characters. If a Kanji unicode character is
	 * found, it will be left untouched. Supports Hiragana and Katagana, including combinations with small Kana
	 * modifiers and the small tsu.
	 * @param phonem hiragana or katagana string. Can contain Romaji and Kanji characters too.
	 * @return a string in Romaji only.
	 */
	public static String convertKanaToRomaji(String phonem) {
		if (phonem == null) {
			return phonem;
		}

		if (phonem.length() == 0) {
			return phonem;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i != phonem.length(); i++) {

			char c = phonem.charAt(i);
			if ((phonem.length() > i + 1) && isKanaModifier(phonem.charAt(i + 1))) {
				sb.append(convertKanaAndModifierToRomaji(c, phonem.charAt(i + 1)));
				// skip next character, since it was already in modifier
				i++;
			} else {
				if (c == 'っ' || c == 'ッ') {
					// small tsu, double following character (simply by duplicating the first latin characater!)
					if (phonem.length() > i + 1) {
						String cNext = convertSingleKanaToRomaji(phonem.charAt(i + 1));
						if ((cNext != null) && (cNext.length() > 0)) {
							sb.append(cNext.substring(0, 1));
						}
					}
				} else {
					// just convert it to romaji
					sb.append(convertSingleKanaToRomaji(c));
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Convert Kana character and following modifier Kana character into Romaji.
	 * @param c Kana character
	 * @param cNext next character, should be a modifier
	 * @return Romaji string for known combinations with small ya, yu or yo, else both characters unchanged.
	 */
	public static String convertKanaAndModifierToRomaji(char c, char cNext) {
		switch (cNext) {
		case 'ぃ':
		case 'ぅ':
		case 'ぇ':
		case 'ぉ':
		case 'っ':
		case 'ゎ':
			return Character.toString(c) + cNext;
		case 'ゃ':
			switch (c) {
			case 'ぎ':
				return "gya";
			case 'き':
				return "kya";
			case 'し':
				return "sha";
			case 'じ':
				return "ja";
			case 'ち':
				return "cha";
			case 'に':
				return "nya";
			case 'ひ':
				return "hya";
			case 'び':
				return "bya";
			case 'ぴ':
				return "pya";
			case 'み':
				return "mya";
			case 'り':
				return "rya";
			default:
				return Character.toString(c) + cNext;
			}
		case 'ャ':
			switch (c) {
			case 'ギ':
				return "gya";
			case 'キ':
				return "kya";
			case 'シ':
				return "sha";
			case 'ジ':
				return "ja";
			case 'チ':
				return "cha";
			case 'ニ':
				return "nya";
			case 'ヒ':
				return "hya";
			case 'ビ':
				return "bya";
			case 'ピ':
				return "pya";
			case 'ミ':
				return "mya";
			case 'リ':
				return "rya";
			default:
				return Character.toString(c) + cNext;
			}
		case 'ゅ':
			switch (c) {
			case 'ぎ':
				return "gyu";
			case 'き':
				return "kyu";
			case 'し':
				return "shu";
			case 'じ':
				return "ju";
			case 'ち':
				return "chu";
			case 'に':
				return "nyu";
			case 'ひ':
				return "hyu";
			case 'び':
				return "byu";
			case 'ぴ':
				return "pyu";
			case 'み':
				return "myu";
			case 'り':
				return "ryu";
			default:
				return Character.toString(c) + cNext;
			}
		case 'ュ':
			switch (c) {
			case 'ギ':
				return "gyu";
			case 'キ':
				return "kyu";
			case 'シ':
				return "shu";
			case 'ジ':
				return "ju";
			case 'チ':
				return "chu";
			case 'ニ':
				return "nyu";
			case 'ヒ':
				return "hyu";
			case 'ビ':
				return "byu";
			case 'ピ':
				return "pyu";
			case 'ミ':
				return "myu";
			case 'リ':
				return "ryu";
			default:
				return Character.toString(c) + cNext;
			}
		case 'ょ':
			switch (c) {
			case 'ぎ':
				return "gyo";
			case 'き':
				return "kyo";
			case 'し':
				return "sho";
			case 'じ':
				return "jo";
			case 'ち':
				return "cho";
			case 'に':
				return "nyo";
			case 'ひ':
				return "hyo";
			case 'び':
				return "byo";
			case 'ぴ':
				return "pyo";
			case 'み':
				return "myo";
			case 'り':
				return "ryo";
			default:
				return Character.toString(c) + cNext;
			}
		case 'ョ':
			switch (c) {
			case 'ギ':
				return "gyo";
			case 'キ':
				return "kyo";
			case 'シ':
				return "sho";
			case 'ジ':
				return "jo";
			case 'チ':
				return "cho";
			case 'ニ':
				return "nyo";
			case 'ヒ':
				return "hyo";
			case 'ビ':
				return "byo";
			case 'ピ':
				return "pyo";
			case 'ミ':
				return "myo";
			case 'リ':
				return "ryo";
			default:
				return Character.toString(c) + cNext;
			}
		default:
			return Character.toString(c) + cNext;
		}
	}

	/**
	 * Returns true if character is a small Kana modifier character that combines with the preceding Kana.
	 * @param kanaModifier character to check
	 * @return true if the character is a modifier
	 */
	public static boolean isKanaModifier(char kanaModifier) {
		switch (kanaModifier) {
		case 'ぃ':
		case 'ぅ':
		case 'ぇ':
		case 'ぉ':
		case 'ゃ':
		case 'ゅ':
		case 'ょ':
		case 'ゎ':
		case 'ャ':
		case 'ュ':
		case 'ョ':
			return true;
		default:
			return false;
		}
	}

	/**
	 * Convert a single Kana character (hiragana or katagana) to Romaji. Should normally be used with characters from 3000 to 30ff of the 
	 * unicode character table.
	 * @param kana character to be converted. Any other character than a known Kana is returned unchanged.
	 * @return romaji
	 */
	public static String convertSingleKanaToRomaji(char kana) {
		switch (kana) {
		// HIRAGANA
		case 'あ':
			return "a";
		case 'い':
			return "i";
		case 'う':
			return "u";
		case 'え':
			return "e";
		case 'お':
			return "o";
		case 'か':
			return "ka";
		case 'が':
			return "ga";
		case 'き':
			return "ki";
		case 'ぎ':
			return "gi";
		case 'く':
			return "ku";
		case 'ぐ':
			return "gu";
		case 'け':
			return "ke";
		case 'げ':
			return "ge";
		case 'こ':
			return "ko";
		case 'ご':
			return "go";
		case 'さ':
			return "sa";
		case 'ざ':
			return "za";
		case 'し':
			return "shi";
		case 'じ':
			return "ji";
		case 'す':
			return "su";
		case 'ず':
			return "zu";
		case 'せ':
			return "se";
		case 'ぜ':
			return "ze";
		case 'そ':
			return "so";
		case 'ぞ':
			return "zo";
		case 'た':
			return "ta";
		case 'だ':
			return "da";
		case 'ち':
			return "chi";
		case 'ぢ':
			return "dji";
		case 'つ':
			return "tsu";
		case 'づ':
			return "zu";
		case 'て':
			return "te";
		case 'で':
			return "de";
		case 'と':
			return "to";
		case 'ど':
			return "do";
		case 'な':
			return "na";
		case 'に':
			return "ni";
		case 'ぬ':
			return "nu";
		case 'ね':
			return "ne";
		case 'の':
			return "no";
		case 'は':
			return "ha";
		case 'ば':
			return "ba";
		case 'ぱ':
			return "pa";
		case 'ひ':
			return "hi";
		case 'び':
			return "bi";
		case 'ぴ':
			return "pi";
		case 'ふ':
			return "fu";
		case 'ぶ':
			return "bu";
		case 'ぷ':
			return "pu";
		case 'へ':
			return "he";
		case 'べ':
			return "be";
		case 'ぺ':
			return "pe";
		case 'ほ':
			return "ho";
		case 'ぼ':
			return "bo";
		case 'ぽ':
			return "po";
		case 'ま':
			return "ma";
		case 'み':
			return "mi";
		case 'む':
			return "mu";
		case 'め':
			return "me";
		case 'も':
			return "mo";
		case 'や':
			return "ya";
		case 'ゆ':
			return "yu";
		case 'よ':
			return "yo";
		case 'ら':
			return "ra";
		case 'り':
			return "ri";
		case 'る':
			return "ru";
		case 'れ':
			return "re";
		case 'ろ':
			return "ro";
		case 'わ':
			return "wa";
		case 'ゐ':
			return "wi";
		case 'ゑ':
			return "we";
		case 'を':
			return "wo";
		case 'ん':
			return "n";
		// KATAKANA
		case 'ア':
			return "a";
		case 'イ':
			return "i";
		case 'ウ':
			return "u";
		case 'エ':
			return "e";
		case 'オ':
			return "o";
		case 'カ':
			return "ka";
		case 'ガ':
			return "ga";
		case 'キ':
			return "ki";
		case 'ギ':
			return "gi";
		case 'ク':
			return "ku";
		case 'グ':
			return "gu";
		case 'ケ':
			return "ke";
		case 'ゲ':
			return "ge";
		case 'コ':
			return "ko";
		case 'ゴ':
			return "go";
		case 'サ':
			return "sa";
		case 'ザ':
			return "za";
		case 'シ':
			return "shi";
		case 'ジ':
			return "ji";
		case 'ス':
			return "su";
		case 'ズ':
			return "zu";
		case 'セ':
			return "se";
		case 'ゼ':
			return "ze";
		case 'ソ':
			return "so";
		case 'ゾ':
			return "zo";
		case 'タ':
			return "ta";
		case 'ダ':
			return "da";
		case 'チ':
			return "chi";
		case 'ヂ':
			return "dji";
		case 'ツ':
			return "tsu";
		case 'ヅ':
			return "zu";
		case 'テ':
			return "te";
		case 'デ':
			return "de";
		case 'ト':
			return "to";
		case 'ド':
			return "do";
		case 'ナ':
			return "na";
		case 'ニ':
			return "ni";
		case 'ヌ':
			return "nu";
		case 'ネ':
			return "ne";
		case 'ノ':
			return "no";
		case 'ハ':
			return "ha";
		case 'バ':
			return "ba";
		case 'パ':
			return "pa";
		case 'ヒ':
			return "hi";
		case 'ビ':
			return "bi";
		case 'ピ':
			return "pi";
		case 'フ':
			return "fu";
		case 'ブ':
			return "bu";
		case 'プ':
			return "pu";
		case 'ヘ':
			return "he";
		case 'ベ':
			return "be";
		case 'ペ':
			return "pe";
		case 'ホ':
			return "ho";
		case 'ボ':
			return "bo";
		case 'ポ':
			return "po";
		case 'マ':
			return "ma";
		case 'ミ':
			return "mi";
		case 'ム':
			return "mu";
		case 'メ':
			return "me";
		case 'モ':
			return "mo";
		case 'ヤ':
			return "ya";
		case 'ユ':
			return "yu";
		case 'ヨ':
			return "yo";
		case 'ラ':
			return "ra";
		case 'リ':
			return "ri";
		case 'ル':
			return "ru";
		case 'レ':
			return "re";
		case 'ロ':
			return "ro";
		case 'ワ':
			return "wa";
		case 'ヰ':
			return "wi";
		case 'ヱ':
			return "we";
		case 'ヲ':
			return "wo";
		case 'ン':
			return "n";
		}

		// no known character, return it unchanged
		return Character.valueOf(kana).toString();
	}

	/**
	 * @return true if char is a Katagana character, including the small katagana modifiers.
	 */
	public static boolean isKataganaCharacter(char kataganaChar) {
		switch (kataganaChar) {
		// KATAKANA
		case 'ア':
		case 'イ':
		case 'ウ':
		case 'エ':
		case 'オ':
		case 'カ':
		case 'ガ':
		case 'キ':
		case 'ギ':
		case 'ク':
		case 'グ':
		case 'ケ':
		case 'ゲ':
		case 'コ':
		case 'ゴ':
		case 'サ':
		case 'ザ':
		case 'シ':
		case 'ジ':
		case 'ス':
		case 'ズ':
		case 'セ':
		case 'ゼ':
		case 'ソ':
		case 'ゾ':
		case 'タ':
		case 'ダ':
		case 'チ':
		case 'ヂ':
		case 'ツ':
		case 'ヅ':
		case 'テ':
		case 'デ':
		case 'ト':
		case 'ド':
		case 'ナ':
		case 'ニ':
		case 'ヌ':
		case 'ネ':
		case 'ノ':
		case 'ハ':
		case 'バ':
		case 'パ':
		case 'ヒ':
		case 'ビ':
		case 'ピ':
		case 'フ':
		case 'ブ':
		case 'プ':
		case 'ヘ':
		case 'ベ':
		case 'ペ':
		case 'ホ':
		case 'ボ':
		case 'ポ':
		case 'マ':
		case 'ミ':
		case 'ム':
		case 'メ':
		case 'モ':
		case 'ヤ':
		case 'ユ':
		case 'ヨ':
		case 'ラ':
		case 'リ':
		case 'ル':
		case 'レ':
		case 'ロ':
		case 'ワ':
		case 'ヰ':
		case  'ヱ':
		case 'ヲ':
		case 'ン':
		// now the special cases, including modifiers
		case 'ヮ':
		case 'ィ':
		case 'ェ':
		case 'ゥ':
		case 'ォ':
		case 'ャ':
		case 'ュ':
		case 'ョ':
		case 'ッ':
			return true;
		default:
			return false;
		}
	}

	/**
	 * @return true if char is a hiragana character, including the small hiragana modifiers.
	 */
	public static boolean isHiraganaCharacter(char hiraCharacter) {
		switch (hiraCharacter) {
		// HIRAGANA
		case 'あ':
		case 'い':
		case 'う':
		case 'え':
		case 'お':
		case 'か':
		case 'が':
		case 'き':
		case 'ぎ':
		case 'く':
		case 'ぐ':
		case 'け':
		case 'げ':
		case 'こ':
		case 'ご':
		case 'さ':
		case 'ざ':
		case 'し':
		case 'じ':
		case 'す':
		case 'ず':
		case 'せ':
		case 'ぜ':
		case 'そ':
		case 'ぞ':
		case 'た':
		case 'だ':
		case 'ち':
		case 'ぢ':
		case 'つ':
		case 'づ':
		case 'て':
		case 'で':
		case 'と':
		case 'ど':
		case 'な':
		case 'に':
		case 'ぬ':
		case 'ね':
		case 'の':
		case 'は':
		case 'ば':
		case 'ぱ':
		case 'ひ':
		case 'び':
		case 'ぴ':
		case 'ふ':
		case 'ぶ':
		case 'ぷ':
		case 'へ':
		case 'べ':
		case 'ぺ':
		case 'ほ':
		case 'ぼ':
		case 'ぽ':
		case 'ま':
		case 'み':
		case 'む':
		case 'め':
		case 'も':
		case 'や':
		case 'ゆ':
		case 'よ':
			// modifiers
		case 'ゎ':
		case 'ぃ':
		case 'ぅ':
		case 'ぇ':
		case 'ぉ':
		case 'ゃ':
		case 'ゅ':
		case 'ょ':
		case 'っ':
		
		case 'ら':
		case 'り':
		case 'る':
		case 'れ':
		case 'ろ':
		case 'わ':
		case 'ゐ':
		case 'ゑ':
		case 'を':
		case 'ん':
			return true;
		default:
			return false;
		}
	}


}
