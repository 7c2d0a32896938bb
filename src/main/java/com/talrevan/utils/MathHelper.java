/*
 * Static numeric helpers: the intersection of two lines each given by two points, decimal
 * rounding, null-tolerant averages, German spelling of numbers, permutations and contiguous
 * sublists of lists, and a perfect-square test. The number-to-words methods form a recursive
 * chain. getIntAsText splits off millions, getRestAsText handles thousands, and the triple, double
 * and single digit helpers spell each group. The ...Sub... helpers return the forms used inside a
 * compound word ("Ein", empty for zero), and the others return the standalone forms ("Eins",
 * "Null"). No state is shared, and every method depends only on its arguments.
 */
package com.talrevan.utils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * <p>
 * Mathematics helper class.
 * </p>
 */
public class MathHelper {

	/**
	 * Intersects the infinite lines through p1g1–p2g1 and p1g2–p2g2 by writing each as y = m·x +
	 * t, and a line whose two points share x is treated as vertical. Returns null when both lines
	 * are vertical or have equal slopes, which includes coincident lines. Example: (0,0)-(2,2)
	 * gives m=1, t=0 and (0,2)-(2,0) gives m=-1, t=2, so x = (2-0)/(1-(-1)) = 1 and y = 1.
	 */
	public static java.awt.geom.Point2D.Double getSchnittpunktGeraden(java.awt.geom.Point2D.Double p1g1,
			java.awt.geom.Point2D.Double p2g1, java.awt.geom.Point2D.Double p1g2, java.awt.geom.Point2D.Double p2g2) {
		java.awt.geom.Point2D.Double p2dSchnitt = new java.awt.geom.Point2D.Double();
		boolean bSteigungG1unendlich = false;
		boolean bSteigungG2unendlich = false;
		if (p1g1.x == p2g1.x)
			bSteigungG1unendlich = true;
		if (p1g2.x == p2g2.x)
			bSteigungG2unendlich = true;
		double dSteigungG1 = 0, dtG1 = 0, dSteigungG2 = 0, dtG2 = 0;
		if (!bSteigungG1unendlich) {
			dSteigungG1 = (p1g1.y - p2g1.y) / (p1g1.x - p2g1.x);
			dtG1 = p1g1.y - dSteigungG1 * p1g1.x;
		}
		if (!bSteigungG2unendlich) {
			dSteigungG2 = (p1g2.y - p2g2.y) / (p1g2.x - p2g2.x);
			dtG2 = p1g2.y - dSteigungG2 * p1g2.x;
		}
		if (bSteigungG1unendlich && bSteigungG2unendlich) // Parallel
			return null;
		else if (bSteigungG1unendlich && !bSteigungG2unendlich) {
			p2dSchnitt.x = p1g1.x;
			p2dSchnitt.y = dSteigungG2 * p1g1.x + dtG2;
			return p2dSchnitt;
		} else if (!bSteigungG1unendlich && bSteigungG2unendlich) {
			p2dSchnitt.x = p1g2.x;
			p2dSchnitt.y = dSteigungG1 * p1g2.x + dtG1;
			return p2dSchnitt;
		} else if (!bSteigungG1unendlich && !bSteigungG2unendlich) {
			if (dSteigungG1 == dSteigungG2) // Parallel
				return null;
			else {
				// Solves m1·x + t1 = m2·x + t2 for x; the denominator is nonzero because equal
				// slopes already returned above.
				p2dSchnitt.x = (dtG2 - dtG1) / (dSteigungG1 - dSteigungG2);
				p2dSchnitt.y = dSteigungG1 * p2dSchnitt.x + dtG1;
				return p2dSchnitt;
			}
		} // if
		return null;
	}

	/**
	 * Scales by 10^places, rounds to the nearest long with ties toward positive infinity
	 * (Math.round), then scales back. So round(1.26, 1) goes 12.6 → 13 → 1.3, and round(-1.25, 1)
	 * goes -12.5 → -12 → -1.2.
	 */
	public static double round(double dNumber, int iDecimalPlaces) {
		return (double) Math.round(dNumber * Math.pow(10, iDecimalPlaces)) / Math.pow(10, iDecimalPlaces);
	}

	public static float round(float fNumber, int iDecimalPlaces) {
		// The product is computed in double and rounded before the cast back to float.
		return (float) (Math.round(fNumber * Math.pow(10, iDecimalPlaces)) / Math.pow(10, iDecimalPlaces));
	}

	public static Double round(Double dNumber, int iDecimalPlaces) {
		if (dNumber == null)
			return null;
		else
			return (double) Math.round(dNumber * Math.pow(10, iDecimalPlaces)) / Math.pow(10, iDecimalPlaces);
	}

	/**
	 * Missing values are skipped: one null gives the other value, and two nulls give 0 rather than
	 * null.
	 */
	public static double mittelNullTolerant(Double zahl1, Double zahl2) {
		if (zahl1 == null)
			if (zahl2 == null)
				return 0;
			else
				return zahl2;
		else
		// zahl 1 nicht null
		if (zahl2 == null)
			return zahl1;
		else
			return (zahl2 + zahl1) / 2.0;
	}

	public static BigDecimal mittelNullTolerantAndRound(BigDecimal zahl1, BigDecimal zahl2, int decimalPlaces) {
		// Averages through the BigDecimal overload below, then rounds via double: 1 and 2 with 0
		// places give 1.5, rounded to 2.0.
		BigDecimal mittel = mittelNullTolerant(zahl1, zahl2);
		if (mittel == null)
			return null;
		else
			return BigDecimal.valueOf(MathHelper.round(mittel.doubleValue(), decimalPlaces));
	}

	/**
	 * Unlike the Double overload, two nulls yield null; the mean of two values is computed in
	 * double, so digits beyond double precision are lost.
	 */
	public static BigDecimal mittelNullTolerant(BigDecimal zahl1, BigDecimal zahl2) {
		if (zahl1 == null)
			if (zahl2 == null)
				return null;
			else
				return zahl2;
		else
		// zahl 1 nicht null
		if (zahl2 == null)
			return zahl1;
		else
			return BigDecimal.valueOf((zahl2.doubleValue() + zahl1.doubleValue()) / 2.0);
	}

	/**
	 * Divides the sum by the count of non-null arguments only, so (2, null, 4) gives 6/2 = 3; all
	 * null gives 0.0.
	 */
	public static double mittelNullTolerant(Double zahl1, Double zahl2, Double zahl3)
	{
		int iUngleichNull = 0;
		double dSumme = 0.0; 
		if (zahl1 != null)
		{
			dSumme += zahl1;
			iUngleichNull++;
		}
		if (zahl2 != null)
		{
			dSumme += zahl2;
			iUngleichNull++;
		}
		if (zahl3 != null)
		{
			dSumme += zahl3;
			iUngleichNull++;
		}
		if (iUngleichNull==0)
			return 0.0;
		return dSumme/iUngleichNull;
	}


	/**
	 * A null or zero argument is replaced by the other value, so the result is twice that value:
	 * (null, 3) and (0.0, 3) both give 6, while (2, 3) gives 5.
	 */
	public static double sumUseOneAgainIfOtherNullOr0(Double zahl1, Double zahl2) {
		if (zahl1 == null || zahl1 == 0.0)
			if (zahl2 == null || zahl2 == 0.0)
				return 0.0;
			else
				return zahl2 * 2;
		else if (zahl2 == null || zahl2 == 0.0)
			return zahl1 * 2;
		else
		// zahl 1 nicht null
		return zahl2 + zahl1;
	}
	
	

	/**
	 * Spells the integer part, then "komma", then the fraction digits after rounding to three
	 * places; the integer part comes from a cast, which truncates toward zero.
	 */
	public static String getDoubleAsText(double d) {
		d = MathHelper.round(d, 3);
		int vor = (int) d;
		int nach = (int) Math.round((d - vor) * 1000);

		// each leading zero of the three fraction digits is read as "Null"
		StringBuilder nullen = new StringBuilder();
		// Adds one "Null " for each digit the fraction lacks to reach three places. 3.05 yields
		// nach = 50, which has two digits, so one "Null " is added; a zero fraction adds none.
		for (int z = Integer.toString(nach).length(); nach != 0 && z < 3; z++)
			nullen.append("Null ");
		// Trailing zeros are dropped so the rest reads as a number: 50 becomes 5, giving "Drei
		// komma Null Fünf", while a zero fraction stays 0 and reads "Null".
		if (nach % 100 == 0)
			nach = nach / 100;
		else if (nach % 10 == 0)
			nach = nach / 10;
		return getIntAsText(vor) + " komma " + nullen + getIntAsText(nach);
	}

	public static String getDoubleAsTextNurVorkomma(double d) {
		// Rounding before truncating matters: 4.9996 becomes 5.0 and reads "Fünf", not "Vier".
		d = MathHelper.round(d, 3);
		int vor = (int) d;
		return getIntAsText(vor);
	}

	/**
	 * Splits off the millions, spelled in compound form, and passes the remainder to
	 * getRestAsText. Exactly 1,000,000 and 1,000 have fixed words, 2,000,000 and above use the
	 * plural "Millionen", and 1,001 to 999,999 go to getRestAsText directly.
	 */
	public static String getIntAsText(int i) {
		if (i < 1000)
			return getTripleDigitIntAsText(i);
		if (i == 1000000)
			return "EineMillion";
		if (i >= 2000000)
			return getTripleSubDigitIntAsText(i / 1000000) + "Millionen" + getRestAsText(i % 1000000);
		if (i > 1000000)
			return getTripleSubDigitIntAsText(i / 1000000) + "Million" + getRestAsText(i % 1000000);
		if (i == 1000)
			return "Eintausend";
		if (i > 1000)
			return getRestAsText(i);
		
		return null;
	}

	/** Rest einer zusammengesetzten Zahl: 0 ergibt "" statt "Null" */
	private static String getRestAsText(int i) {
		if (i == 0)
			return "";
		if (i < 1000)
			return getTripleDigitIntAsText(i);
		// Thousands use the compound form, so 2021 becomes "Zwei" + "Tausend" + getRestAsText(21)
		// = "ZweiTausendEinUndZwanzig".
		return getTripleSubDigitIntAsText(i / 1000) + "Tausend" + getRestAsText(i % 1000);
	}

	/**
	 * Standalone form for values below 1000: below 100, 1 reads "Eins" and 0 reads "Null". The
	 * hundreds remainder uses the compound form, so 100 reads "EinHundert" with nothing after it.
	 */
	private static String getTripleDigitIntAsText(int i) {
		if (i < 100)
			return getDoubleDigitIntAsText(i);
		else
			return getSingleSubDigitIntAsText(i / 100) + "Hundert" + getDoubleSubDigitIntAsText(i % 100);
	}

	/**
	 * Compound form: from 100 up it matches getTripleDigitIntAsText, but below 100 it yields "Ein"
	 * for 1 and an empty string for 0.
	 */
	private static String getTripleSubDigitIntAsText(int i) {
		if (i < 100)
			return getDoubleSubDigitIntAsText(i);
		else
			return getSingleSubDigitIntAsText(i / 100) + "Hundert" + getDoubleSubDigitIntAsText(i % 100);
	}

	private static String getDoubleSubDigitIntAsText(int i) {
		// These four are listed because joining unit and tens would not give the German word; for
		// example, 16 would read "SechsZehn".
		if (i == 11)
			return "Elf";
		if (i == 12)
			return "Zwölf";
		if (i == 16)
			return "Sechzehn";
		if (i == 17)
			return "Siebzehn";

		if (i < 10)
			return getSingleSubDigitIntAsText(i);
		if (i % 10 == 0)
			return getZehnerStelleAsText(i);
		// Above 20 the unit comes first, joined by "Und", as in 34 → "VierUndDreissig"; 13, 14,
		// 15, 18 and 19 simply prefix the unit, as in 14 → "VierZehn".
		if (i > 20)
			return getSingleSubDigitIntAsText(i % 10) + "Und" + getZehnerStelleAsText(i);
		else
			return getSingleSubDigitIntAsText(i % 10) + getZehnerStelleAsText(i);
	}

	private static String getDoubleDigitIntAsText(int i) {
		if (i < 10) {
			return getSingleDigitIntAsText(i);
		} else
			return getDoubleSubDigitIntAsText(i);
	}

	private static String getZehnerStelleAsText(int i) {
		// Only the tens digit i / 10 is used, so values below 10 or above 99 return an empty
		// string.
		if (i / 10 == 1)
			return "Zehn";
		if (i / 10 == 2)
			return "Zwanzig";
		if (i / 10 == 3)
			return "Dreissig";
		if (i / 10 == 4)
			return "Vierzig";
		if (i / 10 == 5)
			return "Fünfzig";
		if (i / 10 == 6)
			return "Sechzig";
		if (i / 10 == 7)
			return "Siebzig";
		if (i / 10 == 8)
			return "Achtzig";
		if (i / 10 == 9)
			return "Neunzig";

		return "";
	}

	private static String getSingleSubDigitIntAsText(int i) {
		// Unit form for compounds: 0 is empty and 1 is "Ein"; any value outside 0–9 gives null.
		if (i == 0)
			return "";
		if (i == 1)
			return "Ein";
		if (i == 2)
			return "Zwei";
		if (i == 3)
			return "Drei";
		if (i == 4)
			return "Vier";
		if (i == 5)
			return "Fünf";
		if (i == 6)
			return "Sechs";
		if (i == 7)
			return "Sieben";
		if (i == 8)
			return "Acht";
		if (i == 9)
			return "Neun";
		return null;
	}

	private static String getSingleDigitIntAsText(int i) {
		// Standalone unit: "Null" and "Eins" differ from the compound form, and any value outside
		// 0–9 gives null.
		if (i == 0)
			return "Null";
		if (i == 1)
			return "Eins";
		if (i == 2)
			return "Zwei";
		if (i == 3)
			return "Drei";
		if (i == 4)
			return "Vier";
		if (i == 5)
			return "Fünf";
		if (i == 6)
			return "Sechs";
		if (i == 7)
			return "Sieben";
		if (i == 8)
			return "Acht";
		if (i == 9)
			return "Neun";
		return null;
	}

	/**
	 * <p>
	 * Berechnet rekursiv alle Permutationen einer ArrayList. Listen mit drei Elementen
	 * werden direkt ausgeschrieben, eine Liste mit einem Element ist ihre einzige Permutation.
	 * </p> 
	 * @param objects die arrayliste deren moegliche Permutationen berechnet werden sollen
	 * @return die permutationen
	 */
	public static <T> ArrayList<ArrayList<T>> getAllPermutations(ArrayList<T> objects) {
		ArrayList<ArrayList<T>> permuts = new ArrayList<ArrayList<T>>();
		if (objects.size() == 1) {
			permuts.add(new ArrayList<T>(objects));
			return permuts;
		}
		if (objects.size() == 3) {
			// Originalreihenfolge
			ArrayList<T> arr1 = new ArrayList<T>(3);
			arr1.add(objects.get(0));
			arr1.add(objects.get(1));
			arr1.add(objects.get(2));
			permuts.add(arr1);
			// letzte zwei vertauscht
			ArrayList<T> arr2 = new ArrayList<T>(3);
			arr2.add(objects.get(0));
			arr2.add(objects.get(2));
			arr2.add(objects.get(1));
			permuts.add(arr2);
			// erste zwei vertauscht
			ArrayList<T> arr3 = new ArrayList<T>(3);
			arr3.add(objects.get(1));
			arr3.add(objects.get(0));
			arr3.add(objects.get(2));
			permuts.add(arr3);
			// nach links rotiert
			ArrayList<T> arr4 = new ArrayList<T>(3);
			arr4.add(objects.get(1));
			arr4.add(objects.get(2));
			arr4.add(objects.get(0));
			permuts.add(arr4);
			// nach rechts rotiert
			ArrayList<T> arr5 = new ArrayList<T>(3);
			arr5.add(objects.get(2));
			arr5.add(objects.get(0));
			arr5.add(objects.get(1));
			permuts.add(arr5);
			// umgekehrte Reihenfolge
			ArrayList<T> arr6 = new ArrayList<T>(3);
			arr6.add(objects.get(2));
			arr6.add(objects.get(1));
			arr6.add(objects.get(0));
			permuts.add(arr6);
			return permuts;		
		} 
		// Every other size, including 2 and 4 or more, recurses: each element is removed, the rest
		// is permuted, and the element is appended to each result, so four elements give 4 × 6 =
		// 24 lists. remove deletes the first equal element, so duplicates produce repeated
		// permutations; an empty list yields an empty result.
		for (T obj : objects) {
			// Teilliste ohne das gewaehlte Element
			ArrayList<T> smaller = new ArrayList<T>(objects);
			smaller.remove(obj);
			ArrayList<ArrayList<T>> newPermuts = getAllPermutations(smaller);
			// gewaehltes Element an jede Teilpermutation anhaengen
			for (ArrayList<T> subarr : newPermuts) subarr.add(obj);
			permuts.addAll(newPermuts);
		}
		return permuts;
	}

	/**
	 * Ermittelt rekursiv alle zusammenhaengenden Teilstuecke einer Reihe mit mindestens zwei
	 * Elementen, ohne die gesamte Reihe selbst. Teilstuecke koennen mehrfach enthalten sein.
	 * 
	 * @param reihe die arrayliste deren Teilstuecke ermittelt werden sollen
	 * @return die arraylist der Teilstuecke
	 */
    public static <T> ArrayList<ArrayList<T>> getAllSubParts(ArrayList<T> reihe) {
    	ArrayList<ArrayList<T>> teilstuecke = new ArrayList<ArrayList<T>>();
    	if (reihe.size() == 2) {
    		ArrayList<T> arr1 = new ArrayList<T> (2);
    		arr1.add(reihe.get(0));
    		arr1.add(reihe.get(1));
    		teilstuecke.add(arr1);
    		return teilstuecke;
    	}
    	// ohne letztes Element
    	ArrayList<T> bigTeilstueck1 = new ArrayList<T>(reihe.size() - 1);
    	// Example: [a, b, c] adds [a, b], then its recursion adds [a, b] again, then [b, c] is
    	// added twice, giving four lists. The recursion stops only at size two.
    	for (int i = 0; i != reihe.size() - 1; i++) bigTeilstueck1.add(reihe.get(i));
    	teilstuecke.add(bigTeilstueck1);
    	ArrayList<ArrayList<T>> subTeilstuecke = getAllSubParts(bigTeilstueck1);
    	teilstuecke.addAll(subTeilstuecke);
    	// ohne erstes Element
    	ArrayList<T> bigTeilstueck2 = new ArrayList<T>(reihe.size() - 1);
    	for (int i = 1; i != reihe.size(); i++) bigTeilstueck2.add(reihe.get(i));
    	teilstuecke.add(bigTeilstueck2);
    	subTeilstuecke = getAllSubParts(bigTeilstueck2);
    	teilstuecke.addAll(subTeilstuecke);
    	return teilstuecke;
    }

	public static boolean isQuadratZahl(double zahl) {
		// A square number has an exact integral root: 16 gives 4.0 == 4, while 2 gives 1.414 ≠ 1.
		// A negative input gives NaN, which never equals the cast value, so the result is false.
		double root = Math.sqrt(zahl);
		int iroot = (int) root;
		if (iroot == root)
			return true;
		return false;
	}
}
