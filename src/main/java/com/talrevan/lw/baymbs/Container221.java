/*
 * Holds the values of one record tagged 221 and writes them out as one fixed-width text line. The
 * methods fit together in this order: fillWithDefaults, then the setters, then checkValid to
 * collect rule violations, and, once that returns null, getAsContainerLine to build the line.
 * Several setters change a second field as well. Setting ti_nr, mbs_e1, mbs_e2 or mbs_e3 raises
 * bst_kz to the minimum that checkValid demands for it, and setDs_erw can fill ti_zus.
 * fillWithDefaults assigns fields directly, so calling it after the setters undoes those side
 * effects.
 */
package com.talrevan.lw.baymbs;

import com.talrevan.utils.DateHelper;
import com.talrevan.utils.StringHelper;

import java.util.Date;

/**
 * There is no constructor logic, so every field is null until fillWithDefaults or a setter assigns
 * it.
 */
public class Container221 {
	private String ds_nr;
	private String ds_erw;
	private String dt_key;
	/**
	 * Written as four characters; both null and 0 produce a blank column rather than a number.
	 */
	private Integer kap_jahr;
	private String hkz_nr;
	private String kap_nr;
	private String ti_nr;
	private String ti_kz_wk;
	private String ti_zus;
	private String bkz;
	private String huel_nr;
	private String za_key;
	private Date fael_lfd;
	/**
	 * Null, zero or negative amounts leave the 15-character column blank; only positive amounts
	 * are formatted with two decimals.
	 */
	private Double betr_lfd;
	private String mahn_key;
	private String za_kb_key;
	private String vzz_key;
	/**
	 * Treated like betr_lfd: a value of zero or below is not written.
	 */
	private Double mehrwst;
	private String bklz;
	private String kto;
	private String anrede;
	private String zname;
	private String vname;
	private String strasse;
	private String zusatz;
	private String plz;
	private String ort;
	private String ehe_vzw1;
	private String ehe_vzw2;
	private String ehe_vzw3;
	private String ehe_sb;
	private String iu_kz;
	/**
	 * checkValid accepts only 12 to 14 inclusive; fillWithDefaults sets 12.
	 */
	private Integer ereig_kz;
	/**
	 * Must be 4 to 7 for checkValid, and it must be at least 4, 5, 6 or 7 when ti_nr, mbs_e1,
	 * mbs_e2 or mbs_e3 is non-empty. The matching setters raise it on their own.
	 */
	private Integer bst_kz;
	private String mbs_e1;
	private String mbs_e2;
	private String mbs_e3;
	private String mbs_ge;
	private String mbs_ba;
	private String mbs_zpnr;
	private String mbs_sb;
	private String mbs_ber;
	private String mbs_verf;
	private String mbs_dta;
	private String mbs_frei;
	private String drart;
	private String ehe_anl;
	private String fuer_sb;
	private String storn_sb;
	private String kz_begin;
	private String kz_commit;
	private Date geb_dat;
	private String budg_nr;
	private String st_grund;
	private String ld_key;
	private String mwst_satz;
	/**
	 * Unlike kap_jahr, a value of 0 is written as a number; only null gives a blank column.
	 */
	private Integer lev_key;

	/**
	 * Resets most fields but leaves dt_key, fael_lfd, betr_lfd, mehrwst, zusatz, storn_sb,
	 * geb_dat, budg_nr, st_grund, ld_key and mwst_satz as they were. The defaults alone do not
	 * pass checkValid, because ehe_sb is empty and bst_kz is null. The caller must still set both.
	 */
	public void fillWithDefaults() {
		this.ds_nr = null;
		this.ds_erw = null;
		this.kap_jahr = 2006;
		this.hkz_nr = "001";
		this.kap_nr = null;
		this.ti_nr = null;
		this.ti_kz_wk = "";
		// Clearing ti_zus lets the next setDs_erw call with a non-null value derive it again.
		this.ti_zus = null;
		this.bkz = null;
		this.huel_nr = null;
		this.za_key = "N";
		this.mahn_key = null;
		this.za_kb_key = null;
		this.vzz_key = null;
		this.bklz = null;
		this.kto = null;
		this.anrede = null;
		this.zname = null;
		this.vname = null;
		this.strasse = null;
		this.plz = null;
		this.ort = null;
		this.ehe_vzw1 = "Sollstellung";
		this.ehe_vzw2 = "";
		this.ehe_vzw3 = "";
		this.ehe_sb = "";
		this.iu_kz = "I"; // default to I = insert
		this.ereig_kz = 12;
		// Direct assignment, so any raise done by earlier setTi_nr or setMbs_e* calls is lost;
		// call this method before those setters.
		this.bst_kz = null;
		this.mbs_e1 = null;
		this.mbs_e2 = null;
		this.mbs_e3 = null;
		this.mbs_ge = "N"; // default Nein
		this.mbs_ba = null;
		this.mbs_zpnr = null;
		this.mbs_sb = "001";
		this.mbs_ber = "J";
		this.mbs_verf = "B";
		this.mbs_dta = "J";
		this.mbs_frei = "J";
		this.drart = "1";
		this.ehe_anl = null;
		this.fuer_sb = "001";
		this.kz_begin = "0000000001";
		this.kz_commit = "0000000001";
		this.lev_key = 0;
	}

	/**
	 * Every check runs whatever the earlier ones found, so all violations end up in one returned
	 * string and the result is not cut short at the first failure. Example: right after
	 * fillWithDefaults with nothing else set, two messages come back, one for the empty ehe_sb and
	 * one for the null bst_kz.
	 */
	public String checkValid() {
		StringBuilder error = null;

		if (this.ehe_sb == null || this.ehe_sb.length() == 0) {
			error = StringHelper.appendErrorToStringBuilder(error, "Feststeller ehe_sb darf nicht leer sein!");
		}
		// A null iu_kz yields only this message, because the value check below skips null. An
		// empty string fails both checks and yields two messages; the same holds for mbs_ber,
		// mbs_dta, mbs_frei, mbs_verf and mbs_ge.
		if (this.iu_kz == null || this.iu_kz.length() == 0) {
			error = StringHelper.appendErrorToStringBuilder(error, "Insert-Kennz. iu_kz darf nicht leer sein!");
		}
		if (this.iu_kz != null && !this.iu_kz.equals("I")) {
			error = StringHelper.appendErrorToStringBuilder(error, "Insert-Kennz. iu_kz darf nur den Wert I enthalten!");
		}
		if (this.mbs_ber == null || this.mbs_ber.length() == 0) {
			error = StringHelper.appendErrorToStringBuilder(error, "Bereichs-Kennz. mbs_ber darf nicht leer sein!");
		}
		if (this.mbs_ber != null && !this.mbs_ber.equals("J")) {
			error = StringHelper.appendErrorToStringBuilder(error, "Bereichs-Kennz. mbs_ber darf nur den Wert J enthalten!");
		}
		if (this.mbs_dta == null || this.mbs_dta.length() == 0) {
			error = StringHelper.appendErrorToStringBuilder(error, "DTA-Kennz. mbs_dta darf nicht leer sein!");
		}
		if (this.mbs_dta != null && !this.mbs_dta.equals("J")) {
			error = StringHelper.appendErrorToStringBuilder(error, "DTA-Kennz. mbs_dta darf nur den Wert J enthalten!");
		}
		if (this.mbs_frei == null || this.mbs_frei.length() == 0) {
			error = StringHelper.appendErrorToStringBuilder(error, "Freigabe-Kennz. mbs_frei darf nicht leer sein!");
		}
		if (this.mbs_frei != null && !this.mbs_frei.equals("J")) {
			error = StringHelper.appendErrorToStringBuilder(error, "Freigabe-Kennz. mbs_frei darf nur den Wert J enthalten!");
		}
		if (this.mbs_verf == null || this.mbs_verf.length() == 0) {
			error = StringHelper.appendErrorToStringBuilder(error, "Verfahrenskennz. mbs_verf darf nicht leer sein!");
		}
		// Two allowed values here, B (the default) or D, unlike the single-value flags above.
		if (this.mbs_verf != null && !this.mbs_verf.equals("B") && !this.mbs_verf.equals("D")) {
			error = StringHelper.appendErrorToStringBuilder(error, "Verfahrenskennz. mbs_verf darf nur die Werte B oder D annehmen!");
		}
		if (this.mbs_ge == null || this.mbs_ge.length() == 0) {
			error = StringHelper.appendErrorToStringBuilder(error, "Kennz. für Geldeingang mbs_ge darf nicht leer sein!");
		}
		if (this.mbs_ge != null && !this.mbs_ge.equals("J") && !this.mbs_ge.equals("N")) {
			error = StringHelper.appendErrorToStringBuilder(error, "Kennz. für Geldeingang mbs_ge darf nur die Werte J oder N annehmen!");
		}
		// Null or empty is accepted for ti_kz_wk; only a non-empty value is restricted to "0" or
		// "1".
		if (this.ti_kz_wk != null && this.ti_kz_wk.length() != 0 && !this.ti_kz_wk.equals("0") && !this.ti_kz_wk.equals("1")) {
			error = StringHelper.appendErrorToStringBuilder(error, "Titel-Kennz.\"wk\" ti_kz_wk darf nur die Werte 0 oder 1 annehmen!");
		}
		if (this.ereig_kz == null) {
			error = StringHelper.appendErrorToStringBuilder(error, "Ereigniskennz. ereig_kz darf nicht leer sein!");
		}
		// Bounds are inclusive: 12, 13 and 14 pass, while 11 or 15 produce this message.
		if (this.ereig_kz != null && (this.ereig_kz > 14 || this.ereig_kz < 12)) {
			error = StringHelper.appendErrorToStringBuilder(error, "Ereigniskennz. ereig_kz muss einen Wert zwischen 12 und 14 enthalten!");
		}
		if (this.bst_kz == null) {
			error = StringHelper.appendErrorToStringBuilder(error, "Buchungsstellen-Kennz. bst_kz darf nicht leer sein!");
		}
		if (this.bst_kz != null && (this.bst_kz > 7 || this.bst_kz < 4)) {
			error = StringHelper.appendErrorToStringBuilder(error, "Buchungsstellen-Kennz. bst_kz muss einen Wert zwischen 4 und 7 enthalten!");
		}
		// These four checks form a ladder: each deeper value needs a larger bst_kz. Example: with
		// bst_kz 5, mbs_e1 "A" passes, but setting mbs_e2 as well triggers the message for level 6
		// and nothing else. A bst_kz below 4 here also fails the range check above, so this
		// message never appears alone.
		if ((this.bst_kz == null || this.bst_kz < 4) && (this.ti_nr != null && ti_nr.length() > 0)) {
			error = StringHelper.appendErrorToStringBuilder(error, "Ein Titel wurde angegeben, obwohl bst_kz kleiner als 4 ist!");
		}
		if ((this.bst_kz == null || this.bst_kz < 5) && (this.mbs_e1 != null && mbs_e1.length() > 0)) {
			error = StringHelper.appendErrorToStringBuilder(error, "Eine Ebene 1 wurde angegeben, obwohl bst_kz kleiner als 5 ist!");
		}
		if ((this.bst_kz == null || this.bst_kz < 6) && (this.mbs_e2 != null && mbs_e2.length() > 0)) {
			error = StringHelper.appendErrorToStringBuilder(error, "Eine Ebene 2 wurde angegeben, obwohl bst_kz kleiner als 6 ist!");
		}
		if ((this.bst_kz == null || this.bst_kz < 7) && (this.mbs_e3 != null && mbs_e3.length() > 0)) {
			error = StringHelper.appendErrorToStringBuilder(error, "Eine Ebene 3 wurde angegeben, obwohl bst_kz kleiner als 7 ist!");
		}

		// error stays null only if no check appended a message, which gives callers a plain null
		// test for success.
		if (error == null) {
			return null;
		} else {
			return error.toString();
		}
	}

	/**
	 * Appends the columns in a fixed order, with each width passed as an argument to the helper.
	 * Inserting, removing or reordering an append shifts every later column. It does not call
	 * checkValid, so invalid values are written out as they stand.
	 */
	public String getAsContainerLine() {
		// fill StringBuilder with correct field values
		StringBuilder strBuffer = new StringBuilder();
		// Record tag written first, left-aligned in ten columns.
		strBuffer.append(StringHelper.padStringRight("221", 10, ' ')); // record
																		// id
		if (this.ds_nr == null || this.ds_nr.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 7, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.ds_nr, 7, '0'));
		// From ds_nr through za_key, an empty value is passed to the helper as null with a space
		// fill, and a non-empty value is passed to padStringLeft with a '0' fill. dt_key is the
		// one exception.
		if (this.ds_erw == null || this.ds_erw.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 7, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.ds_erw, 7, '0'));
		if (this.dt_key == null || this.dt_key.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 2, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.dt_key, 2, ' ')); // fill
																						// with
																						// spaces
		if (this.kap_jahr == null || this.kap_jahr == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 4, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.kap_jahr + "", 4, '0'));
		// The default "001" already fills the three columns.
		if (this.hkz_nr == null || this.hkz_nr.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 3, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.hkz_nr, 3, '0'));
		if (this.kap_nr == null || this.kap_nr.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 4, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.kap_nr, 4, '0'));
		if (this.ti_nr == null || this.ti_nr.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 5, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.ti_nr, 5, '0'));
		if (this.ti_kz_wk == null || this.ti_kz_wk.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 1, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.ti_kz_wk, 1, '0'));
		if (this.ti_zus == null || this.ti_zus.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 6, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.ti_zus, 6, '0'));
		if (this.bkz == null || this.bkz.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 12, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.bkz, 12, '0'));
		if (this.huel_nr == null || this.huel_nr.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 10, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.huel_nr, 10, '0'));
		if (this.za_key == null || this.za_key.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 1, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.za_key, 1, '0'));
		// The blank branch reserves 10 columns, so the columns that follow assume DateHelper's
		// text for a set date is also 10 characters.
		if (this.fael_lfd == null)
			strBuffer.append(StringHelper.padStringLeft(null, 10, ' '));
		else
			strBuffer.append(DateHelper.convertDateToStringDateNullAllowed(this.fael_lfd));
		// String.format uses the default locale, so the decimal separator follows it. Example:
		// 1234.5 becomes "     1234.50", twelve characters, under a locale that uses a dot; it is
		// then handed to the helper with width 15 and a space fill.
		if (this.betr_lfd == null || this.betr_lfd <= 0)
			strBuffer.append(StringHelper.padStringLeft(null, 15, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(String.format("%12.2f", this.betr_lfd), 15, ' '));
		if (this.mahn_key == null || this.mahn_key.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 1, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.mahn_key, 1, '0'));
		if (this.za_kb_key == null || this.za_kb_key.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 2, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.za_kb_key, 2, '0'));
		if (this.vzz_key == null || this.vzz_key.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 1, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.vzz_key, 1, '0'));
		if (this.mehrwst == null || this.mehrwst <= 0)
			strBuffer.append(StringHelper.padStringLeft(null, 15, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(String.format("%12.2f", this.mehrwst), 15, ' '));
		// bklz and kto use a space fill instead of the '0' used for the key columns before them.
		if (this.bklz == null || this.bklz.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 8, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.bklz, 8, ' '));
		if (this.kto == null || this.kto.length() == 0)
			strBuffer.append(StringHelper.padStringLeft(null, 10, ' '));
		else
			strBuffer.append(StringHelper.padStringLeft(this.kto, 10, ' '));
		// The name, address and ehe_vzw columns skip the empty check. A null is handed straight to
		// the helper, just as the blank branches elsewhere pass null.
		strBuffer.append(StringHelper.padStringRight(this.anrede, 20, ' '));
		strBuffer.append(StringHelper.padStringRight(this.zname, 27, ' '));
		strBuffer.append(StringHelper.padStringRight(this.vname, 35, ' '));
		strBuffer.append(StringHelper.padStringRight(this.strasse, 35, ' '));
		strBuffer.append(StringHelper.padStringRight(this.zusatz, 35, ' '));
		strBuffer.append(StringHelper.padStringRight(this.plz, 5, ' '));
		strBuffer.append(StringHelper.padStringRight(this.ort, 25, ' '));
		strBuffer.append(StringHelper.padStringRight(this.ehe_vzw1, 27, ' '));
		strBuffer.append(StringHelper.padStringRight(this.ehe_vzw2, 27, ' '));
		strBuffer.append(StringHelper.padStringRight(this.ehe_vzw3, 27, ' '));
		if (this.ehe_sb == null || this.ehe_sb.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 20, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.ehe_sb, 20, ' '));
		// iu_kz, ereig_kz and bst_kz are also written without a null check. bst_kz gets 10 columns
		// even though checkValid limits it to one digit.
		strBuffer.append(StringHelper.padStringRight(this.iu_kz, 1, ' '));
		strBuffer.append(StringHelper.padIntegerRight(this.ereig_kz, 2, ' '));
		strBuffer.append(StringHelper.padIntegerRight(this.bst_kz, 10, ' '));
		// From here on, values go through padStringRight with a space fill instead of the left
		// padding used in the first block.
		if (this.mbs_e1 == null || this.mbs_e1.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 2, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.mbs_e1, 2, ' '));
		if (this.mbs_e2 == null || this.mbs_e2.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 8, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.mbs_e2, 8, ' '));
		if (this.mbs_e3 == null || this.mbs_e3.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 20, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.mbs_e3, 20, ' '));
		if (this.mbs_ge == null || this.mbs_ge.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 1, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.mbs_ge, 1, ' '));
		if (this.mbs_ba == null || this.mbs_ba.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 2, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.mbs_ba, 2, ' '));
		if (this.mbs_zpnr == null || this.mbs_zpnr.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 15, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.mbs_zpnr, 15, ' '));
		if (this.mbs_sb == null || this.mbs_sb.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 3, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.mbs_sb, 3, ' '));
		if (this.mbs_ber == null || this.mbs_ber.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 2, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.mbs_ber, 2, ' '));
		if (this.mbs_verf == null || this.mbs_verf.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 2, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.mbs_verf, 2, ' '));
		if (this.mbs_dta == null || this.mbs_dta.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 1, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.mbs_dta, 1, ' '));
		if (this.mbs_frei == null || this.mbs_frei.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 1, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.mbs_frei, 1, ' '));
		if (this.drart == null || this.drart.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 2, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.drart, 2, ' '));
		if (this.ehe_anl == null || this.ehe_anl.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 30, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.ehe_anl, 30, ' '));
		if (this.fuer_sb == null || this.fuer_sb.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 3, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.fuer_sb, 3, ' '));
		if (this.storn_sb == null || this.storn_sb.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 3, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.storn_sb, 3, ' '));
		if (this.kz_begin == null || this.kz_begin.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 10, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.kz_begin, 10, ' '));
		if (this.kz_commit == null || this.kz_commit.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 10, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.kz_commit, 10, ' '));

		// Handled like fael_lfd: a blank of 10 columns, or the DateHelper text.
		if (this.geb_dat == null)
			strBuffer.append(StringHelper.padStringRight(null, 10, ' '));
		else
			strBuffer.append(DateHelper.convertDateToStringDateNullAllowed(this.geb_dat));

		if (this.budg_nr == null || this.budg_nr.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 10, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.budg_nr, 10, ' '));
		// Written without an empty check, like the address block.
		strBuffer.append(StringHelper.padStringRight(this.st_grund, 27, ' '));
		if (this.ld_key == null || this.ld_key.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 3, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.ld_key, 3, ' '));
		if (this.mwst_satz == null || this.mwst_satz.length() == 0)
			strBuffer.append(StringHelper.padStringRight(null, 5, ' '));
		else
			strBuffer.append(StringHelper.padStringRight(this.mwst_satz, 5, ' '));
		// The only column after the amounts that uses left padding with a '0' fill; a null lev_key
		// gives two blank columns.
		if (this.lev_key == null)
			strBuffer.append(StringHelper.padStringLeft(null, 2, ' '));
		else
			strBuffer.append(StringHelper.padIntegerLeft(this.lev_key, 2, '0'));

		// Returns only the line; nothing in the object is changed by building it.
		return strBuffer.toString();
	}

	public String getAnrede() {
		return anrede;
	}

	public Double getBetr_lfd() {
		return betr_lfd;
	}

	public String getBklz() {
		return bklz;
	}

	public String getBkz() {
		return bkz;
	}

	public Integer getBst_kz() {
		return bst_kz;
	}

	public String getBudg_nr() {
		return budg_nr;
	}

	public String getDrart() {
		return drart;
	}

	public String getDs_erw() {
		return ds_erw;
	}

	public String getDs_nr() {
		return ds_nr;
	}

	public String getDt_key() {
		return dt_key;
	}

	public String getEhe_anl() {
		return ehe_anl;
	}

	public String getEhe_sb() {
		return ehe_sb;
	}

	public String getEhe_vzw1() {
		return ehe_vzw1;
	}

	public String getEhe_vzw2() {
		return ehe_vzw2;
	}

	public String getEhe_vzw3() {
		return ehe_vzw3;
	}

	public Integer getEreig_kz() {
		return ereig_kz;
	}

	public Date getFael_lfd() {
		return fael_lfd;
	}

	public String getFuer_sb() {
		return fuer_sb;
	}

	public Date getGeb_dat() {
		return geb_dat;
	}

	public String getHkz_nr() {
		return hkz_nr;
	}

	public String getHuel_nr() {
		return huel_nr;
	}

	public String getIu_kz() {
		return iu_kz;
	}

	public Integer getKap_jahr() {
		return kap_jahr;
	}

	public String getKap_nr() {
		return kap_nr;
	}

	public String getKto() {
		return kto;
	}

	public String getKz_begin() {
		return kz_begin;
	}

	public String getKz_commit() {
		return kz_commit;
	}

	public String getLd_key() {
		return ld_key;
	}

	public Integer getLev_key() {
		return lev_key;
	}

	public String getMahn_key() {
		return mahn_key;
	}

	public String getMbs_ba() {
		return mbs_ba;
	}

	public String getMbs_ber() {
		return mbs_ber;
	}

	public String getMbs_dta() {
		return mbs_dta;
	}

	public String getMbs_e1() {
		return mbs_e1;
	}

	public String getMbs_e2() {
		return mbs_e2;
	}

	public String getMbs_e3() {
		return mbs_e3;
	}

	public String getMbs_frei() {
		return mbs_frei;
	}

	public String getMbs_ge() {
		return mbs_ge;
	}

	public String getMbs_sb() {
		return mbs_sb;
	}

	public String getMbs_verf() {
		return mbs_verf;
	}

	public String getMbs_zpnr() {
		return mbs_zpnr;
	}

	public Double getMehrwst() {
		return mehrwst;
	}

	public String getMwst_satz() {
		return mwst_satz;
	}

	public String getOrt() {
		return ort;
	}

	public String getPlz() {
		return plz;
	}

	public String getSt_grund() {
		return st_grund;
	}

	public String getStorn_sb() {
		return storn_sb;
	}

	public String getStrasse() {
		return strasse;
	}

	public String getTi_kz_wk() {
		return ti_kz_wk;
	}

	public String getTi_nr() {
		return ti_nr;
	}

	public String getTi_zus() {
		return ti_zus;
	}

	public String getVname() {
		return vname;
	}

	public String getVzz_key() {
		return vzz_key;
	}

	public String getZa_kb_key() {
		return za_kb_key;
	}

	public String getZa_key() {
		return za_key;
	}

	public String getZname() {
		return zname;
	}

	public String getZusatz() {
		return zusatz;
	}

	public void setAnrede(String anrede) {
		this.anrede = anrede;
	}

	/**
	 * Values of zero or below are kept here but left out of the container line.
	 */
	public void setBetr_lfd(Double betr_lfd) {
		this.betr_lfd = betr_lfd;
	}

	public void setBklz(String bklz) {
		this.bklz = bklz;
	}

	public void setBkz(String bkz) {
		this.bkz = bkz;
	}

	/**
	 * Setting a value lower than a setMbs_e* or setTi_nr call raised it to is allowed here, but
	 * checkValid then reports the matching ladder message.
	 */
	public void setBst_kz(Integer bst_kz) {
		this.bst_kz = bst_kz;
	}

	public void setBudg_nr(String budg_nr) {
		this.budg_nr = budg_nr;
	}

	public void setDrart(String drart) {
		this.drart = drart;
	}

	/**
	 * Fills ti_zus from the trimmed value, cut to its first six characters, but only while ti_zus
	 * is null or empty. Example: " 1234567 " gives ti_zus "123456", and a later call with another
	 * value leaves it unchanged. A value of only spaces trims to "", which leaves ti_zus empty, so
	 * a later call can still fill it.
	 */
	public void setDs_erw(String ds_erw) {
		this.ds_erw = ds_erw;
		if (ds_erw != null && (this.ti_zus == null || this.ti_zus.length() == 0)) {
			// Six matches the width of the ti_zus column in getAsContainerLine.
			if (ds_erw.trim().length() <= 6)
				this.ti_zus = new String(ds_erw.trim());
			else
				this.ti_zus = ds_erw.trim().substring(0, 6);
		}
	}

	public void setDs_nr(String ds_nr) {
		this.ds_nr = ds_nr;
	}

	public void setDt_key(String dt_key) {
		this.dt_key = dt_key;
	}

	public void setEhe_anl(String ehe_anl) {
		this.ehe_anl = ehe_anl;
	}

	/**
	 * Must be non-empty before checkValid passes; fillWithDefaults leaves it as "".
	 */
	public void setEhe_sb(String ehe_sb) {
		this.ehe_sb = ehe_sb;
	}

	public void setEhe_vzw1(String ehe_vzw1) {
		this.ehe_vzw1 = ehe_vzw1;
	}

	public void setEhe_vzw2(String ehe_vzw2) {
		this.ehe_vzw2 = ehe_vzw2;
	}

	public void setEhe_vzw3(String ehe_vzw3) {
		this.ehe_vzw3 = ehe_vzw3;
	}

	public void setEreig_kz(Integer ereig_kz) {
		this.ereig_kz = ereig_kz;
	}

	public void setFael_lfd(Date fael_lfd) {
		this.fael_lfd = fael_lfd;
	}

	public void setFuer_sb(String fuer_sb) {
		this.fuer_sb = fuer_sb;
	}

	public void setGeb_dat(Date geb_dat) {
		this.geb_dat = geb_dat;
	}

	public void setHkz_nr(String hkz_nr) {
		this.hkz_nr = hkz_nr;
	}

	public void setHuel_nr(String huel_nr) {
		this.huel_nr = huel_nr;
	}

	/**
	 * checkValid accepts only "I"; any other value is still stored and written.
	 */
	public void setIu_kz(String iu_kz) {
		this.iu_kz = iu_kz;
	}

	/**
	 * Setting 0 gives a blank year column, the same as null.
	 */
	public void setKap_jahr(Integer kap_jahr) {
		this.kap_jahr = kap_jahr;
	}

	public void setKap_nr(String kap_nr) {
		this.kap_nr = kap_nr;
	}

	public void setKto(String kto) {
		this.kto = kto;
	}

	public void setKz_begin(String kz_begin) {
		this.kz_begin = kz_begin;
	}

	public void setKz_commit(String kz_commit) {
		this.kz_commit = kz_commit;
	}

	public void setLd_key(String ld_key) {
		this.ld_key = ld_key;
	}

	/**
	 * Null gives a blank column; 0 is written as a number.
	 */
	public void setLev_key(Integer lev_key) {
		this.lev_key = lev_key;
	}

	public void setMahn_key(String mahn_key) {
		this.mahn_key = mahn_key;
	}

	public void setMbs_ba(String mbs_ba) {
		this.mbs_ba = mbs_ba;
	}

	public void setMbs_ber(String mbs_ber) {
		this.mbs_ber = mbs_ber;
	}

	public void setMbs_dta(String mbs_dta) {
		this.mbs_dta = mbs_dta;
	}

	/**
	 * Raises bst_kz to 5 even when the passed value is null or empty, and never lowers it.
	 * Example: a bst_kz of 7 stays 7, while null or 4 becomes 5.
	 */
	public void setMbs_e1(String mbs_e1) {
		if (this.bst_kz == null || this.bst_kz < 5)
			bst_kz = 5;
		this.mbs_e1 = mbs_e1;
	}

	/**
	 * Same rule as setMbs_e1 with the minimum 6.
	 */
	public void setMbs_e2(String mbs_e2) {
		if (this.bst_kz == null || this.bst_kz < 6)
			bst_kz = 6;
		this.mbs_e2 = mbs_e2;
	}

	/**
	 * Same rule with the minimum 7, the top of the range checkValid allows.
	 */
	public void setMbs_e3(String mbs_e3) {
		if (this.bst_kz == null || this.bst_kz < 7)
			bst_kz = 7;
		this.mbs_e3 = mbs_e3;
	}

	public void setMbs_frei(String mbs_frei) {
		this.mbs_frei = mbs_frei;
	}

	public void setMbs_ge(String mbs_ge) {
		this.mbs_ge = mbs_ge;
	}

	public void setMbs_sb(String mbs_sb) {
		this.mbs_sb = mbs_sb;
	}

	/**
	 * checkValid accepts only B or D here.
	 */
	public void setMbs_verf(String mbs_verf) {
		this.mbs_verf = mbs_verf;
	}

	public void setMbs_zpnr(String mbs_zpnr) {
		this.mbs_zpnr = mbs_zpnr;
	}

	public void setMehrwst(Double mehrwst) {
		this.mehrwst = mehrwst;
	}

	public void setMwst_satz(String mwst_satz) {
		this.mwst_satz = mwst_satz;
	}

	public void setOrt(String ort) {
		this.ort = ort;
	}

	public void setPlz(String plz) {
		this.plz = plz;
	}

	public void setSt_grund(String st_grund) {
		this.st_grund = st_grund;
	}

	public void setStorn_sb(String storn_sb) {
		this.storn_sb = storn_sb;
	}

	public void setStrasse(String strasse) {
		this.strasse = strasse;
	}

	public void setTi_kz_wk(String ti_kz_wk) {
		this.ti_kz_wk = ti_kz_wk;
	}

	/**
	 * Raises bst_kz to 4 after storing the value, again regardless of whether ti_nr is empty. A
	 * bst_kz of 4 or more stays unchanged.
	 */
	public void setTi_nr(String ti_nr) {
		this.ti_nr = ti_nr;
		if (this.bst_kz == null || this.bst_kz < 4)
			bst_kz = 4;
	}

	/**
	 * A non-empty value set here before setDs_erw keeps setDs_erw from deriving ti_zus.
	 */
	public void setTi_zus(String ti_zus) {
		this.ti_zus = ti_zus;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public void setVzz_key(String vzz_key) {
		this.vzz_key = vzz_key;
	}

	public void setZa_kb_key(String za_kb_key) {
		this.za_kb_key = za_kb_key;
	}

	public void setZa_key(String za_key) {
		this.za_key = za_key;
	}

	public void setZname(String zname) {
		this.zname = zname;
	}

	public void setZusatz(String zusatz) {
		this.zusatz = zusatz;
	}

}
